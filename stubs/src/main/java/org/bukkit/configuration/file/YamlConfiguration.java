package org.bukkit.configuration.file;

import java.io.*;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

// Stand-in for Bukkit's YAML configuration.
public class YamlConfiguration extends FileConfiguration {
	public static YamlConfiguration loadConfiguration(InputStream in) {
		YamlConfiguration c = new YamlConfiguration();
		Object o = new Yaml().load(in);
		if (o instanceof Map) {
			c.map = (Map<String, Object>) o;
		}
		return c;
	}

	public static YamlConfiguration loadConfiguration(File file) {
		try (InputStream in = new FileInputStream(file)) {
			return loadConfiguration(in);
		} catch (IOException e) {
			// Fails silently; Bukkit logs read errors other than a missing file.
			return new YamlConfiguration();
		}
	}
}
