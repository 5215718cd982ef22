// Stand-in for Bukkit's org.bukkit.Server and for the Minecraft server that hosts the plugins.
// Run from a server folder as: java -jar <this jar> <plugin jar>...
// It loads each plugin by its plugin.yml, enables it, then takes console lines:
//   join <name> <ip> [uuid]      a player joins (offline-mode UUID from the name unless given)
//   chat <name> <message>        the player chats
//   cmd <name> <command line>    the player types /<command line>
//   quit <name>                  the player leaves
//   stop, or end of input        every plugin is disabled and the server ends
// Any other line is a console command ("op <name>" makes that player an op).
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.server.ServerCommandEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {

	private final Logger logger = Logger.getAnonymousLogger();
	private final PluginManager pluginManager;
	private final CommandSender console;
	// Online players by lower-case name; players that have joined, by lower-case name; names made op
	private final Map<String, Player> players = new LinkedHashMap<>();
	private final Map<String, Player> played = new HashMap<>();
	private final Set<String> ops = new HashSet<>();

	public Server(File folder, PrintStream out) {
		pluginManager = new PluginManager(new File(folder, "plugins"));
		console = message -> out.println(ChatColor.stripColor(message));
		logger.setUseParentHandlers(false);
		logger.addHandler(new Handler() {
			@Override
			public void publish(LogRecord record) {
				console.sendMessage("[" + record.getLevel() + "] " + record.getMessage());
			}

			@Override
			public void flush() {
			}

			@Override
			public void close() {
			}
		});
		Bukkit.server = this;
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("."), System.out);
		File[] jars = new File[args.length];
		for (int i = 0; i < args.length; i++) {
			jars[i] = new File(args[i]);
		}
		server.start(jars);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		String line;
		while ((line = in.readLine()) != null && !line.equals("stop")) {
			server.console(line);
		}
		server.stop();
	}

	// Loads every plugin first, then enables each, as a server starts
	public void start(File... plugins) throws Exception {
		for (File plugin : plugins) {
			pluginManager.loadPlugin(plugin);
		}
		for (Plugin plugin : pluginManager.getPlugins()) {
			pluginManager.enablePlugin(plugin);
		}
	}

	public void stop() {
		for (Plugin plugin : pluginManager.getPlugins()) {
			pluginManager.disablePlugin(plugin);
		}
	}

	// One line typed on the console
	public void console(String line) throws Exception {
		String[] words = line.split(" ", 3);
		Player player = words.length > 1 ? getPlayer(words[1]) : null;
		if (words[0].equals("join")) {
			String[] join = line.split(" ");
			String name = join[1];
			UUID uuid = join.length > 3 ? UUID.fromString(join[3]) : offlineUuid(name);
			player = new Player(name, uuid, new InetSocketAddress(InetAddress.getByName(join[2]), 25565), console);
			player.setOp(ops.contains(name.toLowerCase()));
			players.put(name.toLowerCase(), player);
			played.put(name.toLowerCase(), player);
			pluginManager.callEvent(new PlayerJoinEvent(player));
		} else if (words[0].matches("chat|cmd|quit") && player == null) {
			console.sendMessage("No player named " + words[1] + " is online");
		} else if (words[0].equals("chat")) {
			// The event is called on the calling thread, unlike Bukkit, where AsyncPlayerChatEvent
			// usually comes off the main thread.
			pluginManager.callEvent(new AsyncPlayerChatEvent(player, words[2]));
		} else if (words[0].equals("cmd")) {
			pluginManager.callEvent(new PlayerCommandPreprocessEvent(player, "/" + words[2]));
			dispatchCommand(player, words[2]);
		} else if (words[0].equals("quit")) {
			// No quit event is called here, unlike Bukkit, which calls PlayerQuitEvent.
			players.remove(words[1].toLowerCase());
		} else {
			pluginManager.callEvent(new ServerCommandEvent(line));
			dispatchCommand(console, line);
		}
	}

	// Runs a command line (without its slash) by the plugin that names it or one of its aliases
	public void dispatchCommand(CommandSender sender, String line) {
		String[] words = line.split(" ");
		String label = words[0];
		for (Plugin plugin : pluginManager.getPlugins()) {
			Map<String, Map<String, Object>> commands = plugin.getDescription().getCommands();
			if (commands == null || !pluginManager.isPluginEnabled(plugin)) {
				continue;
			}
			for (Map.Entry<String, Map<String, Object>> command : commands.entrySet()) {
				List<?> aliases = command.getValue() == null ? Collections.emptyList()
						: (List<?>) command.getValue().getOrDefault("aliases", Collections.emptyList());
				if (command.getKey().equalsIgnoreCase(label) || aliases.contains(label.toLowerCase())) {
					// The result of onCommand is ignored, so a false return sends no usage text as
					// Bukkit would.
					try {
						((JavaPlugin) plugin).onCommand(sender, new Command(), label, Arrays.copyOfRange(words, 1, words.length));
					} catch (RuntimeException e) {
						sender.sendMessage("An internal error occurred while attempting to perform this command");
						e.printStackTrace();
					}
					return;
				}
			}
		}
		if (label.equalsIgnoreCase("op") && sender == console) {
			ops.add(words[1].toLowerCase());
			Player player = getPlayer(words[1]);
			if (player != null) {
				player.setOp(true);
			}
			console.sendMessage("Made " + words[1] + " a server operator");
		} else {
			sender.sendMessage("Unknown command. Type \"/help\" for help.");
		}
	}

	public Logger getLogger() {
		return logger;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public CommandSender getConsoleSender() {
		return console;
	}

	public Collection<Player> getOnlinePlayers() {
		return players.values();
	}

	public Player getPlayer(String name) {
		return players.get(name.toLowerCase());
	}

	// The player last seen under that name, else one who never played, with the offline-mode UUID
	public OfflinePlayer getOfflinePlayer(String name) {
		OfflinePlayer player = played.get(name.toLowerCase());
		return player != null ? player : new OfflinePlayer(name, offlineUuid(name), false);
	}

	private static UUID offlineUuid(String name) {
		return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
	}
}
