/*
 * Runs the plugin end to end. Each test writes config files under a temporary root, builds a stub
 * Server there, loads the compiled plugin from target/classes and types console lines. It then
 * checks the lines the server logged or the counts the plugin stored. Calling start again in one
 * test acts as a restart: files in the folder remain, but the new server starts with a fresh log.
 */
package bribeno;

import static org.junit.Assert.*;

import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.*;

import org.bukkit.Server;
import org.junit.*;
import org.junit.rules.TemporaryFolder;

// The jobs, run through the stand-in server as its console does.
public class mainTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	/**
	 * Replaced on each start, so count and saw see only the newest run.
	 */
	Server server;
	main plugin;
	/**
	 * Shared by every server made with http; tests read it with poll timeouts.
	 */
	BlockingQueue<String> requests = new LinkedBlockingQueue<>();

	/**
	 * A null config keeps whatever config.yml an earlier run left; otherwise the file is written
	 * first so onEnable reads it.
	 */
	void start(String config, String... lines) throws Exception {
		if (config != null) {
			write("RewardVoting/config.yml", config);
		}
		server = new Server(tmp.getRoot());
		plugin = (main) server.load(new File("target/classes"));
		run(lines);
	}

	void write(String name, String text) throws IOException {
		File f = new File(tmp.getRoot(), "plugins/" + name);
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), text.getBytes("UTF-8"));
	}

	void run(String... lines) {
		for (String l : lines) {
			server.line(l);
		}
	}

	/**
	 * Counts matching log lines, so a part seen twice on one line counts once.
	 */
	int count(String part) {
		int n = 0;
		for (String l : server.log) {
			n += l.contains(part) ? 1 : 0;
		}
		return n;
	}

	void saw(String... parts) {
		for (String p : parts) {
			assertTrue(p, count(p) > 0);
		}
	}

	// a web server on this machine: answers the text, queues path and body
	String http(String answer) throws IOException {
		HttpServer h = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		h.createContext("/", e -> {
			requests.add(e.getRequestURI() + " " + new BufferedReader(new InputStreamReader(e.getRequestBody())).readLine());
			e.sendResponseHeaders(200, answer.length());
			e.getResponseBody().write(answer.getBytes());
			e.close();
		});
		h.start();
		return "http://127.0.0.1:" + h.getAddress().getPort();
	}

	@Test
	public void startAndStop() throws Exception {
		start(null, "stop");
		assertEquals(2, plugin.getDataFolder().list().length);
		saw("enabled!", "Found Vault!", "disabled!");
	}

	@Test
	public void joinAndOnlineVote() throws Exception {
		start("vault: true", "join steve", "votifier steve Site");
		saw("[to steve] §6Vote with", "§6steve voted on Site", "steve got 6 x 364:0", "steve got 2 x 373:2", "[Server] steve voted!", "steve got 5 levels", "deposited 100.0", "steve hears ITEM_PICKUP");
		assertEquals(1, plugin.voters.getInt("playervotes.steve"));
	}

	@Test
	public void luckyVote() throws Exception {
		start("lucky-vote: true\nvault: true", "join steve");
		// Votes until both lucky messages have shown, up to 300 times; the product of the two
		// counts stays zero while either is missing.
		for (int i = 0; i < 300 && count("§aLucky! 10 ") * count("§aLucky! 1000 ") == 0; i++) {
			run("votifier steve A");
		}
		saw("steve got 10 x 264:0", "deposited 1000.0");
	}

	@Test
	public void offlineVoteRewardedOnceOnJoining() throws Exception {
		// alexa joins, not alex, so alex votes while offline; the second start over the same
		// folder joins alex twice and expects one reward.
		start(null, "join alexa", "votifier alex Site", "stop");
		saw("§6alex voted on Site and gets");
		start(null, "join alex", "join alex");
		assertEquals(1, count("You received"));
		assertEquals(1, count("alex got 6 x 364:0"));
		assertEquals(0, count("deposited"));
	}

	@Test
	public void milestoneFiresOnlyOnTheVoteThatReachesIt() throws Exception {
		// With milestone 2, the first vote makes 1 and gives no broadcast; votes two and three
		// then give one broadcast, for reaching 2, and none at 3.
		start(null, "rewardvoting setmilestone 2", "rewardvoting milestone", "join steve", "join alex", "votifier steve A");
		assertEquals(0, count("reached"));
		run("votifier steve A", "votifier steve A");
		assertEquals(1, count("[Broadcast] §6The server reached 2"));
		assertEquals(1, count("at alex: [BALL_LARGE ORANGE fading to WHITE trail] power 1"));
		saw("milestone to 2!", "Milestone: 2", "firework at steve");
	}

	@Test
	public void setmilestoneRefusesBadNumbersAndPlayersNotOps() throws Exception {
		// The missing argument and the non-numeric one each give a refusal, so two; steve is not
		// an op.
		start(null, "rewardvoting setmilestone", "rewardvoting setmilestone x", "join steve", "as steve rewardvoting setmilestone 3");
		assertEquals(2, count("This is not a valid number!"));
		saw("§cYou dont");
		assertEquals(0, plugin.voters.getInt("milestone"));
	}

	@Test
	public void argumentListShowsSetmilestoneToOpsOnly() throws Exception {
		// The console is an op, so both of its calls list Setmilestone; steve's two calls list
		// Info but never Setmilestone.
		start(null, "rewardvoting", "rewardvoting x", "join steve", "as steve rewardvoting", "as steve rewardvoting x");
		assertEquals(2, count("[to CONSOLE] §cSetmilestone"));
		assertEquals(2, count("[to steve] §fInfo"));
		assertEquals(0, count("[to steve] §cSetmilestone"));
	}

	@Test
	public void infoAndFreediamonds() throws Exception {
		start(null, "rewardvoting info", "rewardvoting freediamonds");
		saw("Name: §rRewardVoting", "[to CONSOLE] §bNice try!");
	}

	@Test
	public void ownAndTotalVotes() throws Exception {
		start(null, "join steve", "votifier steve A", "votifier alex A", "as steve rewardvoting votes", "rewardvoting totalvotes");
		saw("[to steve] You voted §a1", "in total §a2");
		assertEquals(2, plugin.getTotalPlayerVotes());
		assertEquals(0, count("deposited"));
	}

	@Test
	public void voteLinksAndReload() throws Exception {
		start(null, "vote");
		saw("§6Server§0] §f§lvote links:", "§ehttp://vote");
		// After rvreload, &&1 is expected to show as &1 and &a as §a, and the last listed site
		// appears.
		write("RewardVoting/config.yml", "reloadmessage: 'Re &&1 &a'\nvotesites: [one, two]");
		run("rvreload", "vote");
		saw("[to CONSOLE] Re &1 §a", "[to CONSOLE] two");
	}

	@Test
	public void metricsPostsUnlessOptedOut() throws Exception {
		String url = http("");
		// Opted out, so no request may arrive within one second; the second file lacks opt-out,
		// which getBoolean reads as false.
		write("PluginMetrics/config.yml", "opt-out: true\nguid: g\nurl: " + url);
		start("Metrics: true");
		assertNull(requests.poll(1, TimeUnit.SECONDS));
		write("PluginMetrics/config.yml", "guid: g\nurl: " + url);
		start(null);
		assertEquals("/plugin/RewardVoting guid=g&version=6.0&players=0", requests.poll(5, TimeUnit.SECONDS));
	}

	@Test
	public void updateCheck() throws Exception {
		// The Updater stub reads this property; the one listed file, v6.1, is expected to count as
		// an update, and port 1 on loopback then as a failed connection.
		System.setProperty("updater.host", http("[{\"name\":\"RewardVoting v6.1\",\"releaseType\":\"beta\",\"gameVersion\":\"1.8\"}]"));
		start("update-check: true");
		saw("New version", "type:      beta", "version:   6.1", "with:  1.8");
		System.setProperty("updater.host", "http://127.0.0.1:1");
		start(null);
		saw("ERROR: Could not connect");
	}
}
