package org.bukkit;

// Stand-in for Bukkit's chat colours.
public enum ChatColor {
	/**
	 * Holds only seven of Bukkit's colour and format codes.
	 */
	BLACK('0'), GREEN('a'), RED('c'), GOLD('6'), WHITE('f'), BOLD('l'), RESET('r');

	final char code;

	ChatColor(char code) {
		this.code = code;
	}

	public String toString() {
		return "\u00a7" + code;
	}
}
