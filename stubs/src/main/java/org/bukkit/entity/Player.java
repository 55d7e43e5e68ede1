// Stand-in for the Bukkit API's player: name, op flag, place, health, inventory and the messages it received.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.inventory.PlayerInventory;

public class Player implements Entity, CommandSender {
	public final List<String> messages = new ArrayList<>();
	private final String name;
	private final boolean op;
	private final Set<String> permissions;
	private final PlayerInventory inventory = new PlayerInventory();
	private Location location;
	private double health = 20;

	// permissions: those that every player has.
	public Player(String name, boolean op, Set<String> permissions, Location location) {
		this.name = name;
		this.op = op;
		this.permissions = permissions;
		this.location = location;
	}

	public String getName() {
		return name;
	}

	public EntityType getType() {
		return EntityType.PLAYER;
	}

	public Location getLocation() {
		return location;
	}

	public World getWorld() {
		return location.getWorld();
	}

	public void teleport(Location to) {
		location = to;
	}

	public void sendMessage(String message) {
		messages.add(message);
		System.out.println("[to " + name + "] " + message);
	}

	public boolean hasPermission(String permission) {
		return op || permissions.contains(permission);
	}

	public PlayerInventory getInventory() {
		return inventory;
	}

	public double getHealth() {
		return health;
	}

	// At 0 or less the player dies: the death event gets the inventory as drops, then it respawns at its world's spawn.
	public void setHealth(double health) {
		this.health = health;
		if (health > 0) return;
		PlayerDeathEvent death = new PlayerDeathEvent(this, new ArrayList<>(inventory.items));
		Bukkit.getPluginManager().callEvent(death);
		if (!death.getDrops().isEmpty()) System.out.println(name + " dropped " + death.getDrops());
		inventory.clear();
		location = getWorld().getSpawnLocation();
		this.health = 20;
	}

	@Override
	public String toString() {
		return name + " in " + location + ", health " + health + ", inventory " + inventory;
	}
}
