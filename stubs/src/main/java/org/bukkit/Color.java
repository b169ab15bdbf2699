package org.bukkit;

// Stand-in for Bukkit's colours.
public enum Color {
	/**
	 * An enum of two names here; Bukkit's Color is a class holding RGB values.
	 */
	ORANGE, WHITE
}
