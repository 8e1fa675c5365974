// Stand-in for the game client: records where the player is sent; the host moves it.
package net.unethicalite.api.movement;

import lombok.Setter;

import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.Players;

public class Movement {

	@Setter
	private static WorldPoint destination;

	public static void walkTo(WorldPoint point) {
		destination = point;
		Players.act("walkTo " + point);
	}

	public static boolean shouldWalk() {
		return destination == null || destination.equals(Players.getLocal().getWorldLocation());
	}
}
