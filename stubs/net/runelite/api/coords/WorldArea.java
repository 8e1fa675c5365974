// Stand-in for the game client: a rectangle of tiles on one plane.
package net.runelite.api.coords;

import lombok.AllArgsConstructor;

import net.runelite.api.Player;

@AllArgsConstructor
public class WorldArea {

	private final int x, y, width, height, plane;

	public boolean contains(Player player) {
		WorldPoint point = player.getWorldLocation();
		return point.getPlane() == plane && point.getX() >= x && point.getX() < x + width
				&& point.getY() >= y && point.getY() < y + height;
	}
}
