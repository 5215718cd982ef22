/*
 * Runs the AdminBase plugin in a Server made for each test on a fresh temporary folder, feeds it
 * console lines, and checks printed text, YAML logs and, in MySQL mode, database rows. It covers
 * player files, per-day chat and command logs, help and permission replies, and the chat and
 * command searches with their t:, p:, s: and page: modifiers. writeBobsLog backdates entries into
 * earlier day folders, and restartWithConfig swaps the config between runs.
 */
package com.nortavan.AB.Main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// Drives the stand-in server in-process with the plugin loaded from its build output
class AbMainTest {

	static final String ALICE = "00000000-0000-0000-0000-00000000000a";
	static final String BOB = "00000000-0000-0000-0000-00000000000b";
	// The MariaDB server that runs on this project's machines
	static final String MYSQL = "use-mysql: true\nmysql:\n  host: 127.0.0.1\n  port: '%d'\n  user: root\n  pass: ''\n  database: test\n";
	/**
	 * Opening lines of the help text as the console gets it; helpUnknownSubcommandAndNoPermission
	 * adds a player's name prefix before each line.
	 */
	static final String HELP = "---------[AdminBase]---------\n"
			+ "/adminbase | /ab - Base command, returns help message\n";

	@TempDir
	File folder;
	ByteArrayOutputStream out = new ByteArrayOutputStream();
	Server server;

	@BeforeEach
	void start() throws Exception {
		server = startServer();
	}

	Server startServer() throws Exception {
		Server started = new Server(folder, new PrintStream(out, true, "UTF-8"));
		started.start(new File("target/classes"));
		return started;
	}

	/**
	 * Returns only these lines' output; the pause keeps two chats or commands from sharing a
	 * millisecond key and so merging into one log entry.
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

	String day(int daysAgo) {
		return LocalDateTime.now().minusDays(daysAgo).format(DateTimeFormatter.ofPattern("dd-MM-yyyy"));
	}

	/**
	 * Values of a log section in the order getKeys returns them; a missing file or section makes
	 * getConfigurationSection return null and the loop throw, failing the test.
	 */
	List<String> logged(String path, String section) {
		YamlConfiguration log = yaml(path);
		List<String> texts = new ArrayList<>();
		for (String millis : log.getConfigurationSection(section).getKeys(false)) {
			texts.add(log.getString(section + "." + millis));
		}
		return texts;
	}

	/**
	 * A missing config is written from defaults, with mysql.port stored as the text 3306.
	 */
	@Test
	void firstStartWritesDefaultConfigMakesFoldersAndRegistersCommands() throws Exception {
		YamlConfiguration config = yaml("config.yml");
		assertTrue(config.getBoolean("log-chat") && config.getBoolean("log-commands"));
		assertFalse(config.getBoolean("use-mysql"));
		assertEquals("localhost", config.getString("mysql.host"));
		assertEquals("3306", config.getString("mysql.port"));
		assertTrue(data("players").isDirectory() && data("chatlogs").isDirectory() && data("commandlogs").isDirectory());
		assertTrue(out.toString("UTF-8").contains("[AdminBase] Registering adminbase from AdminBase\n"));
	}

	@Test
	void loggingTurnedOffInConfigStopsAndIsReported() throws Exception {
		restartWithConfig("log-chat: false\nlog-commands: false\n");
		String started = out.toString("UTF-8");
		assertTrue(started.contains("[AdminBase] You do not have chat logging enabled, to use this feature please enable it!"));
		assertTrue(started.contains("[AdminBase] You do not have command logging enabled, to use this feature please enable it!"));
		// Neither a player's chat or command nor a console command may create today's folder.
		type("join Alice 10.0.0.5 " + ALICE, "chat Alice hello", "cmd Alice spawn", "say hi");
		assertFalse(data("chatlogs/" + day(0)).exists());
		assertFalse(data("commandlogs/" + day(0)).exists());
	}

	@Test
	void joinMakesPlayerFileAndOpsGetTheBetaNotice() throws Exception {
		// Ally reuses ALICE's UUID but is not op, since ops are kept by name, so only the first
		// join sees the notice; the player file then follows the second join.
		String joined = type("op Alice", "join Alice 10.0.0.5 " + ALICE, "join Bob 10.0.0.6 " + BOB,
				"join Ally 10.0.0.7 " + ALICE);
		assertTrue(joined.contains("[Alice] [AdminBase] The server is running a beta of AdminBase"));
		assertFalse(joined.contains("[Bob]") || joined.contains("[Ally]"));
		YamlConfiguration alice = yaml("players/" + ALICE + ".yml");
		assertEquals("Ally", alice.getString("most-recent-name"));
		assertEquals(Arrays.asList("Alice", "Ally"), alice.getStringList("names"));
		assertEquals(Arrays.asList("/10.0.0.5", "/10.0.0.7"), alice.getStringList("ips"));
	}

	@Test
	void chatIsLoggedPerPlayerPerDay() throws Exception {
		type("join Alice 10.0.0.5 " + ALICE, "join Bob 10.0.0.6 " + BOB, "chat Alice hello", "chat Bob hi", "chat Alice bye");
		String alice = "chatlogs/" + day(0) + "/" + ALICE + "&Alice.yml";
		assertEquals("Alice", yaml(alice).getString("player-name"));
		assertEquals(ALICE, yaml(alice).getString("player-uuid"));
		assertEquals(Arrays.asList("hello", "bye"), logged(alice, "chats"));
		assertEquals(Arrays.asList("hi"), logged("chatlogs/" + day(0) + "/" + BOB + "&Bob.yml", "chats"));
	}

	@Test
	void playerAndConsoleCommandsAreLogged() throws Exception {
		// Commands are stored without their slash but with their arguments; console commands go to
		// a file named 000&CONSOLE.yml.
		type("join Alice 10.0.0.5 " + ALICE, "cmd Alice spawn", "cmd Alice home 2", "say hi");
		String alice = "commandlogs/" + day(0) + "/" + ALICE + "&Alice.yml";
		assertEquals(ALICE, yaml(alice).getString("player-uuid"));
		assertEquals(Arrays.asList("spawn", "home 2"), logged(alice, "commands"));
		assertEquals(Arrays.asList("say hi"), logged("commandlogs/" + day(0) + "/000&CONSOLE.yml", "commands"));
	}

	@Test
	void helpUnknownSubcommandAndNoPermission() throws Exception {
		type("op Alice", "join Alice 10.0.0.5 " + ALICE, "join Bob 10.0.0.6 " + BOB);
		for (String help : new String[] { "cmd Alice ab", "cmd Alice adminbase", "cmd Alice ab help" }) {
			// Help lines for a player carry the name prefix, and the replace inserts it before the
			// one line starting with a slash; all three spellings must begin with the same text.
			assertTrue(type(help).startsWith(("[Alice] " + HELP).replace("\n/", "\n[Alice] /")), help);
		}
		assertEquals("[Alice] [AdminBase] This command does not exist!\n", type("cmd Alice ab foo"));
		// The permission check comes before the help, even for bare ab.
		assertEquals("[Bob] [AdminBase] You do not have permission to use this command!\n", type("cmd Bob ab"));
		assertTrue(type("ab").startsWith(HELP));
		assertTrue(type("ab help").startsWith(HELP));
	}

	@Test
	void checkGivesAPlayersDataOnlineOrNot() throws Exception {
		// Bob's second join replaces his online entry with the new IP; the reply must be the same
		// while he is online and after he quits.
		String said = type("op Alice", "join Alice 10.0.0.5 " + ALICE, "join Bob 10.0.0.6 " + BOB,
				"join Bob 10.0.0.7 " + BOB, "cmd Alice ab check Bob");
		String bob = "[Alice] [AdminBase] We found 1 result for Bob\n"
				+ "[Alice] Result #1\n"
				+ "[Alice] Current name: Bob\n"
				+ "[Alice] Other names: Bob\n"
				+ "[Alice] Current IP: /10.0.0.7\n"
				+ "[Alice] Other IPs: /10.0.0.6, /10.0.0.7\n";
		assertTrue(said.endsWith(bob), said);
		assertEquals(bob, type("quit Bob", "cmd Alice ab check Bob"));
	}

	@Test
	void checkErrors() throws Exception {
		type("op Alice", "join Alice 10.0.0.5 " + ALICE);
		assertEquals("[Alice] [AdminBase] This player has never played before!\n", type("cmd Alice ab check Bob"));
		assertEquals("[Alice] [AdminBase] Incorrect format, please use /adminbase check <playername>\n",
				type("cmd Alice ab check"));
	}

	@Test
	void chatSearchFromPlayerAndConsole() throws Exception {
		type("op Alice", "join Alice 10.0.0.5 " + ALICE, "join Bob 10.0.0.6 " + BOB,
				"chat Alice apple pie", "chat Bob banana split", "chat Alice cherry");
		// t:5m covers the last five minutes; results are listed oldest first as name : message :
		// time, with a page line even when there is one page.
		String all = type("cmd Alice ab chat t:5m");
		assertTrue(all.startsWith("[Alice] [AdminBase] We found 3 results!\n[Alice] -----(1/1)-----\n"
				+ "[Alice] Alice : apple pie : "), all);
		assertTrue(all.contains("[Alice] Bob : banana split : ") && all.contains("[Alice] Alice : cherry : "));
		String bob = type("cmd Alice ab chat t:1h p:Bob");
		// Chat searches say results even for a count of one, unlike check.
		assertTrue(bob.contains("We found 1 results!") && bob.contains("Bob : banana split : "), bob);
		// s: takes comma-separated terms, matched regardless of case, and keeps a message that
		// matches any of them: apple pie and cherry, two results.
		String terms = type("cmd Alice ab chat t:1d s:APPLE,cherry");
		assertTrue(terms.contains("We found 2 results!") && !terms.contains("banana"), terms);
		// The console may search too, with p: matching the name regardless of case and no prefix
		// on the lines.
		String console = type("ab chat t:5m p:alice s:pie");
		assertTrue(console.startsWith("[AdminBase] We found 1 results!\n-----(1/1)-----\nAlice : apple pie : "), console);
		assertTrue(type("cmd Alice ab chat help").contains("[Alice] Modifier t: "));
		assertTrue(type("ab chat help").contains("Modifier page: "));
	}

	@Test
	void moreThanTenResultsComeInPages() throws Exception {
		type("op Alice", "join Alice 10.0.0.5 " + ALICE);
		for (int i = 1; i <= 12; i++) {
			type("chat Alice message " + i);
		}
		String first = type("cmd Alice ab chat t:5m");
		// Ten results per page: page one of twelve is a header, a page line and ten results,
		// twelve lines in all.
		assertTrue(first.startsWith("[Alice] [AdminBase] We found 12 results!\n[Alice] -----(1/2)-----\n"), first);
		assertEquals(12, first.split("\n").length);
		assertTrue(first.contains("message 10 : ") && !first.contains("message 11 : "));
		String second = type("ab chat t:5m page:2");
		assertTrue(second.startsWith("[AdminBase] We found 12 results!\n-----(2/2)-----\nAlice : message 11 : "), second);
		assertEquals(4, second.split("\n").length);
		// A page past the last, page 0 and a non-number all get the same reply.
		for (String page : new String[] { "3", "0", "x" }) {
			assertEquals("[Alice] [AdminBase] This page does not exist!\n", type("cmd Alice ab chat t:5m page:" + page), page);
		}
	}

	@Test
	void searchErrors() throws Exception {
		type("op Alice", "join Alice 10.0.0.5 " + ALICE);
		// The console's "op" is logged in commandlogs only
		assertEquals("[Alice] [AdminBase] We found no logs in this timespan!\n", type("cmd Alice ab chat t:5m"));
		type("chat Alice hello");
		// With a chat now logged, each bad t: value gets its own reply: a missing or empty t: asks
		// for a time, and xm asks for a number.
		assertEquals("[Alice] [AdminBase] Please enter a time to search!\n", type("cmd Alice ab chat p:Alice"));
		assertEquals("[Alice] [AdminBase] Please enter a number for the time!\n", type("cmd Alice ab chat t:xm"));
		assertEquals("[Alice] [AdminBase] Please enter a time to search!\n", type("cmd Alice ab chat t:"));
		assertEquals("[Alice] [AdminBase] We found no results matching your query!\n", type("cmd Alice ab chat t:5m s:zzz"));
		// Command logs exist from op and the searches, but Bob never typed anything.
		assertEquals("[Alice] [AdminBase] We found no results matching your query!\n", type("cmd Alice ab command t:5m p:Bob"));
		assertEquals("[AdminBase] Please enter a time to search!\n", type("ab command s:x"));
	}

	@Test
	void commandSearchNamesEachCommandsPlugin() throws Exception {
		// The check command belongs to the plugin and is labelled AdminBase; spawn is handled by
		// no loaded plugin and shows Unknown.
		type("op Alice", "join Alice 10.0.0.5 " + ALICE, "cmd Alice adminbase check Alice", "cmd Alice spawn");
		String alice = type("cmd Alice ab command t:5m p:Alice");
		assertTrue(alice.contains("[Alice] Alice : /adminbase check Alice (AdminBase) : "), alice);
		assertTrue(alice.contains("[Alice] Alice : /spawn (Unknown) : "), alice);
		String console = type("ab command t:1h p:CONSOLE");
		// The console's own op is found under p:CONSOLE, and Alice's commands are not.
		assertTrue(console.contains("\nCONSOLE : /op Alice (Unknown) : ") && !console.contains("Alice : /spawn"), console);
	}

	/**
	 * Writes one backdated entry into Bob's log in the day folder of that instant on the default
	 * clock, keeps what the file already holds, and returns the millisecond key. hoursAgo 30 is
	 * 108,000,000 ms back, which is yesterday's folder or the one before; 8 * 24 lands about eight
	 * days back.
	 */
	long writeBobsLog(String logs, String section, String text, long hoursAgo) throws IOException {
		long millis = System.currentTimeMillis() - hoursAgo * 3600000;
		String path = logs + "/" + new SimpleDateFormat("dd-MM-yyyy").format(new Date(millis)) + "/" + BOB + "&Bob.yml";
		YamlConfiguration log = yaml(path);
		log.set("player-name", "Bob");
		log.set(section + "." + millis, text);
		log.save(data(path));
		return millis;
	}

	@Test
	void searchesScanEveryDayOfTheirTimespanFromToday() throws Exception {
		// 36 hours reaches the 30-hour-old entries and 10 days reaches the 8-day-old ones, so a
		// search must open every day folder in its span, not just today's.
		writeBobsLog("chatlogs", "chats", "old chat", 30);
		writeBobsLog("chatlogs", "chats", "older chat", 8 * 24);
		writeBobsLog("commandlogs", "commands", "old command", 30);
		writeBobsLog("commandlogs", "commands", "older command", 8 * 24);
		type("op Alice", "join Alice 10.0.0.5 " + ALICE, "chat Alice new chat", "cmd Alice new command");
		// Each search runs once as Alice and once from the console; entries written without a
		// slash are shown with one.
		for (String search : new String[] { "cmd Alice ab ", "ab " }) {
			String chats = type(search + "chat t:36h");
			assertTrue(chats.contains("Bob : old chat : ") && chats.contains("Alice : new chat : "), chats);
			assertTrue(type(search + "chat t:10d").contains("Bob : older chat : "));
			String commands = type(search + "command t:36h");
			assertTrue(commands.contains("Bob : /old command (Unknown)") && commands.contains("Alice : /new command (Unknown)"), commands);
			assertTrue(type(search + "command t:10d").contains("Bob : /older command (Unknown)"));
		}
	}

	@Test
	void searchesShowTheTimeOfDayOnTheServersClock() throws Exception {
		// The JVM-wide default zone moves to one offset a half hour from UTC, so a time printed in
		// any other zone would differ; the finally restores it for the other tests.
		TimeZone zone = TimeZone.getDefault();
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
		try {
			long millis = writeBobsLog("chatlogs", "chats", "an hour ago", 1);
			String said = type("ab chat t:2h");
			assertTrue(said.contains("Bob : an hour ago : " + new SimpleDateFormat("H:mm:ss").format(new Date(millis)) + " : "), said);
		} finally {
			TimeZone.setDefault(zone);
		}
	}

	/**
	 * Stops the server, replaces config.yml and empties the buffer, so out then holds only the new
	 * start's output.
	 */
	void restartWithConfig(String config) throws Exception {
		server.stop();
		Files.write(data("config.yml").toPath(), config.getBytes("UTF-8"));
		out.reset();
		server = startServer();
	}

	List<String> rows(Statement statement, String query) throws SQLException {
		ResultSet result = statement.executeQuery(query);
		List<String> rows = new ArrayList<>();
		while (result.next()) {
			String row = result.getString(1);
			for (int column = 2; column <= result.getMetaData().getColumnCount(); column++) {
				row += " " + result.getString(column);
			}
			rows.add(row);
		}
		return rows;
	}

	@Test
	void mysqlModeWritesCachedJoinsChatsAndCommandsWhenDisabled() throws Exception {
		try (Connection connection = DriverManager.getConnection("jdbc:mysql://127.0.0.1:3306/test", "root", "");
				Statement statement = connection.createStatement()) {
			statement.executeUpdate("DROP TABLE IF EXISTS command_Data, chat_Data, check_Data, check_DataIp");
			restartWithConfig(String.format(MYSQL, 3306));
			String started = out.toString("UTF-8");
			assertTrue(started.contains("[AdminBase] MySQL connection established!\n"), started);
			assertTrue(started.contains("[AdminBase] check_DataIp table created...\n"));
			assertTrue(started.endsWith("[AdminBase] Connection confirmed!\n"));
			long before = System.currentTimeMillis();
			// Alice joins twice from the same IP, yet check_Data and check_DataIp below expect one
			// row per player.
			type("op Alice", "join Alice 10.0.0.5 " + ALICE, "join Bob 10.0.0.6 " + BOB, "join Alice 10.0.0.5 " + ALICE,
					"chat Alice hello", "chat Bob hi", "chat Alice bye", "cmd Alice spawn", "cmd Bob home 2", "say hi");
			out.reset();
			// Stopping must write every cached join, chat and command; the only output is the
			// notice to Alice, the online op.
			server.stop();
			assertEquals("[Alice] [AdminBase] Logging cache data...\n", out.toString("UTF-8"));
			assertEquals(Arrays.asList("Alice bye " + ALICE, "Alice hello " + ALICE, "Bob hi " + BOB),
					rows(statement, "SELECT player, message, uuid FROM chat_Data ORDER BY player, message"));
			// Player commands keep their slash and the console's lose it, with uuid 000; op Alice
			// counts because it was typed after this start.
			assertEquals(Arrays.asList("Alice /spawn " + ALICE, "Bob /home 2 " + BOB, "CONSOLE op Alice 000", "CONSOLE say hi 000"),
					rows(statement, "SELECT player, command, uuid FROM command_Data ORDER BY player, command"));
			// All four commands carry times from this run, with a second of slack before it.
			assertEquals(Arrays.asList("4"), rows(statement, "SELECT COUNT(*) FROM command_Data WHERE time >= " + (before - 1000)));
			assertEquals(Arrays.asList("Alice " + ALICE, "Bob " + BOB), rows(statement, "SELECT * FROM check_Data ORDER BY username"));
			assertEquals(Arrays.asList("/10.0.0.5 " + ALICE + " Alice", "/10.0.0.6 " + BOB + " Bob"),
					rows(statement, "SELECT * FROM check_DataIp ORDER BY ip"));

			// This leaves two chat rows; the restart must reuse the existing tables and create
			// none.
			statement.executeUpdate("DELETE FROM chat_Data ORDER BY id LIMIT 1");
			out.reset();
			server = startServer();
			assertFalse(out.toString("UTF-8").contains("Creating"));
			type("join Alice 10.0.0.5 " + ALICE, "join Bob 10.0.0.6 " + BOB, "chat Bob again");
			// 23 rows = 2 left after the delete + again + 20 same, so chats that share a
			// millisecond must each keep their row.
			for (int i = 0; i < 10; i++) { // with no pause, most of these share a millisecond
				server.console("chat Alice same");
				server.console("chat Bob same");
			}
			server.stop();
			assertEquals(Arrays.asList("23"), rows(statement, "SELECT COUNT(*) FROM chat_Data"));
			assertEquals(Arrays.asList("Bob again"), rows(statement, "SELECT player, message FROM chat_Data WHERE message = 'again'"));
		}
	}

	@Test
	void failedMysqlConnectionIsReportedAndDisablesThePlugin() throws Exception {
		// Port 1 is expected to refuse the connection; the plugin then disables, so the server
		// treats ab as unknown while op still works.
		restartWithConfig(String.format(MYSQL, 1));
		assertTrue(out.toString("UTF-8").contains("[AdminBase] Error while trying to establish MySQL connection!\n"));
		assertEquals("Made Alice a server operator\n[Alice] Unknown command. Type \"/help\" for help.\n",
				type("op Alice", "join Alice 10.0.0.5 " + ALICE, "cmd Alice ab"));
		server.stop();
	}
}
