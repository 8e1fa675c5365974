/*
 * Each test checks one job of the runecrafting plugin: the task list and overlay that startUp sets
 * up and shutDown removes, the task loop stopping at the first task that acts, each task's action
 * in a staged world, the counting of inventory events, and the info box's paint switch and hourly
 * rate. Every test builds a fresh PluginHost at a fixed tile and compares the recorded player
 * actions with expected strings.
 */
package gg.normetro.runecrafting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.solsanix.runecrafting.essence.BloodEssenceActivator;
import app.solsanix.runecrafting.essence.BloodRuneCraftingTask;
import app.solsanix.runecrafting.essence.DarkEssenceCraftingTask;
import app.solsanix.runecrafting.essence.EssenceBlockBreaker;
import app.solsanix.runecrafting.essence.EssenceMiningTask;
import app.solsanix.runecrafting.essence.InitializationTask;

import gg.normetro.runecrafting.overlay.RunecrafterInfoBox;

import java.time.Duration;
import java.time.Instant;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import net.runelite.api.coords.WorldPoint;
import net.runelite.api.widgets.Widget;
import net.runelite.api.widgets.WidgetInfo;
import net.runelite.client.ui.overlay.OverlayManager;
import net.unethicalite.api.events.InventoryChanged;
import net.unethicalite.api.game.Prices;
import net.unethicalite.api.widgets.Widgets;

import org.junit.Test;

public class PluginJobsTest {

	/**
	 * Start tiles shared with PluginRulesTest. The tests place objects a few tiles from these.
	 */
	static final WorldPoint STAND = new WorldPoint(1761, 3852, 0);
	static final WorldPoint BLOOD_ALTAR = new WorldPoint(1719, 3828, 0);
	static final WorldPoint DARK_ALTAR = new WorldPoint(1718, 3882, 0);

	@Test
	public void startAndStop() {
		PluginHost host = new PluginHost(STAND);
		OverlayManager overlays = host.injector.getInstance(OverlayManager.class);
		assertFalse(host.plugin.isRunning());
		// Before any tick the counter is -1, and only initialization changes it.
		assertEquals(-1, host.counter.getCount());
		assertEquals(List.of(host.injector.getInstance(RunecrafterInfoBox.class)), overlays.getOverlays());
		// This order is the priority order, because TaskManager tries the tasks front to back on
		// every tick.
		assertEquals(List.of(InitializationTask.class, EssenceMiningTask.class, DarkEssenceCraftingTask.class,
				EssenceBlockBreaker.class, BloodRuneCraftingTask.class, BloodEssenceActivator.class),
				host.plugin.getManager().getTasks().stream().map(Object::getClass).collect(Collectors.toList()));
		host.plugin.shutDown();
		assertTrue(overlays.getOverlays().isEmpty());
	}

	@Test
	public void taskLoopStopsAtTheFirstTaskThatActs() {
		// Even with reachable essence next to the player, the first tick goes to initialization
		// and records nothing. Only the second tick reaches mining.
		PluginHost host = new PluginHost(STAND).object(8975, new WorldPoint(1763, 3853, 0), true);
		assertEquals("Initialization", host.tick());
		assertEquals(Collections.emptyList(), host.actions());
		assertEquals("Mining Essence Blocks", host.tick());
		assertEquals(1, host.actions().size());
	}

	@Test
	public void initializationStartsWithoutFragmentsAndAsksWithThem() {
		// While item 7938 is held, initialization interacts with it and leaves the plugin stopped
		// at -1. With an empty inventory, one tick starts the plugin with a count of 0.
		PluginHost host = new PluginHost(STAND).hold(7938, 1);
		assertEquals("Initialization", host.tick());
		assertEquals(List.of("interact item 7938"), host.actions());
		assertFalse(host.plugin.isRunning());
		assertEquals(-1, host.counter.getCount());

		host = new PluginHost(STAND);
		host.tick();
		assertTrue(host.plugin.isRunning());
		assertEquals(0, host.counter.getCount());
	}

	@Test
	public void miningInteractsWithNearbyEssence() {
		WorldPoint rock = new WorldPoint(1765, 3860, 0);
		// running(0) skips initialization. The rock is 8 tiles off by the stub's distance, max(4,
		// 8), and mining still interacts with it.
		PluginHost host = new PluginHost(STAND).running(0).object(8975, rock, true);
		assertEquals("Mining Essence Blocks", host.tick());
		assertEquals(List.of("interact object 8975 at " + rock), host.actions());
	}

	@Test
	public void darkEssenceIsMadeAtTheDarkAltar() {
		WorldPoint altar = new WorldPoint(1716, 3884, 0);
		// Twenty-eight of item 13445 fill the inventory, and the altar object is 2 tiles from the
		// start.
		PluginHost host = new PluginHost(DARK_ALTAR).running(0).hold(13445, 28).object(27979, altar, true);
		assertEquals("Creating Dark Essence", host.tick());
		assertEquals(List.of("interact object 27979 at " + altar), host.actions());
	}

	@Test
	public void chisellingUsesEightDarkBlocksATick() {
		// One 1755 plus 27 of 13446 fill all 28 slots. A single tick has to record exactly 8 uses,
		// not one per block.
		PluginHost host = new PluginHost(DARK_ALTAR).running(0).hold(1755, 1).hold(13446, 27);
		assertEquals("Breaking Essence Blocks", host.tick());
		assertEquals(Collections.nCopies(8, "useOn item 13446 on item 1755"), host.actions());
	}

	@Test
	public void bloodRunesAreCraftedWithFragmentsAtTheAltar() {
		WorldPoint altar = new WorldPoint(1720, 3830, 0);
		// With a count of 20 and 7938 held, the tick goes to crafting at the altar 2 tiles away,
		// not to initialization.
		PluginHost host = new PluginHost(BLOOD_ALTAR).running(20).hold(7938, 1).object(27978, altar, true);
		assertEquals("Crafting Blood Runes", host.tick());
		assertEquals(List.of("interact object 27978 at " + altar), host.actions());
	}

	@Test
	public void bloodEssenceIsActivated() {
		PluginHost host = new PluginHost(STAND).hold(7938, 1).hold(26390, 1);
		// The dialog widget has null text. The first tick, with 7938 held, must record nothing,
		// because afterwards the list holds only the activation.
		Widgets.getOpen().put(WidgetInfo.DIALOG_SPRITE_TEXT, new Widget(null));
		host.tick();
		assertEquals("Activating Blood Essence", host.tick());
		assertEquals(List.of("interact item 26390"), host.actions());
	}

	@Test
	public void inventoryChangesAreCounted() {
		// Expected numbers: 40 of item 565 at 250 each gives 10000. Removing one 13446 moves the
		// counter from 8 to 12. Removing 12 of 7938 brings it to 0, with 96 remaining.
		PluginHost host = new PluginHost(STAND).running(8).hold(565, 1).hold(26390, 1).hold(26392, 1);
		Prices.getPrices().put(565, 250);
		host.eventBus.post(new InventoryChanged(InventoryChanged.ChangeType.ITEM_ADDED, 565, 40));
		assertEquals(40, host.plugin.getAmount());
		assertEquals(10000, host.plugin.getValue());
		host.eventBus.post(new InventoryChanged(InventoryChanged.ChangeType.ITEM_REMOVED, 13446, 1));
		assertEquals(12, host.counter.getCount());
		host.eventBus.post(new InventoryChanged(InventoryChanged.ChangeType.ITEM_REMOVED, 7938, 12));
		assertEquals(0, host.counter.getCount());
		assertEquals(96, host.counter.getRemaining());
	}

	@Test
	public void infoBoxHidesWhilePaintIsDisabledAndRatesPerHour() throws InterruptedException {
		PluginHost host = new PluginHost(STAND);
		RunecrafterInfoBox box = host.injector.getInstance(RunecrafterInfoBox.class);
		// While paint is disabled, render has to return null, so the null graphics argument goes
		// unused.
		host.plugin.setPaintDisabled(true);
		assertNull(box.render(null));

		// The sleep makes elapsed at least 50 ms. elapsed is measured after hourlyRate returns, so
		// it is no shorter than the time the rate used. The rate for 100 must therefore lie
		// between 100 × 3,600,000 / elapsed and 100 × 3,600,000 / 50 = 7,200,000.
		Thread.sleep(50);
		long rate = box.hourlyRate(100);
		long elapsed = Duration.between(host.plugin.getStarted(), Instant.now()).toMillis();
		assertTrue(rate >= 100L * 3_600_000 / elapsed && rate <= 100L * 3_600_000 / 50);
	}
}
