package org.bukkit.command;

import org.bukkit.Bukkit;

// Stand-in for Bukkit's command sender: prints what it receives.
public class CommandSender {
	final String name;
	final boolean op;

	public CommandSender(String name, boolean op) {
		this.name = name;
		this.op = op;
	}

	public void sendMessage(String message) {
		Bukkit.getServer().out("[to " + name + "] " + message);
	}

	/**
	 * Fixed when built, where Bukkit's setOp can change it.
	 */
	public boolean isOp() {
		return op;
	}

	public String getName() {
		return name;
	}
}
