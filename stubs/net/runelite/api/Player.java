// Stand-in for the game client: the local player; animation -1 is idle.
package net.runelite.api;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.Setter;

import net.runelite.api.coords.WorldPoint;

@Getter
@Setter
@AllArgsConstructor
public class Player {

	private WorldPoint worldLocation;
	private int animation;
}
