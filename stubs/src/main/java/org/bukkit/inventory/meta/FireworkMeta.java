package org.bukkit.inventory.meta;

import java.util.*;

import org.bukkit.FireworkEffect;

// Stand-in for Bukkit's firework meta.
public class FireworkMeta {
	final List<FireworkEffect> effects = new ArrayList<>();
	int power;

	public void addEffect(FireworkEffect effect) {
		effects.add(effect);
	}

	/**
	 * Any number is kept; Bukkit rejects negative or too large powers.
	 */
	public void setPower(int power) {
		this.power = power;
	}

	public String toString() {
		return effects + " power " + power;
	}
}
