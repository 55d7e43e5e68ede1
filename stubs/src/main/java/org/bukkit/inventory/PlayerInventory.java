// Stand-in for the Bukkit API's player inventory: a list of item stacks.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;

public class PlayerInventory {
	public final List<ItemStack> items = new ArrayList<>();

	public void clear() {
		items.clear();
	}

	public void addItem(ItemStack item) {
		if (item.type != Material.AIR) items.add(item);
	}

	@Override
	public String toString() {
		return items.toString();
	}
}
