package org.bukkit;

import java.util.*;

import org.bukkit.command.*;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

// Stand-in for Bukkit's static access to the server.
public class Bukkit {
	static Server server;

	public static Server getServer() {
		return server;
	}

	public static boolean dispatchCommand(CommandSender sender, String line) {
		server.out(sender.getName() + " issued server command: /" + line);
		String[] a = line.split(" ");
		JavaPlugin p = server.commands.get(a[0].toLowerCase());
		if (a[0].equals("say")) {
			broadcastMessage("[Server] " + line.substring(3).trim());
		} else if (p == null) {
			sender.sendMessage("Unknown command.");
		} else {
			p.onCommand(sender, new Command(a[0]), a[0], Arrays.copyOfRange(a, 1, a.length));
		}
		// Always true here, unlike Bukkit, which returns false when no command matches.
		return true;
	}

	public static CommandSender getConsoleSender() {
		return server.console;
	}

	public static Collection<Player> getOnlinePlayers() {
		return server.players.values();
	}

	public static void broadcastMessage(String message) {
		server.out("[Broadcast] " + message);
	}
}
