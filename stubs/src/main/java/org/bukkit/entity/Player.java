package org.bukkit.entity;

import org.bukkit.*;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;

// Stand-in for Bukkit's player, not an op; also their own inventory, location and world.
public class Player extends CommandSender {
	public Player(String name) {
		super(name, false);
	}

	public Player getInventory() {
		return this;
	}

	public Player getLocation() {
		return this;
	}

	public Player getWorld() {
		return this;
	}

	/**
	 * Returns no leftover map, unlike Bukkit.
	 */
	public void addItem(ItemStack item) {
		Bukkit.getServer().out(getName() + " got " + item);
	}

	public void giveExpLevels(int levels) {
		Bukkit.getServer().out(getName() + " got " + levels + " levels");
	}

	public void playSound(Player at, Sound sound, float volume, float pitch) {
		Bukkit.getServer().out(getName() + " hears " + sound + " at " + at.getName());
	}

	/**
	 * Works only for Firework; any other class throws ClassCastException.
	 */
	public <T> T spawn(Player at, Class<T> type) {
		return type.cast(new Firework(at));
	}
}
