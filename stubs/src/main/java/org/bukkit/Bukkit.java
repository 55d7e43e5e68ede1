// Stand-in for the Bukkit API's entry point: hands each call on to the running stand-in server.
package org.bukkit;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

public final class Bukkit {
	static Server server;

	public static PluginManager getPluginManager() {
		return server.pluginManager;
	}

	public static void broadcastMessage(String message) {
		System.out.println(message);
		for (Player p : server.players.values()) p.sendMessage(message);
	}

	public static World getWorld(String name) {
		return server.world.getName().equals(name) ? server.world : null;
	}

	public static Player getPlayerExact(String name) {
		return server.players.get(name);
	}
}
