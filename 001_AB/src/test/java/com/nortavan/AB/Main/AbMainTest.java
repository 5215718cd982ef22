/*
 * Runs the AdminBase plugin, loaded from target/classes, inside a Server made for each test on a
 * fresh temporary folder. It feeds the server console lines, then checks what it prints and the
 * YAML files it leaves under plugins/AdminBase. Tests that need other start conditions stop the
 * server and call startServer again on the same folder and buffer, so files from the first run
 * stay.
 */
package com.nortavan.AB.Main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// Drives the stand-in server in-process with the plugin loaded from its build output
class AbMainTest {

	/**
	 * Fixed UUIDs are given on join lines so file names are known in advance; a join without one
	 * gets a UUID the Server derives from the name.
	 */
	static final String ALICE = "00000000-0000-0000-0000-00000000000a";
	static final String BOB = "00000000-0000-0000-0000-00000000000b";

	@TempDir
	File folder;
	/**
	 * Collects console and player output across restarts within one test; startServer wraps it in
	 * an auto-flushing UTF-8 stream.
	 */
	ByteArrayOutputStream out = new ByteArrayOutputStream();
	Server server;

	@BeforeEach
	void start() throws Exception {
		server = startServer();
	}

	/**
	 * Lines in linesBeforeEnable run before start loads the plugin, so the plugin never sees those
	 * joins as events; this sets up players already online, or known to the server only, when it
	 * enables.
	 */
	Server startServer(String... linesBeforeEnable) throws Exception {
		Server started = new Server(folder, new PrintStream(out, true, "UTF-8"));
		for (String line : linesBeforeEnable) {
			started.console(line);
		}
		started.start(new File("target/classes"));
		return started;
	}

	/**
	 * Returns only what these lines printed, since the buffer is emptied first; the pause keeps
	 * two chats from sharing a millisecond key, which would leave one log entry where the tests
	 * count two.
	 */
	String type(String... lines) throws Exception {
		out.reset();
		for (String line : lines) {
			server.console(line);
			Thread.sleep(2); // the plugin keys logs by millisecond
		}
		return out.toString("UTF-8");
	}

	File data(String path) {
		return new File(folder, "plugins/AdminBase/" + path);
	}

	YamlConfiguration yaml(String path) {
		return YamlConfiguration.loadConfiguration(data(path));
	}

	String today() {
		return new SimpleDateFormat("dd-MM-yyyy").format(new Date());
	}

	@Test
	void firstStartCopiesBundledConfigAndMakesFolders() throws Exception {
		assertEquals(new String(Files.readAllBytes(Paths.get("src/main/resources/config.yml")), "UTF-8"),
				new String(Files.readAllBytes(data("config.yml").toPath()), "UTF-8"));
		assertTrue(data("players").isDirectory());
		assertTrue(data("chatlogs").isDirectory());
	}

	@Test
	void enableMakesFilesForPlayersAlreadyOnline() throws Exception {
		server.stop();
		// Alice joins before the plugin enables, so her player file can only come from enabling.
		server = startServer("join Alice 10.0.0.5 " + ALICE);
		assertEquals("Alice", yaml("players/" + ALICE + ".yml").getString("most-recent-name"));
	}

	@Test
	void secondStartKeepsConfigThatIsThere() throws Exception {
		server.stop();
		// The restart must read this file rather than replace it, so the chat below leaves no day
		// folder.
		Files.write(data("config.yml").toPath(), "log-chat: false\n".getBytes("UTF-8"));
		server = startServer();
		type("join Alice 10.0.0.5 " + ALICE, "chat Alice hello");
		assertFalse(data("chatlogs/" + today()).exists());
	}

	@Test
	void joinMakesPlayerFileAndRejoinAddsNameAndIp() throws Exception {
		type("join Alice 10.0.0.5 " + ALICE);
		YamlConfiguration player = yaml("players/" + ALICE + ".yml");
		assertEquals(ALICE, player.getString("uuid"));
		assertEquals("/10.0.0.5", player.getString("most-recent-ip"));
		assertEquals(Arrays.asList("Alice"), player.getStringList("names"));

		// Ally is new, then Alice and Ally repeat: names and ips keep first-seen order with no
		// duplicates, while the most-recent fields follow the last join; IPs are InetAddress text,
		// hence the leading slash.
		type("join Ally 10.0.0.6 " + ALICE, "join Alice 10.0.0.6 " + ALICE, "join Ally 10.0.0.6 " + ALICE);
		player = yaml("players/" + ALICE + ".yml");
		assertEquals("Ally", player.getString("most-recent-name"));
		assertEquals("/10.0.0.6", player.getString("most-recent-ip"));
		assertEquals(Arrays.asList("Alice", "Ally"), player.getStringList("names"));
		assertEquals(Arrays.asList("/10.0.0.5", "/10.0.0.6"), player.getStringList("ips"));
	}

	@Test
	void onlyOpPlayersGetTheAlphaNotice() throws Exception {
		// op runs before the join, so Alice joins as an op; Bob's name appearing nowhere means he
		// got no message at all.
		String joined = type("op Alice", "join Alice 10.0.0.5 " + ALICE, "join Bob 10.0.0.6 " + BOB);
		assertTrue(joined.contains("[Alice] [AdminBase] The server is running an early alpha version"));
		assertFalse(joined.contains("[Bob]"));
	}

	@Test
	void chatIsLoggedPerPlayerPerDay() throws Exception {
		type("join Alice 10.0.0.5 " + ALICE, "join Bob 10.0.0.6 " + BOB,
				"chat Alice hello", "chat Bob hi Alice", "chat Alice how are you?");
		// One folder per day, one file per player named uuid&name, with chats keyed by epoch
		// milliseconds.
		YamlConfiguration alice = yaml("chatlogs/" + today() + "/" + ALICE + "&Alice.yml");
		assertEquals("Alice", alice.getString("player-name"));
		assertEquals(ALICE, alice.getString("player-uuid"));
		assertEquals(2, alice.getConfigurationSection("chats").getKeys(false).size());
		String first = alice.getConfigurationSection("chats").getKeys(false).iterator().next();
		assertEquals("hello", alice.getString("chats." + first));
		assertTrue(Long.parseLong(first) <= System.currentTimeMillis());
		assertEquals(1, yaml("chatlogs/" + today() + "/" + BOB + "&Bob.yml").getConfigurationSection("chats").getKeys(false).size());
	}

	@Test
	void checkGivesTheOneResultForAName() throws Exception {
		// Ally is op, and both names share ALICE's UUID, so checking the old name gives one result
		// with the latest name and IP and every name and IP seen.
		String said = type("op Ally", "join Alice 10.0.0.5 " + ALICE, "join Ally 10.0.0.6 " + ALICE,
				"cmd Ally adminbase check Alice");
		assertTrue(said.contains("[Ally] [AdminBase] We found 1 result for Alice\n"
				+ "[Ally] Result #1\n"
				+ "[Ally] Current name: Ally\n"
				+ "[Ally] Other names: Alice, Ally\n"
				+ "[Ally] Current IP: /10.0.0.6\n"
				+ "[Ally] Other IPs: /10.0.0.5, /10.0.0.6\n"), said);
	}

	@Test
	void checkGivesOneResultPerUuidThatUsedTheName() throws Exception {
		// Two UUIDs joined as Alice; the second join replaces the first as the online Alice, who
		// is op because ops are kept by name.
		String said = type("op Alice", "join Alice 10.0.0.5 " + ALICE, "join Alice 10.0.0.6 " + BOB,
				"cmd Alice adminbase check Alice");
		assertTrue(said.contains("[Alice] [AdminBase] We found 2 results for Alice"), said);
		assertTrue(said.contains("[Alice] Result #2"), said);
		assertTrue(said.contains("[Alice] Current IP: /10.0.0.5"), said);
		assertTrue(said.contains("[Alice] Current IP: /10.0.0.6"), said);
	}

	@Test
	void checkErrors() throws Exception {
		server.stop();
		// Dave joins without a UUID and quits before the plugin loads, so the server knows him but
		// the plugin has no file: zero results. Carol never joined at all.
		server = startServer("join Dave 10.0.0.8", "quit Dave"); // Dave played before the plugin was installed
		type("op Alice", "join Alice 10.0.0.5 " + ALICE, "join Bob 10.0.0.6 " + BOB);
		assertEquals("[Alice] [AdminBase] We found 0 results for Dave\n", type("cmd Alice adminbase check Dave"));
		assertEquals("[Alice] [AdminBase] This player has never played before!\n", type("cmd Alice adminbase check Carol"));
		assertEquals("[Alice] [AdminBase] Incorrect format, please use /adminbase check <playername>\n",
				type("cmd Alice adminbase check"));
		assertEquals("[Bob] [AdminBase] You do not have permission to use this command!\n", type("cmd Bob adminbase check Alice"));
	}

	@Test
	void disableSavesConfig() throws Exception {
		// With the file deleted while running, stopping must write the config from memory, with
		// log-chat true.
		Files.delete(data("config.yml").toPath());
		server.stop();
		assertTrue(yaml("config.yml").getBoolean("log-chat"));
		// An unclosed flow list cannot be parsed; after that failed start and stop, the file must
		// be left as written.
		Files.write(data("config.yml").toPath(), "log-chat: [true\n".getBytes("UTF-8"));
		startServer().stop(); // the config fails to load and the plugin disables itself
		assertEquals("log-chat: [true\n", new String(Files.readAllBytes(data("config.yml").toPath()), "UTF-8"));
	}
}
