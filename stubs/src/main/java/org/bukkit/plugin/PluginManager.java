// Stand-in for the Bukkit API's plug-in manager: keeps each listener's @EventHandler methods and calls them on an event.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
	private final Map<Method, Listener> handlers = new LinkedHashMap<>();

	public void registerEvents(Listener listener, JavaPlugin plugin) {
		for (Method m : listener.getClass().getMethods()) {
			if (m.isAnnotationPresent(EventHandler.class)) handlers.put(m, listener);
		}
	}

	// An exception in a handler is printed and the other handlers still run, as a server logs it.
	public void callEvent(Object event) {
		for (Map.Entry<Method, Listener> h : handlers.entrySet()) {
			if (!h.getKey().getParameterTypes()[0].isInstance(event)) continue;
			try {
				h.getKey().invoke(h.getValue(), event);
			} catch (ReflectiveOperationException e) {
				e.printStackTrace();
			}
		}
	}
}
