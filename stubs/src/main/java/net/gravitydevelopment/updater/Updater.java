package net.gravitydevelopment.updater;

import java.io.*;
import java.net.*;

import org.bukkit.plugin.java.JavaPlugin;
import org.json.simple.*;

// Stand-in for the Updater library: asks the update server at system property updater.host; never downloads.
public class Updater {
	public enum UpdateType {
		NO_DOWNLOAD
	}

	public enum UpdateResult {
		NO_UPDATE, UPDATE_AVAILABLE, FAIL_DBO, FAIL_DOWNLOAD
	}

	UpdateResult result = UpdateResult.FAIL_DBO;
	JSONObject latest;

	/**
	 * The check runs here in the constructor, unlike the library, which checks on its own thread
	 * and makes getResult wait; file and announce are ignored.
	 */
	public Updater(JavaPlugin plugin, int id, File file, UpdateType type, boolean announce) {
		try {
			URLConnection c = new URL(System.getProperty("updater.host", "https://api.curseforge.com") + "/servermods/files?projectIds=" + id).openConnection();
			c.setConnectTimeout(5000);
			c.setReadTimeout(5000);
			JSONArray files = (JSONArray) JSONValue.parseWithException(new InputStreamReader(c.getInputStream(), "UTF-8"));
			latest = (JSONObject) files.get(files.size() - 1);
			boolean same = getLatestName().replaceAll(".* v", "").equals(plugin.getDescription().getVersion());
			result = same ? UpdateResult.NO_UPDATE : UpdateResult.UPDATE_AVAILABLE;
		} catch (Exception e) {
			// unreachable or unreadable: FAIL_DBO stays
		}
	}

	public UpdateResult getResult() {
		return result;
	}

	public String getLatestType() {
		return (String) latest.get("releaseType");
	}

	public String getLatestName() {
		return (String) latest.get("name");
	}

	public String getLatestGameVersion() {
		return (String) latest.get("gameVersion");
	}
}
