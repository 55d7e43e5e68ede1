// Stand-in for the MCStats statistics client: its server can't be reached, so nothing is sent.
package org.mcstats;

import java.io.IOException;

import org.bukkit.plugin.java.JavaPlugin;

public class Metrics {
	private final JavaPlugin plugin;

	public Metrics(JavaPlugin plugin) throws IOException {
		this.plugin = plugin;
	}

	public boolean start() {
		System.out.println("Metrics: no statistics are sent for " + plugin.getName());
		return false;
	}
}
