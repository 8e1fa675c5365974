package gg.normetro.runecrafting;

import app.solsanix.runecrafting.essence.EssenceCounter;

import com.google.inject.Guice;
import com.google.inject.Injector;

import java.util.List;

import net.runelite.api.Item;
import net.runelite.api.Player;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.GameTick;
import net.runelite.client.eventbus.EventBus;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Prices;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.widgets.Widgets;

class PluginHost {

	final SquireZeahRunecrafter plugin = new SquireZeahRunecrafter();
	final Injector injector = Guice.createInjector(binder -> binder.bind(SquireZeahRunecrafter.class).toInstance(plugin));
	final EventBus eventBus = injector.getInstance(EventBus.class);
	/**
	 * The tests set and read this as the counter the plugin's tasks use, so they rely on the
	 * injector giving the plugin this same instance.
	 */
	final EssenceCounter counter = injector.getInstance(EssenceCounter.class);

	PluginHost(WorldPoint location) {
		// These lists and fields are static, so each new host has to clear whatever an earlier
		// test left behind.
		Inventory.getItems().clear();
		TileObjects.getObjects().clear();
		Widgets.getOpen().clear();
		Prices.getPrices().clear();
		Players.getActions().clear();
		Movement.setDestination(null);
		Players.setLocal(new Player(location, -1));
		eventBus.register(plugin);
		plugin.startUp();
	}

	PluginHost hold(int id, int slots) {
		// Each item fills one slot, so hold(13445, 28) alone makes Inventory.isFull true.
		for (int i = 0; i < slots; i++) {
			Inventory.getItems().add(new Item(id, "item " + id));
		}
		return this;
	}

	PluginHost object(int id, WorldPoint location, boolean reachable) {
		TileObjects.getObjects().add(new TileObject(id, location, reachable));
		return this;
	}

	PluginHost running(int count) {
		// This skips the initialization step by marking the plugin running and setting the counter
		// directly. For example, running(108) starts at the count where chiselling gives way to
		// crafting.
		plugin.setRunning(true);
		counter.setCount(count);
		return this;
	}

	String tick() {
		eventBus.post(new GameTick());
		return plugin.getManager().getCurrentTask();
	}

	List<String> actions() {
		// The list is static, so it holds every action recorded since this host's constructor
		// cleared it.
		return Players.getActions();
	}
}
