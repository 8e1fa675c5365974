// Stand-in for the game client: item prices by id.
package net.unethicalite.api.game;

import java.util.HashMap;
import java.util.Map;

import lombok.Getter;

public class Prices {

	@Getter
	private static final Map<Integer, Integer> prices = new HashMap<>();

	public static int getItemPrice(int id) {
		return prices.getOrDefault(id, 0);
	}
}
