// Stand-in for the game client: an object in the world; its actions go to the player's action list.
package net.runelite.api;

import lombok.AllArgsConstructor;
import lombok.Getter;

import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.Players;

@Getter
@AllArgsConstructor
public class TileObject {

	private final int id;
	private final WorldPoint worldLocation;
	private final boolean reachable;

	public int getActualId() {
		return id;
	}

	public int distanceTo(WorldPoint point) {
		return worldLocation.distanceTo(point);
	}

	public void interact(String action) {
		Players.act("interact object " + id + " at " + worldLocation);
	}
}
