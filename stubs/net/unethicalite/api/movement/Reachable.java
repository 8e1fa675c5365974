// Stand-in for the game client: whether an object can be reached.
package net.unethicalite.api.movement;

import net.runelite.api.TileObject;

public class Reachable {

	public static boolean isInteractable(TileObject object) {
		return object.isReachable();
	}
}
