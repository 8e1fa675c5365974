// Stand-in for the game client: the inventory, one item a slot.
package net.unethicalite.api.items;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import lombok.Getter;

import net.runelite.api.Item;

/**
 * Reads a static list the host fills, one entry a slot, not the client's live inventory.
 */
public class Inventory {

	@Getter
	private static final List<Item> items = new ArrayList<>();

	public static boolean isFull() {
		return items.size() >= 28;
	}

	public static boolean contains(Predicate<Item> filter) {
		return items.stream().anyMatch(filter);
	}

	public static boolean contains(int... ids) {
		return !getAll(ids).isEmpty();
	}

	public static Item getFirst(int... ids) {
		List<Item> found = getAll(ids);
		return found.isEmpty() ? null : found.get(0);
	}

	public static List<Item> getAll(int... ids) {
		return items.stream()
				.filter(item -> Arrays.stream(ids).anyMatch(id -> id == item.getId()))
				.collect(Collectors.toList());
	}
}
