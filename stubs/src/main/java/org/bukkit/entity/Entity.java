// Stand-in for the Bukkit API's entity: here only players.
package org.bukkit.entity;

public interface Entity {
	EntityType getType();
}
