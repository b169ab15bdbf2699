package org.bukkit;

import com.vexsoftware.votifier.model.*;

import java.io.*;
import java.lang.reflect.Method;
import java.net.*;
import java.util.*;
import java.util.logging.*;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.*;
import org.bukkit.entity.Player;
import org.bukkit.event.*;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.*;
import org.bukkit.plugin.java.JavaPlugin;

// Stand-in server: loads plugins/*.jar, takes console lines, prints all that happens.
// It is its own plug-in and services manager; its Vault plug-in is the economy.
public class Server {
	public final List<String> log = new ArrayList<>();
	final File folder;
	final Map<String, Player> players = new LinkedHashMap<>();
	final Map<String, Object> plugins = new LinkedHashMap<>();
	final Map<String, JavaPlugin> commands = new HashMap<>();
	final List<Listener> listeners = new ArrayList<>();
	final Economy economy = new Economy();
	final CommandSender console = new CommandSender("CONSOLE", true);

	public Server(File folder) {
		this.folder = folder;
		Bukkit.server = this;
		plugins.put("Vault", economy);
		Logger root = Logger.getLogger("");
		for (Handler h : root.getHandlers()) {
			root.removeHandler(h);
		}
		root.addHandler(new Handler() {
			public void publish(LogRecord r) {
				out("[" + r.getLoggerName() + "] " + r.getMessage());
			}
			public void flush() {}
			public void close() {}
		});
	}

	public static void main(String[] args) throws Exception {
		Server s = new Server(new File("."));
		File[] jars = new File("plugins").listFiles((d, n) -> n.endsWith(".jar"));
		for (File jar : jars == null ? new File[0] : jars) {
			s.load(jar);
		}
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String l;
		do {
			l = in.readLine();
		} while (s.line(l == null ? "stop" : l));
	}

	public JavaPlugin load(File jar) throws Exception {
		ClassLoader cl = new URLClassLoader(new URL[] { jar.toURI().toURL() }, getClass().getClassLoader());
		FileConfiguration yml = YamlConfiguration.loadConfiguration(cl.getResourceAsStream("plugin.yml"));
		String name = yml.getString("name");
		JavaPlugin p = (JavaPlugin) cl.loadClass(yml.getString("main")).newInstance();
		p.init(new File(folder, "plugins/" + name), jar, new PluginDescriptionFile(name, yml.getString("version")));
		plugins.put(name, p);
		for (Object c : ((Map<?, ?>) yml.get("commands")).keySet()) {
			commands.put((String) c, p);
		}
		p.onEnable();
		return p;
	}

	// one console line; false once the server stops
	public boolean line(String l) {
		String[] w = l.trim().split(" ", 3);
		try {
			if (w[0].equals("stop")) {
				for (Object p : plugins.values()) {
					if (p instanceof JavaPlugin) {
						((JavaPlugin) p).onDisable();
					}
				}
				return false;
			} else if (w[0].equals("join")) {
				Player p = new Player(w[1]);
				players.put(w[1].toLowerCase(), p);
				out(w[1] + " joined the game");
				call(new PlayerJoinEvent(p));
			} else if (w[0].equals("votifier")) {
				call(new VotifierEvent(new Vote(w[1], w[2])));
			} else if (w[0].equals("as")) {
				Bukkit.dispatchCommand(getPlayerExact(w[1]), w[2]);
			} else {
				Bukkit.dispatchCommand(console, l);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	void call(Object event) throws Exception {
		for (Listener l : listeners) {
			for (Method m : l.getClass().getMethods()) {
				// Calls every annotated method whose first parameter fits the event, in
				// registration order, ignoring the priority and ignoreCancelled settings that
				// Bukkit honours.
				if (m.isAnnotationPresent(EventHandler.class) && m.getParameterTypes()[0].isInstance(event)) {
					m.invoke(l, event);
				}
			}
		}
	}

	public synchronized void out(String l) {
		System.out.println(l);
		log.add(l);
	}

	public Player getPlayerExact(String name) {
		return players.get(name.toLowerCase());
	}

	public Server getPluginManager() {
		return this;
	}

	public Server getServicesManager() {
		return this;
	}

	public Object getPlugin(String name) {
		return plugins.get(name);
	}

	/**
	 * The plugin is ignored; Bukkit keeps each listener under its plugin.
	 */
	public void registerEvents(Listener l, JavaPlugin p) {
		listeners.add(l);
	}

	public <T> RegisteredServiceProvider<T> getRegistration(Class<T> c) {
		// The economy is the only service here; any other class gives null.
		return c.isInstance(economy) ? new RegisteredServiceProvider<>(c.cast(economy)) : null;
	}
}
