/*
 * Base for task-driven plugins. startUp stamps the start time, rebuilds the manager's list from
 * the classes tasks() names (each built by the injector) and then calls onStart. Every game tick
 * makes one pass over that list, and shutDown only calls onStop.
 */
package gg.normetro.client.plugins;

import com.google.inject.Inject;
import com.google.inject.Injector;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskManager;

import java.time.Instant;

import lombok.Getter;
import lombok.Setter;

import net.runelite.api.events.GameTick;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.plugins.Plugin;

public abstract class SquirePlugin extends Plugin {

	@Inject
	private Injector injector;

	@Getter
	private final TaskManager manager = new TaskManager();

	@Getter
	private Instant started;

	@Getter
	@Setter
	private boolean paintDisabled;

	protected abstract Class<?>[] tasks();

	protected abstract void onStart();

	protected abstract void onStop();

	@Override
	public void startUp() {
		started = Instant.now();
		// Clearing first stops a restart from appending a second copy of every task.
		manager.getTasks().clear();
		for (Class<?> task : tasks()) {
			// The order of tasks() is the order tried each tick, and a class that does not extend
			// Task fails this cast with ClassCastException.
			manager.getTasks().add((Task) injector.getInstance(task));
		}
		onStart();
	}

	@Override
	public void shutDown() {
		onStop();
	}

	@Subscribe
	public void onGameTick(GameTick tick) {
		manager.run();
	}
}
