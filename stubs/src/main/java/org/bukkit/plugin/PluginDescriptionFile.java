package org.bukkit.plugin;

// Stand-in for Bukkit's plugin.yml description.
public class PluginDescriptionFile {
	/**
	 * Holds only the name and version of plugin.yml's fields.
	 */
	final String name, version;

	public PluginDescriptionFile(String name, String version) {
		this.name = name;
		this.version = version;
	}

	public String getName() {
		return name;
	}

	public String getVersion() {
		return version;
	}
}
