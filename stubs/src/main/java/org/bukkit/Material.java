// Stand-in for the Bukkit API's item kinds, with their numeric ids.
package org.bukkit;

public enum Material {
	AIR(0), BOW(261), ARROW(262), DIAMOND(264), IRON_SWORD(267), IRON_CHESTPLATE(307), GOLDEN_APPLE(322), COOKED_BEEF(364);

	private final int id;

	Material(int id) {
		this.id = id;
	}

	public static Material getMaterial(int id) {
		for (Material m : values()) if (m.id == id) return m;
		return null;
	}
}
