// Stand-in for the game client: hands each posted event to the registered @Subscribe methods that take it.
package net.runelite.client.eventbus;

import com.google.inject.Singleton;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

@Singleton
public class EventBus {

	private final List<Object> subscribers = new ArrayList<>();

	public void register(Object subscriber) {
		subscribers.add(subscriber);
	}

	public void unregister(Object subscriber) {
		subscribers.remove(subscriber);
	}

	public void post(Object event) {
		for (Object subscriber : new ArrayList<>(subscribers)) {
			for (Method method : subscriber.getClass().getMethods()) {
				if (method.isAnnotationPresent(Subscribe.class) && method.getParameterCount() == 1
						&& method.getParameterTypes()[0].isInstance(event)) {
					try {
						method.invoke(subscriber, event);
					} catch (ReflectiveOperationException e) {
						// A failing handler aborts the whole post here, unlike RuneLite, which
						// logs the error and carries on.
						throw new IllegalStateException(e);
					}
				}
			}
		}
	}
}
