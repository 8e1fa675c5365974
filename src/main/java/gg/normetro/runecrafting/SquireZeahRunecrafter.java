package gg.normetro.runecrafting;

import com.google.inject.Inject;

import app.solsanix.runecrafting.essence.BloodEssenceActivator;
import app.solsanix.runecrafting.essence.BloodRuneCraftingTask;
import app.solsanix.runecrafting.essence.DarkEssenceCraftingTask;
import app.solsanix.runecrafting.essence.EssenceBlockBreaker;
import app.solsanix.runecrafting.essence.EssenceCounter;
import app.solsanix.runecrafting.essence.EssenceMiningTask;
import app.solsanix.runecrafting.essence.InitializationTask;

import gg.normetro.client.plugins.SquirePlugin;
import gg.normetro.runecrafting.overlay.RunecrafterInfoBox;

import lombok.Getter;
import lombok.Setter;

import net.runelite.client.eventbus.EventBus;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.events.ConfigChanged;
import net.runelite.client.plugins.PluginDescriptor;
import net.runelite.client.ui.overlay.OverlayManager;
import net.unethicalite.api.events.InventoryChanged;
import net.unethicalite.api.game.Prices;

@PluginDescriptor(
	name = "Squire Zeah Runecrafter",
	enabledByDefault = false
)
public class SquireZeahRunecrafter extends SquirePlugin {

	@Inject
	private OverlayManager overlayManager;

	@Getter
	@Setter
	private boolean isRunning;

	@Getter
	@Setter
	private int amount, value;

	@Inject
	private EssenceCounter counter;

	@Inject
	private EventBus eventBus;

	@Inject
	private RunecrafterInfoBox infoBox;

	@Override
	protected Class<?>[] tasks() {
		return new Class<?>[]{
				InitializationTask.class,
				EssenceMiningTask.class,
				DarkEssenceCraftingTask.class,
				EssenceBlockBreaker.class,
				BloodRuneCraftingTask.class,
				BloodEssenceActivator.class
		};
	}

	@Override
	protected void onStart() {
		setRunning(false);
		counter.setCount(-1);
		overlayManager.add(infoBox);
	}

	@Override
	protected void onStop() {
		overlayManager.remove(infoBox);
	}


	@Subscribe
	public void onConfigChanged(ConfigChanged event) {

	}



	@Subscribe
	public void onInventoryChanged(InventoryChanged changed) {
		if (changed.getChangeType().equals(InventoryChanged.ChangeType.ITEM_REMOVED)) {
			if (changed.getItemId() == 7938) {
				counter.setCount(0);
			}
			if (changed.getItemId() == 13446) {
				counter.setCount(counter.getCount() + 4);
			}
		}
		if (changed.getChangeType().equals(InventoryChanged.ChangeType.ITEM_ADDED) && changed.getItemId() == 565) {
			setAmount(getAmount() + changed.getAmount());
			setValue(getValue() + (Prices.getItemPrice(changed.getItemId()) * changed.getAmount()));
		}
	}
}
