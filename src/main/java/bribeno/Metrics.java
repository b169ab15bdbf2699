/*
 * Loads or creates a settings file under PluginMetrics, beside the plugin's own data folder. On
 * start it posts the plugin name, version, guid and online player count at once, then every 900000
 * ms, from a daemon timer thread that does not keep the JVM alive. The constructor fixes config,
 * so start only reads it. Opt-out is checked once per start call, and each call adds another
 * timer. A failed post is only logged, and the next tick tries again.
 */
package bribeno;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

// Posts anonymous usage figures to the metrics server in plugins/PluginMetrics/config.yml, now and every 15 minutes.
public class Metrics {
	private final JavaPlugin plugin;
	private final FileConfiguration config;

	public Metrics(JavaPlugin plugin) throws IOException {
		this.plugin = plugin;
		File file = new File(plugin.getDataFolder().getParentFile(), "PluginMetrics/config.yml");
		config = YamlConfiguration.loadConfiguration(file);
		// Defaults are written only for a missing file; an existing file is used unchanged.
		if (!file.exists()) {
			config.set("opt-out", false);
			config.set("guid", UUID.randomUUID().toString());
			config.set("url", "http://report.mcstats.org");
			config.save(file);
		}
	}

	public boolean start() {
		if (config.getBoolean("opt-out")) {
			return false;
		}
		new Timer(true).scheduleAtFixedRate(new TimerTask() {
			public void run() {
				try {
					HttpURLConnection c = (HttpURLConnection) new URL(config.getString("url") + "/plugin/" + plugin.getDescription().getName()).openConnection();
					c.setDoOutput(true);
					String version = URLEncoder.encode(plugin.getDescription().getVersion(), "UTF-8");
					c.getOutputStream().write(("guid=" + config.getString("guid") + "&version=" + version + "&players=" + Bukkit.getOnlinePlayers().size()).getBytes("UTF-8"));
					if (c.getResponseCode() != 200) {
						throw new IOException("answer " + c.getResponseCode());
					}
				} catch (IOException e) {
					plugin.getLogger().info("Could not send metrics: " + e);
				}
			}
		}, 0, 15 * 60 * 1000);
		return true;
	}
}
