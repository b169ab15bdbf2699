package org.bukkit.plugin.java;

import java.io.*;
import java.nio.file.Files;
import java.util.logging.Logger;

import org.bukkit.*;
import org.bukkit.command.*;
import org.bukkit.configuration.file.*;
import org.bukkit.plugin.PluginDescriptionFile;

// Stand-in for Bukkit's JavaPlugin.
public abstract class JavaPlugin {
	File dataFolder, file;
	PluginDescriptionFile description;
	FileConfiguration config;

	public void init(File dataFolder, File file, PluginDescriptionFile description) {
		this.dataFolder = dataFolder;
		this.file = file;
		this.description = description;
	}

	public abstract void onEnable();

	public abstract void onDisable();

	public abstract boolean onCommand(CommandSender sender, Command cmd, String label, String[] args);

	public FileConfiguration getConfig() {
		if (config == null) {
			reloadConfig();
		}
		return config;
	}

	public void reloadConfig() {
		config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
		// No check for a missing bundled config.yml, where Bukkit skips setting defaults when it
		// is absent.
		config.defaults = YamlConfiguration.loadConfiguration(getResource("config.yml"));
	}

	public void saveDefaultConfig() {
		File f = new File(dataFolder, "config.yml");
		if (!f.exists()) {
			f.getParentFile().mkdirs();
			try {
				Files.copy(getResource("config.yml"), f.toPath());
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public InputStream getResource(String name) {
		return getClass().getClassLoader().getResourceAsStream(name);
	}

	/**
	 * A plain logger named after the plugin; Bukkit's plugin logger adds the name as a prefix
	 * itself.
	 */
	public Logger getLogger() {
		return Logger.getLogger(description.getName());
	}

	public PluginDescriptionFile getDescription() {
		return description;
	}

	public File getDataFolder() {
		return dataFolder;
	}

	public File getFile() {
		return file;
	}

	public Server getServer() {
		return Bukkit.getServer();
	}
}
