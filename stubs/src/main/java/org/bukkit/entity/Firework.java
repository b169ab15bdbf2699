package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.inventory.meta.FireworkMeta;

// Stand-in for Bukkit's firework: launched when its meta is set.
public class Firework {
	final Player at;

	Firework(Player at) {
		this.at = at;
	}

	/**
	 * Always a new empty meta, not a copy of the meta set before as in Bukkit.
	 */
	public FireworkMeta getFireworkMeta() {
		return new FireworkMeta();
	}

	public void setFireworkMeta(FireworkMeta meta) {
		Bukkit.getServer().out("firework at " + at.getName() + ": " + meta);
	}
}
