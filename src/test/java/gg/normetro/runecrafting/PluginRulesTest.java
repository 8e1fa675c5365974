/*
 * Checks the plugin's guard rules. A dialog with no text stops the plugin. Mining walks instead
 * when no essence is in reach or all objects have gone, and records nothing while the player
 * animates. Dark essence walks only when no walk is pending, and a count of 108 hands over to rune
 * crafting. Blood essence is left alone while 26392 is held or the inventory is full.
 */
package gg.normetro.runecrafting;

import static gg.normetro.runecrafting.PluginJobsTest.BLOOD_ALTAR;
import static gg.normetro.runecrafting.PluginJobsTest.DARK_ALTAR;
import static gg.normetro.runecrafting.PluginJobsTest.STAND;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.util.Collections;
import java.util.List;

import net.runelite.api.coords.WorldPoint;
import net.runelite.api.widgets.Widget;
import net.runelite.api.widgets.WidgetInfo;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.widgets.Widgets;

import org.junit.Test;

public class PluginRulesTest {

	@Test
	public void emptyDialogStopsThePluginForGood() {
		// One 7938 and 27 of 13445 fill 28 slots. With the empty-text dialog open, initialization
		// sets the counter to -5 and leaves the plugin stopped. The next tick finds no task that
		// acts and records nothing.
		PluginHost host = new PluginHost(DARK_ALTAR).hold(7938, 1).hold(13445, 27)
				.object(27979, new WorldPoint(1716, 3884, 0), true);
		Widgets.getOpen().put(WidgetInfo.DIALOG_SPRITE_TEXT, new Widget(null));
		assertEquals("Initialization", host.tick());
		assertEquals(-5, host.counter.getCount());
		assertFalse(host.plugin.isRunning());
		assertNull(host.tick());
		assertEquals(Collections.emptyList(), host.actions());
	}

	@Test
	public void miningFallsBackWhenNoEssenceIsInReach() {
		// The essence 1 tile away is unreachable, and the reachable one is 11 tiles off, past the
		// 8 accepted in PluginJobsTest. The tick therefore walks back to STAND.
		PluginHost host = new PluginHost(STAND).running(0)
				.object(8975, new WorldPoint(1762, 3853, 0), false)
				.object(8975, new WorldPoint(1772, 3852, 0), true);
		assertEquals("Mining Essence Blocks", host.tick());
		assertEquals(List.of("walkTo " + STAND), host.actions());

		WorldPoint near = new WorldPoint(1714, 3880, 0);
		// From this start the two reachable objects are 28 and 2 tiles away, and the nearer one is
		// used. Once every object is cleared, the next tick walks to (1761, 3875, 0).
		host = new PluginHost(new WorldPoint(1712, 3880, 0)).running(0)
				.object(34741, new WorldPoint(1740, 3880, 0), true).object(34741, near, true);
		host.tick();
		TileObjects.getObjects().clear();
		host.tick();
		assertEquals(List.of("interact object 34741 at " + near, "walkTo " + new WorldPoint(1761, 3875, 0)), host.actions());

		host = new PluginHost(STAND).running(0).object(8975, new WorldPoint(1762, 3853, 0), true);
		// With animation 7201 set, mining still claims the tick but records no action.
		Players.getLocal().setAnimation(7201);
		assertEquals("Mining Essence Blocks", host.tick());
		assertEquals(Collections.emptyList(), host.actions());
	}

	@Test
	public void darkEssenceWalksOnlyWhenNoWalkIsUnderWay() {
		// The first tick records a walk, and Movement keeps that destination. The player never
		// moves, so shouldWalk is false and the second tick must not walk again.
		PluginHost host = new PluginHost(STAND).running(0).hold(13445, 28);
		host.tick();
		assertEquals("Creating Dark Essence", host.tick());
		assertEquals(List.of("walkTo " + new WorldPoint(1718, 3882, 0)), host.actions());
	}

	@Test
	public void chisellingStopsAtTheQuotaAndTheRunesAreCrafted() {
		// At a count of 108 the chisel and dark blocks are passed over. No altar object is placed,
		// so crafting walks to BLOOD_ALTAR.
		PluginHost host = new PluginHost(DARK_ALTAR).running(108).hold(1755, 1).hold(13446, 27);
		assertEquals("Crafting Blood Runes", host.tick());
		assertEquals(List.of("walkTo " + BLOOD_ALTAR), host.actions());
	}

	@Test
	public void bloodEssenceIsLeftAloneWhenActiveOrFull() {
		// While 26392 is held, the second tick finds no task that acts. After it is removed, 7938,
		// 26390 and 26 of 13445 make 28 slots, a full inventory, and again nothing acts.
		PluginHost host = new PluginHost(STAND).hold(7938, 1).hold(26390, 1).hold(26392, 1);
		Widgets.getOpen().put(WidgetInfo.DIALOG_SPRITE_TEXT, new Widget(null));
		host.tick();
		assertNull(host.tick());
		Inventory.getItems().removeIf(item -> item.getId() == 26392);
		host.hold(13445, 26);
		assertNull(host.tick());
		assertEquals(Collections.emptyList(), host.actions());
	}
}
