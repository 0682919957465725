/*
 * Routes events by their exact runtime class to subscribers registered for that class, calling
 * each one's public onEvent method through reflection. getDefault lazily creates one shared bus.
 * register, unregister and the lookup in post share the instance lock; delivery runs on the
 * posting thread outside it.
 */
package com.telverel.event;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Delivers an event on the posting thread to every subscriber registered for its class, through
 * the subscriber's onEvent method that takes that class.
 */
public class EventBus {

	private static EventBus defaultBus;

	/**
	 * Each list holds a subscriber at most once, as register checks contains first; a subclass
	 * event finds no list registered under its parent class.
	 */
	private final Map<Class<?>, List<Object>> subscribers = new HashMap<Class<?>, List<Object>>();

	public static synchronized EventBus getDefault() {
		if (defaultBus == null) {
			defaultBus = new EventBus();
		}
		return defaultBus;
	}

	public synchronized void register(Object subscriber, Class<?> eventType) {
		List<Object> list = subscribers.get(eventType);
		if (list == null) {
			list = new ArrayList<Object>();
			subscribers.put(eventType, list);
		}
		if (!list.contains(subscriber)) {
			list.add(subscriber);
		}
	}

	public synchronized void unregister(Object subscriber, Class<?> eventType) {
		List<Object> list = subscribers.get(eventType);
		if (list != null) {
			list.remove(subscriber);
		}
	}

	public void post(Object event) {
		List<Object> targets;
		synchronized (this) {
			List<Object> list = subscribers.get(event.getClass());
			// Copied under the lock and walked outside it, so an onEvent that registers or
			// unregisters doesn't disturb this delivery.
			targets = list == null ? new ArrayList<Object>() : new ArrayList<Object>(list);
		}
		for (Object subscriber : targets) {
			try {
				// getMethod finds public methods only, including inherited ones, whose parameter
				// type is exactly the event's class.
				Method method = subscriber.getClass().getMethod("onEvent", event.getClass());
				method.invoke(subscriber, event);
			} catch (NoSuchMethodException e) {
				throw new IllegalStateException(subscriber.getClass() + " has no onEvent for " + event.getClass(), e);
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			} catch (InvocationTargetException e) {
				// A throw inside onEvent comes back as its cause wrapped in a RuntimeException and
				// ends delivery to the subscribers after this one.
				throw new RuntimeException(e.getCause());
			}
		}
	}
}
