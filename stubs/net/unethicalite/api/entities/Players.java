// Stand-in for the game client: the local player and the list of actions the plugin asked of it.
package net.unethicalite.api.entities;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

import net.runelite.api.Player;

public class Players {

	@Getter
	@Setter
	private static Player local;

	@Getter
	private static final List<String> actions = new ArrayList<>();

	public static void act(String action) {
		actions.add(action);
		System.out.println(action);
	}
}
