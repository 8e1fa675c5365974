import com.google.inject.Guice;
import com.google.inject.Injector;

import gg.normetro.runecrafting.SquireZeahRunecrafter;

import net.runelite.api.Item;
import net.runelite.api.Player;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.GameTick;
import net.runelite.client.eventbus.EventBus;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.events.InventoryChanged;
import net.unethicalite.api.game.Prices;
import net.unethicalite.api.items.Inventory;

public class ExampleHost {

	public static void main(String[] args) {
		SquireZeahRunecrafter plugin = new SquireZeahRunecrafter();
		// Binding the existing instance makes the injector hand back this same plugin wherever the
		// plugin class is requested, rather than building a second one.
		Injector injector = Guice.createInjector(binder -> binder.bind(SquireZeahRunecrafter.class).toInstance(plugin));
		EventBus eventBus = injector.getInstance(EventBus.class);
		eventBus.register(plugin);
		// startUp builds the task list through the injector, so it has to run before the first
		// tick; ticks before it would find an empty list.
		plugin.startUp();

		Players.setLocal(new Player(new WorldPoint(1761, 3852, 0), -1));
		Inventory.getItems().add(new Item(1755, "item 1755"));
		Inventory.getItems().add(new Item(13445, "item 13445"));
		TileObjects.getObjects().add(new TileObject(8975, new WorldPoint(1764, 3855, 0), true));

		for (int tick = 1; tick <= 3; tick++) {
			eventBus.post(new GameTick());
			// getCurrentTask is null on any tick where no task acted.
			System.out.println("tick " + tick + ": " + plugin.getManager().getCurrentTask());
		}

		Prices.getPrices().put(565, 250);
		// The test suite expects 40 runes made here and a value of 10000, which is 40 × 250.
		eventBus.post(new InventoryChanged(InventoryChanged.ChangeType.ITEM_ADDED, 565, 40));
		System.out.println("blood runes made: " + plugin.getAmount() + ", worth " + plugin.getValue());
		plugin.shutDown();
	}
}
