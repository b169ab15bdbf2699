/*
 * Rewards players for votes that arrive as Votifier events. A voter who is online at once gets
 * configured items, two potions, a console command, experience levels, optional Vault money and a
 * random bonus roll. A voter who is offline is queued by lower-cased name and gets the same basic
 * rewards on their next join. voters.yml holds the total vote count, per-player counts, the
 * milestone and the queue: counts are saved after every change, while the queue is written only in
 * onDisable and read back in onEnable. Commands report these values, set the milestone, reload the
 * config and list vote sites, and all of them depend on onEnable having set the file handles and
 * econ first.
 */
package bribeno;

import com.vexsoftware.votifier.model.Vote;
import com.vexsoftware.votifier.model.VotifierEvent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;
import java.util.logging.Logger;

import net.gravitydevelopment.updater.Updater;
import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Color;
import org.bukkit.FireworkEffect;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Firework;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.FireworkMeta;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class main extends JavaPlugin implements Listener {
	/**
	 * Replaced in onEnable by the plugin's own logger, so setupEconomy and update messages log
	 * under the plugin name.
	 */
	private Logger log = Logger.getLogger("Minecraft");
	// lower-cased names of players who voted while offline
	ArrayList<String> Queue = new ArrayList<String>();
	/**
	 * Points at voters.yml in the data folder; every save() writes the whole voters configuration
	 * here.
	 */
	private File vfile;
	/**
	 * In-memory copy of voters.yml, with keys totalvotes, milestone, queue and
	 * playervotes.<lower-cased name>.
	 */
	FileConfiguration voters;
	/**
	 * Reassigned after rvreload so that it keeps referring to the same object getConfig() returns.
	 */
	FileConfiguration config;
	File cfile;
	/**
	 * Stays null unless setupEconomy finds a provider; every deposit checks both the vault flag
	 * and that econ is non-null.
	 */
	public Economy econ = null;

	/**
	 * Returns true only when the Vault plugin is loaded and a registered Economy service yields a
	 * non-null provider; in every other case money rewards are skipped.
	 */
	private boolean setupEconomy() {
		if (getServer().getPluginManager().getPlugin("Vault") == null){
			return false;
		}
		RegisteredServiceProvider<Economy> rsp = getServer().getServicesManager().getRegistration(Economy.class);
		if (rsp == null){
			return false;
		}
		econ = rsp.getProvider();
		if (econ != null){
			return true;
		}
		return false;		
	}

	/**
	 * Sends every joining player the join message, then pays out any queued offline vote using the
	 * same rewards as an online vote, but without the broadcast or the lucky roll.
	 */
	@EventHandler
	public void onPlayerJoinEvent(PlayerJoinEvent event) {
		final Player p = event.getPlayer();
		String rawText = getConfig().getString("joinmessage");
		// Colour translation: "&aHi &&" becomes "§aHi §§" and then "§aHi &", so a doubled && is
		// the way to write a literal ampersand.
		String ampText = rawText.replaceAll("&", "§");
		String joinmessage = ampText.replaceAll("§§", "&");
		event.getPlayer().sendMessage(joinmessage);
		// Compared in lower case because onPlayerVote queues lower-cased names.
		if (Queue.contains(p.getName().toLowerCase())) {
			p.sendMessage(ChatColor.GOLD + "[RewardVoting]" + ChatColor.RESET + " You received your rewards for the last time you voted offline!");
			// Every item and potion slot is added even when its id is 0 or unset; if the inventory
			// is full, addItem returns the leftover stack, and it is ignored here.
			p.getInventory().addItem(new ItemStack(getConfig().getInt("itemid1"), getConfig().getInt("itemamount1")));
			p.getInventory().addItem(new ItemStack(getConfig().getInt("itemid2"), getConfig().getInt("itemamount2")));
			p.getInventory().addItem(new ItemStack(getConfig().getInt("itemid3"), getConfig().getInt("itemamount3")));
			p.getInventory().addItem(new ItemStack(getConfig().getInt("itemid4"), getConfig().getInt("itemamount4")));
			p.getInventory().addItem(new ItemStack(getConfig().getInt("itemid5"), getConfig().getInt("itemamount5")));
			p.getInventory().addItem(new ItemStack(getConfig().getInt("itemid6"), getConfig().getInt("itemamount6")));
			// The potion meta is cast to byte, so values above 127 wrap, for example 200 becomes
			// -56.
			p.getInventory().addItem(new ItemStack(getConfig().getInt("potion1"), getConfig().getInt("potionamount1"), (byte)getConfig().getInt("potionmeta1")));
			p.getInventory().addItem(new ItemStack(getConfig().getInt("potion2"), getConfig().getInt("potionamount2"), (byte)getConfig().getInt("potionmeta2")));
			// The command template receives the player name through %s, for example "give %s 264
			// 1", and runs as the console.
			Bukkit.dispatchCommand(Bukkit.getConsoleSender(), String.format(getConfig().getString("command"), p.getName())); 
			p.giveExpLevels(getConfig().getInt("explevel"));
			if (getConfig().getBoolean("vault") == true && econ != null) {
				econ.depositPlayer(p.getName(), getConfig().getInt("money"));

			}
			// Every online player hears the pickup sound at the rewarded player's location.
			for (Player pl : Bukkit.getOnlinePlayers()){
				pl.playSound(p.getLocation(),Sound.ITEM_PICKUP, 1000000, 1);
			}
			// ArrayList.remove drops only the first match, so a player who voted offline twice is
			// paid once per join.
			Queue.remove(p.getName().toLowerCase());
		}
	}




	/**
	 * Works in a fixed order: increments the total, then the voter's own count (saving after
	 * each), then rewards or queues, then checks the milestone.
	 */
	@EventHandler
	public void onPlayerVote(VotifierEvent vote) {
		// getInt returns 0 for a missing key, so the first vote ever sets totalvotes to 1.
		int votes = voters.getInt("totalvotes");
		votes++;
		voters.set("totalvotes", votes);
		save();
		String rawText = getConfig().getString("milestonemessage");
		String ampText = rawText.replaceAll("&", "§");
		String milestonemessage = ampText.replaceAll("§§", "&");
		Vote voteInfo = vote.getVote();
		// Lower-casing means "Steve" and "steve" share one playervotes entry.
		String playerName = voteInfo.getUsername().toLowerCase();
		// The player lookup uses the name exactly as the vote service sent it, while the stored
		// key is lower-cased.
		final Player p = Bukkit.getServer().getPlayerExact(voteInfo.getUsername());
		int amount = voters.getInt("playervotes." + playerName);
		amount++;
		voters.set("playervotes." + playerName, amount);
		save();
		if (p != null) {
			if (getConfig().getBoolean("broadcast") == true) {
				String rawText2 = getConfig().getString("broadcastmessage");
				String ampText2 = rawText2.replaceAll("&", "§");
				String broadcastmessage = ampText2.replaceAll("§§", "&");
				// The broadcast template takes the username as its first %s and the service name
				// as its second.
				Bukkit.broadcastMessage(String.format(broadcastmessage, voteInfo.getUsername(), voteInfo.getServiceName()));
			}
			p.getInventory().addItem(new ItemStack(getConfig().getInt("itemid1"), getConfig().getInt("itemamount1")));
			p.getInventory().addItem(new ItemStack(getConfig().getInt("itemid2"), getConfig().getInt("itemamount2")));
			p.getInventory().addItem(new ItemStack(getConfig().getInt("itemid3"), getConfig().getInt("itemamount3")));
			p.getInventory().addItem(new ItemStack(getConfig().getInt("itemid4"), getConfig().getInt("itemamount4")));
			p.getInventory().addItem(new ItemStack(getConfig().getInt("itemid5"), getConfig().getInt("itemamount5")));
			p.getInventory().addItem(new ItemStack(getConfig().getInt("itemid6"), getConfig().getInt("itemamount6")));
			p.getInventory().addItem(new ItemStack(getConfig().getInt("potion1"), getConfig().getInt("potionamount1"), (byte)getConfig().getInt("potionmeta1")));
			p.getInventory().addItem(new ItemStack(getConfig().getInt("potion2"), getConfig().getInt("potionamount2"), (byte)getConfig().getInt("potionmeta2")));
			Bukkit.dispatchCommand(Bukkit.getConsoleSender(), String.format(getConfig().getString("command"), p.getName())); 
			p.giveExpLevels(getConfig().getInt("explevel"));
			
			if (getConfig().getBoolean("vault") == true && econ != null) {
				econ.depositPlayer(p.getName(), getConfig().getInt("money"));

			}
			for (Player pl : Bukkit.getOnlinePlayers()){
				pl.playSound(p.getLocation(),Sound.ITEM_PICKUP, 1000000, 1);
			}
			
			// nextInt(11) yields 0 to 10; 1 grants the lucky item and 10 grants lucky money, so
			// each has a 1 in 11 chance and the other nine values give nothing.
			if(config.getBoolean("lucky-vote")) {
				Random r = new Random();
				int random = r.nextInt(11);
				if(random == 1) {
					// A lucky item id of 0 turns the item bonus off.
					if(config.getInt("lucky-item-id") != 0) {
						p.getInventory().addItem(new ItemStack(getConfig().getInt("lucky-item-id"), getConfig().getInt("lucky-item-amount")));
						String rawText3 = getConfig().getString("lucky-item-message");
						String ampText3 = rawText3.replaceAll("&", "§");
						String luckyitemmessage = ampText3.replaceAll("§§", "&");
						p.sendMessage(luckyitemmessage);
					}
				} else if (random == 10) {
					// A lucky money amount of 0 turns the money bonus off; it also needs vault
					// enabled and an economy provider.
					if(config.getInt("lucky-money-amount") != 0) {
						if(config.getBoolean("vault") == true && econ != null) {
							econ.depositPlayer(p.getName(), getConfig().getInt("lucky-money-amount"));
							String rawText4 = getConfig().getString("lucky-money-message");
							String ampText4 = rawText4.replaceAll("&", "§");
							String luckymoneymessage = ampText4.replaceAll("§§", "&");
							p.sendMessage(luckymoneymessage);
						}
					}
				}
			}
			
			
		} 
		
		else {
			// The offline message uses the same two %s arguments as the broadcast message.
			String rawText2 = getConfig().getString("offlinemessage");
			String ampText2 = rawText2.replaceAll("&", "§");
			String offlinemessage = ampText2.replaceAll("§§", "&");
			Bukkit.broadcastMessage(String.format(offlinemessage, voteInfo.getUsername(), voteInfo.getServiceName()));
			// The queue lives only in memory until onDisable writes it, so stopping the server
			// abruptly loses queued rewards.
			Queue.add(playerName.toLowerCase());
		}





		// Exact equality means the celebration fires only on the vote that reaches the milestone:
		// with milestone 100 it fires on vote 100 but not on 101. An unset milestone reads as 0,
		// and the total is at least 1 here, so it never fires.
		if (voters.getInt("totalvotes") == voters.getInt("milestone")) {




			// The milestone template receives the new total as its only format argument.
			Bukkit.broadcastMessage(String.format(milestonemessage, voters.getInt("totalvotes")));




			for (Player pl : Bukkit.getOnlinePlayers()){
				// Spawns one power-1 firework at each online player's position.
				Firework firework = pl.getWorld().spawn(pl.getLocation(), Firework.class);
				FireworkMeta fireworkMeta = firework.getFireworkMeta();
				fireworkMeta.addEffect(FireworkEffect.builder().flicker(false).trail(true).with(FireworkEffect.Type.BALL_LARGE).withColor(Color.ORANGE).withFade(Color.WHITE).withTrail().build());
				fireworkMeta.setPower(1);
				firework.setFireworkMeta(fireworkMeta);
			}
		}
	}




	/**
	 * Order matters: events are registered and files and econ are set up before any vote or join
	 * can use them.
	 */
	@Override
	public void onEnable() {
		log = this.getLogger();
		Bukkit.getServer().getPluginManager().registerEvents(this, this);
		getLogger().info("the plugin is enabled!");
		config = this.getConfig();
		// saveDefaultConfig writes the bundled config only when no config.yml exists yet.
		this.saveDefaultConfig();
		cfile = new File(getDataFolder(), "config.yml");
		vfile = new File(getDataFolder(), "voters.yml");
		if(setupEconomy()){
			log.info("Found Vault! Hooking in for economy!");
		}
		// A new empty file loads as an empty configuration, so every count starts at 0.
		if (!vfile.exists()) {
			try {
				vfile.createNewFile();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		voters = YamlConfiguration.loadConfiguration(vfile);
		// Restores the offline queue written by the previous onDisable.
		Queue.addAll(voters.getStringList("queue"));
		// An IOException from starting Metrics is printed, and enabling continues.
		if (config.getBoolean("Metrics")) {
			try {
				Metrics metrics = new Metrics(this);
				metrics.start();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if (config.getBoolean("update-check")) {
			// NO_DOWNLOAD only checks for a newer version; the result is logged and nothing is
			// replaced.
			Updater updater = new Updater(this, 68550, this.getFile(), Updater.UpdateType.NO_DOWNLOAD, true);
			if (updater.getResult() == Updater.UpdateResult.UPDATE_AVAILABLE) {
				log.info("------------Update Checker------------");
				log.info("New version of RewardVoting Available");
				log.info("");
				log.info("Plugin type:      " + updater.getLatestType());
				// Both replace calls remove every occurrence, so "RewardVoting v6.1" prints as "
				// 6.1".
				log.info("Plugin version:  " + updater.getLatestName().replace("RewardVoting", "").replace("v", ""));
				log.info("Compatible with:  " + updater.getLatestGameVersion());
				log.info("");
				log.info(" Go to dev.bukkit.org to download it! ");
				log.info("--------------------------------------");
			}
			if (updater.getResult() == Updater.UpdateResult.FAIL_DBO) {
				log.info("ERROR: Could not connect to bukkit.org!");
			}
			if (updater.getResult() == Updater.UpdateResult.FAIL_DOWNLOAD) {
				log.info("ERROR: Download failed!");
			}
		}
	}

	@Override
	public void onDisable() {
		// This is the only place the queue is persisted.
		voters.set("queue", Queue);
		save();
		getLogger().info("the plugin is disabled!");
	}

	/**
	 * Command names match case-insensitively, and every path returns true, so Bukkit never prints
	 * a usage message.
	 */
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
		if(cmd.getName().equalsIgnoreCase("rvreload")){
			// Reloads only config.yml; voters.yml, and with it the milestone, is left as it is.
			this.reloadConfig();
			config = this.getConfig();



			String rawText = getConfig().getString("reloadmessage");
			String ampText = rawText.replaceAll("&", "§");
			String reloadmessage = ampText.replaceAll("§§", "&");
			sender.sendMessage(reloadmessage);


			return true;
		}
		if(cmd.getName().equalsIgnoreCase("rewardvoting")) {
			// With no arguments this prints help, and operators additionally see Setmilestone.
			if(args.length == 0) {
				if(sender.isOp()) {
					sender.sendMessage(ChatColor.GOLD + "[RewardVoting args] ");
					sender.sendMessage(ChatColor.WHITE + "Info, Freediamonds, Milestone, Votes, Totalvotes");
					sender.sendMessage(ChatColor.RED + "Setmilestone");
					return true;
				} else {
					sender.sendMessage(ChatColor.GOLD + "[RewardVoting args] ");
					sender.sendMessage(ChatColor.WHITE + "Info, Freediamonds, Milestone, Votes, Totalvotes");
					return true;
				}


			}

			if(args[0].equalsIgnoreCase("info")) {

				sender.sendMessage(ChatColor.GOLD + "[RewardVoting Info] ");
				sender.sendMessage(ChatColor.BOLD + "Name: " + ChatColor.RESET + "RewardVoting");
				sender.sendMessage(ChatColor.BOLD + "Author: " + ChatColor.RESET + "PluginAuthor");
				sender.sendMessage(ChatColor.BOLD + "Version: " + ChatColor.RESET + "6.0");
				sender.sendMessage(ChatColor.BOLD + "Support: " + ChatColor.RESET + "support@mail.example");
				sender.sendMessage(ChatColor.BOLD + "Description: " + ChatColor.RESET + "An advanced votifier listener");
				return true;
			}

			if(args[0].equalsIgnoreCase("freediamonds")) {


				String rawText2 = getConfig().getString("freediamonds");
				String ampText2 = rawText2.replaceAll("&", "§");
				String freediamonds = ampText2.replaceAll("§§", "&");



				sender.sendMessage(freediamonds);
				return true;
			}

			if(args[0].equalsIgnoreCase("votes")) {

				// Looked up by the sender's lower-cased name; a name with no votes shows 0.
				Integer votes = voters.getInt("playervotes." + sender.getName().toLowerCase());

				sender.sendMessage(ChatColor.GOLD + "[Player votes]");
				sender.sendMessage("You voted " + ChatColor.GREEN + votes + ChatColor.RESET + " times for the server!");
				return true;
			}

			if(args[0].equalsIgnoreCase("milestone")) {

				sender.sendMessage(ChatColor.GOLD + "[Votes milestone]");
				// Shows the milestone from voters.yml, or 0 if it was never set.
				sender.sendMessage("Milestone: " + voters.getInt("milestone") + " votes!");

			} else if(args[0].equalsIgnoreCase("totalvotes")) {

				sender.sendMessage(ChatColor.GOLD + "[Total server votes]");
				sender.sendMessage("There are in total " + ChatColor.GREEN + voters.getInt("totalvotes") + ChatColor.RESET + " votes!");
				return true;

			}
			else if(args[0].equalsIgnoreCase("setmilestone")){

				if(sender.isOp()) {
					Integer amount;
					try {
						// A missing second argument throws an index exception that this same
						// handler catches, so it gets the same "not a valid number" reply as
						// "abc".
						amount = Integer.parseInt(args[1]);
					} catch (Exception e) {
						sender.sendMessage(ChatColor.BLACK + "[" + ChatColor.GOLD + "RewardVoting" + ChatColor.BLACK + "] " + ChatColor.RESET + ChatColor.RED + "This is not a valid number!");
						return true;
					}
					// Stored in voters.yml and saved at once, so it survives restarts and
					// rvreload.
					voters.set("milestone", amount);
					save();
					sender.sendMessage(ChatColor.BLACK + "[" + ChatColor.GOLD + "RewardVoting" + ChatColor.BLACK + "] " + ChatColor.RESET + ChatColor.WHITE + "Succesfully set the milestone to " + amount + "!");
				} else {
					sender.sendMessage(ChatColor.BLACK + "[" + ChatColor.GOLD + "RewardVoting" + ChatColor.BLACK + "] " + ChatColor.RESET + ChatColor.RED + "You dont have permissions to use this command!");
				}
			} else {
				// Any unknown subcommand falls back to the help listing.
				if(sender.isOp()) {
					sender.sendMessage(ChatColor.GOLD + "[RewardVoting args] ");
					sender.sendMessage(ChatColor.WHITE + "Info, Freediamonds, Milestone, Votes, Totalvotes");
					sender.sendMessage(ChatColor.RED + "Setmilestone");
					return true;
				} else {
					sender.sendMessage(ChatColor.GOLD + "[RewardVoting args] ");
					sender.sendMessage(ChatColor.WHITE + "Info, Freediamonds, Milestone, Votes, Totalvotes");
					return true;
				}
			}
		}

		if(cmd.getName().equalsIgnoreCase("vote")) {
			// Both votename and each vote site entry go through the same & colour translation.
			String rawText = config.getString("votename");
			String ampText = rawText.replaceAll("&", "§");
			String votename = ampText.replaceAll("§§", "&");
			sender.sendMessage(ChatColor.BLACK + "[" + ChatColor.RESET + votename + ChatColor.BLACK + "] " + ChatColor.WHITE + ChatColor.BOLD + "vote links:");
			// An empty or missing votesites list sends only the header line.
			for (int i=0; i<config.getStringList("votesites").size(); i++){
				String rawText2 = config.getStringList("votesites").get(i);
				String ampText2 = rawText2.replaceAll("&", "§");
				String votesites = ampText2.replaceAll("§§", "&");
				sender.sendMessage(votesites);
			}
			return true;  
		}
		return true;
	}

	/**
	 * Returns the server-wide vote total, defaulting to 0 when no vote has been recorded.
	 */
	public int getTotalPlayerVotes() {
		return voters.getInt("totalvotes", 0);
	}






	/**
	 * Writes the whole voters configuration; a failure is printed and the in-memory values are
	 * kept, so the next save writes them again.
	 */
	private void save() {
		try {
			voters.save(vfile);
		} catch (Exception e) {
			e.printStackTrace();
		}


	}
}
