// Stand-in for the Bukkit API's world: a name and a spawn point.
package org.bukkit;

public class World {
	private final String name;
	private final Location spawn;

	public World(String name, double x, double y, double z) {
		this.name = name;
		spawn = new Location(this, x, y, z);
	}

	public String getName() {
		return name;
	}

	public Location getSpawnLocation() {
		return spawn;
	}

	public void strikeLightningEffect(Location l) {
		System.out.println("Lightning strikes at " + l);
	}
}
