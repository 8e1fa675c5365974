// Stand-in for the game client: the objects of the world, searched from the local player.
package net.unethicalite.api.entities;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

import lombok.Getter;

import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;

/**
 * Searches a static list the host fills, instead of the client's loaded scene.
 */
public class TileObjects {

	@Getter
	private static final List<TileObject> objects = new ArrayList<>();

	public static TileObject getNearest(Predicate<TileObject> filter) {
		WorldPoint here = Players.getLocal().getWorldLocation();
		return objects.stream().filter(filter)
				.min(Comparator.comparingInt(object -> object.distanceTo(here)))
				.orElse(null);
	}

	public static TileObject getNearest(int... ids) {
		return getNearest(object -> Arrays.stream(ids).anyMatch(id -> id == object.getId()));
	}
}
