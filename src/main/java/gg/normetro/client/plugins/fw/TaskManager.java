/*
 * Tries the tasks in list order on each call and stops at the first whose run returns true,
 * recording its TaskDesc name. If none acts, currentTask stays null.
 */
package gg.normetro.client.plugins.fw;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;

public class TaskManager {

	@Getter
	private final List<Task> tasks = new ArrayList<>();

	@Getter
	private String currentTask;

	public void run() {
		currentTask = null;
		for (Task task : tasks) {
			if (task.run()) {
				currentTask = task.getClass().getAnnotation(TaskDesc.class).name();
				return;
			}
		}
	}
}
