package org.bukkit.inventory;

// Stand-in for Bukkit's item stack.
public class ItemStack {
	final int type, amount;
	final short damage;

	public ItemStack(int type, int amount) {
		this(type, amount, (short) 0);
	}

	public ItemStack(int type, int amount, short damage) {
		this.type = type;
		this.amount = amount;
		this.damage = damage;
	}

	/**
	 * Bukkit prints ItemStack{TYPE x amount} instead.
	 */
	public String toString() {
		return amount + " x " + type + ":" + damage;
	}
}
