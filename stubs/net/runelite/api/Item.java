// Stand-in for the game client: an inventory slot; its actions go to the player's action list.
package net.runelite.api;

import lombok.AllArgsConstructor;
import lombok.Getter;

import net.unethicalite.api.entities.Players;

@Getter
@AllArgsConstructor
public class Item {

	private final int id;
	private final String name;

	public void interact(String action) {
		Players.act("interact item " + id);
	}

	public void useOn(Item target) {
		Players.act("useOn item " + id + " on item " + target.getId());
	}
}
