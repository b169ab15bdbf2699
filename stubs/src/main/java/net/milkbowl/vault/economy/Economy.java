package net.milkbowl.vault.economy;

import java.util.*;

import org.bukkit.Bukkit;

// Stand-in for Vault's economy: balances in memory.
public class Economy {
	final Map<String, Double> balances = new HashMap<>();

	/**
	 * Returns nothing, unlike Vault, whose depositPlayer returns an EconomyResponse.
	 */
	public void depositPlayer(String name, double amount) {
		Bukkit.getServer().out("deposited " + amount + " to " + name + ", balance " + balances.merge(name, amount, Double::sum));
	}
}
