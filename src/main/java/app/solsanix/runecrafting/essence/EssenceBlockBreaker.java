/*
 * Uses up to MAX_ITEMS_PER_RUN inventory items of id intConstants[2] on the first item of id
 * intConstants[4]. It acts only while the injected runecrafter reports running and the shared
 * EssenceCounter's count is still below its remaining figure. run returns true only when it issued
 * those item uses.
 */
package app.solsanix.runecrafting.essence;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.runecrafting.SquireZeahRunecrafter;

import java.util.List;

import net.runelite.api.Item;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Breaking Essence Blocks")
public class EssenceBlockBreaker extends Task {

	private static int[] intConstants;

	private static final int MAX_ITEMS_PER_RUN;

	static {
		initIntConstants();
		// Eight: in intConstants[3] the additions bind tighter than the XOR, giving 203 ^ 195.
		MAX_ITEMS_PER_RUN = intConstants[3];
	}

	private final EssenceCounter counter;
	private final SquireZeahRunecrafter runecrafter;
	
	private static boolean isGreaterOrEqual(final int a, final int b) {
		return a >= b;
	}

	private static boolean isLess(final int a, final int b) {
		return a < b;
	}

	private static boolean isNonZero(final int n) {
		return n != 0;
	}

	private List<Item> getDarkEssenceBlocks() {
		return Inventory.getAll(new int[]{ intConstants[2] });
	}

	private void useBlocksOnChisel(final List<Item> items) {
		// Bounded by both the cap and the list size, so 12 items use 8 and 3 items use 3.
		int maxIndex = Math.min(MAX_ITEMS_PER_RUN, items.size());
		for (int i = intConstants[0]; isLess(i, maxIndex); i++)
			items.get(i).useOn(Inventory.getFirst(new int[]{ intConstants[4] }));
	}

	@Inject
	public EssenceBlockBreaker(EssenceCounter counter, SquireZeahRunecrafter runecrafter) {
		this.counter = counter;
		this.runecrafter = runecrafter;
	}

	@Override
	public boolean run() {
		// intConstants[0] is zero and [1] is one, so the ternaries turn each boolean into 0 or 1.
		if (isNonZero(runecrafter.isRunning() ? intConstants[1] : intConstants[0]) && !isNonZero(isQuotaMet() ? intConstants[1] : intConstants[0])) {
			final List<Item> items = getDarkEssenceBlocks();
			if (isNonZero(items.isEmpty() ? intConstants[1] : intConstants[0]))
				return intConstants[0] != 0;
			useBlocksOnChisel(items);
			return intConstants[1] != 0;
		}
		return intConstants[0] != 0;
	}

	private boolean isQuotaMet() {
		// The quota counts as met once the count reaches EssenceCounter.getRemaining, so a count
		// of 100 against a remaining figure of 100 stops this task.
		return isGreaterOrEqual(counter.getCount(), counter.getRemaining()) ? intConstants[1] != 0 : intConstants[0] != 0;
	}

	private static void initIntConstants() {
		intConstants = new int[5];
		// Zero, because every bit set in 66 is also set in 74, so ~74 & 66 keeps nothing.
		intConstants[0] = (~74 & 66) & ~(4 ^ 67);
		intConstants[1] = " ".length();
		intConstants[2] = -(~8208 & 27417) & (~96 & 32750);
		intConstants[3] = 186 + 74 - 192 + 135 ^ 180 + 118 - 204 + 101;
		intConstants[4] = -(~9746 & 16183) & (~16384 & 24575);
	}
}
