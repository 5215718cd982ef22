package com.nortavan.AB.Main;

import com.nortavan.AB.Events.ChatEvent;
import com.nortavan.AB.Events.CommandEvent;
import com.nortavan.AB.Events.JoinEvent;

import java.io.File;
import java.sql.Connection;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Plugin entry point. It sets up chat, command and join logging to files or MySQL and answers
 * /adminbase and /ab with player lookup and log searches.
 */
public class AbMain extends JavaPlugin {

	/**
	 * Set at the start of onEnable and null until then.
	 */
	public static AbMain instance;

	public FileManager fm = new FileManager();
	public Messaging mes = new Messaging();
	/**
	 * Set only when the MySQL connection opens. It stays null in file mode and after a failed
	 * connection.
	 */
	public Cache c;

	/**
	 * Command name to the name of the plugin declaring it. Filled once in onEnable, only in file
	 * mode with log-commands on, and read by command search to label each result.
	 */
	HashMap<String, String> commands = new HashMap<>();

	/**
	 * Holds one entry per declared command, so the same plugin repeats.
	 */
	List<Plugin> rplugins = new ArrayList<>();

	/**
	 * Picks one of two storage modes from use-mysql. One writes day folders on disk, with the chat
	 * and command listeners each switched by log-chat and log-commands. The other opens a MySQL
	 * connection shared through a Cache, with all three listeners always on.
	 */
	@Override
	public void onEnable() {

		// Set before any listener is built below.
		instance = this;
		// Check for any config files and create any missing ones
		// Log data to console
		Bukkit.getLogger().info("[AdminBase] Looking for config.yml...");
		// Prep config file
		File configFile = new File(this.getDataFolder() + File.separator + "config.yml");

		// If the file DNE make it, with some default values
		if (!configFile.exists()) {
			// Add default values
			getConfig().addDefault("log-commands", true);
			getConfig().addDefault("log-chat", true);
			getConfig().addDefault("use-mysql", false);
			getConfig().addDefault("mysql.host", "localhost");
			getConfig().addDefault("mysql.port", "3306");
			getConfig().addDefault("mysql.user", "AdminBase");
			getConfig().addDefault("mysql.pass", "123abc");
			getConfig().addDefault("mysql.database", "ABLogs");
			// These defaults are added only when config.yml does not exist yet. copyDefaults(true)
			// copies them into the config itself, so saveConfig writes all eight keys into the new
			// file.
			getConfig().options().copyDefaults(true);
			// Save to disk
			saveConfig();
			Bukkit.getLogger().info("[AdminBase] Config.yml made...");
		}
		// If mysql logging is disabled, log to files
		if (!getConfig().getBoolean("use-mysql")) {
			// In file mode JoinEvent is registered with no cache, whatever log-chat and
			// log-commands say.
			Bukkit.getServer().getPluginManager().registerEvents(new JoinEvent(), this);
			// Check for player folder
			Bukkit.getLogger().info("[AdminBase] Looking for player file...");
			// mkdir creates only this last level, so it relies on the data folder already being
			// there.
			File playerFile = new File(this.getDataFolder() + File.separator + "players");
			if (!playerFile.exists()) {
				// Make it
				playerFile.mkdir();
				Bukkit.getLogger().info("[AdminBase] Player file made...");
			}
			// Logged on both paths, after creating the folder as well as when it was already
			// there.
			Bukkit.getLogger().info("[AdminBase] Player file found...");
			// if chat logging is enabled
			if (getConfig().getBoolean("log-chat")) {
				// The chat listener and its folder exist only while log-chat is true.
				Bukkit.getServer().getPluginManager().registerEvents(new ChatEvent(), this);
				// Make folder for chat logs
				Bukkit.getLogger().info("[AdminBase] Looking for chatlog...");
				// prep file
				File chatFile = new File(this.getDataFolder() + File.separator + "chatlogs");
				// If DNE make it
				if (!chatFile.exists()) {
					chatFile.mkdir();
					Bukkit.getLogger().info("[AdminBase] Chatlog file made...");
				}
			} else {
				// Only a console notice. Chat search still runs, but it finds only day folders
				// that already exist.
				Bukkit.getServer().getConsoleSender().sendMessage("[AdminBase] " + ChatColor.RED
						+ "You do not have chat logging enabled, to use this feature please enable it!");
			}
			// if command logging is enabled
			if (getConfig().getBoolean("log-commands")) {
				// The command listener, its folder and the commands map are set up only while
				// log-commands is true.
				Bukkit.getServer().getPluginManager().registerEvents(new CommandEvent(), this);
				// Make folder for command logs
				Bukkit.getLogger().info("[AdminBase] Looking for commandlog...");
				// prep file
				File commandFile = new File(this.getDataFolder() + File.separator + "commandlogs");
				// If DNE make it
				if (!commandFile.exists()) {
					commandFile.mkdir();
					Bukkit.getLogger().info("[AdminBase] Commandlog file made...");
				}
				// Find the commands
				Bukkit.getLogger().info("[AdminBase] Finding commands...");
				// Every loaded plugin is scanned once here, this one included. A plugin whose
				// description declares no commands is skipped.
				for (Plugin plugin : Bukkit.getServer().getPluginManager().getPlugins()) {
					if (!(plugin.getDescription().getCommands() == null)) {
						Map<String, Map<String, Object>> pluginCommands = plugin.getDescription().getCommands();
						for (int i = 0; i < pluginCommands.size(); i++) {
							// The key array is rebuilt on every pass. The map does not change
							// meanwhile, so index i names the i-th key each time.
							String command = (String) pluginCommands.keySet().toArray()[i];
							// Only declared command names are recorded, not aliases. A name
							// declared by two plugins keeps the plugin scanned last.
							commands.put(command, plugin.getName());
							// Added once per command, so a plugin declaring three commands appears
							// three times.
							rplugins.add(plugin);
							Bukkit.getLogger().info("[AdminBase] Registering " + command + " from " + plugin.getName());
						}
					}
				}
			} else {
				Bukkit.getServer().getConsoleSender().sendMessage("[AdminBase] " + ChatColor.RED
						+ "You do not have command logging enabled, to use this feature please enable it!");
			}
			// Iterate through all players, make a file for any currently online
			// players
			for (Player p : Bukkit.getOnlinePlayers()) {
				// Players online when this runs, as after a reload, joined before JoinEvent was
				// registered, so their files are made here.
				fm.makePlayerFile(p);
			}
		} else {
			// All connection values are read as strings. The port stays text, as in the defaults.
			String host = this.getConfig().getString("mysql.host");
			String port = this.getConfig().getString("mysql.port");
			String user = this.getConfig().getString("mysql.user");
			String pass = this.getConfig().getString("mysql.pass");
			String database = this.getConfig().getString("mysql.database");

			SQLManager sql = new SQLManager(host, port, user, pass, database);
			// A null connection is the only failure checked here.
			Connection conn = sql.open();
			if (conn != null) {
				// The Cache holds the open connection and the enable time in milliseconds.
				c = new Cache(conn, System.currentTimeMillis());
				// In this mode no folders are made and the commands map stays empty, so command
				// search labels every command Unknown.
				Bukkit.getServer().getPluginManager().registerEvents(new JoinEvent(c), this);
				Bukkit.getServer().getPluginManager().registerEvents(new ChatEvent(c), this);
				Bukkit.getServer().getPluginManager().registerEvents(new CommandEvent(c), this);
				Bukkit.getConsoleSender().sendMessage("[AdminBase] Connection confirmed!");
			} else {
				Bukkit.getConsoleSender().sendMessage("[AdminBase] Error while trying to establish MySQL connection!");
				// The plugin disables itself with c still null, which onDisable checks before
				// saving.
				Bukkit.getPluginManager().disablePlugin(this);
			}
		}
	}

	/**
	 * Saves the cache only in MySQL mode, then writes config.yml back on every disable.
	 */
	@Override
	public void onDisable() {
		if (this.getConfig().getBoolean("use-mysql")) {
			for (Player p : Bukkit.getOnlinePlayers()) {
				if (p.hasPermission("adminbase.commands.adminbase")) {
					// Players with the base permission are told before the save starts.
					p.sendMessage(ChatColor.BLUE + "[AdminBase] Logging cache data...");
				}
			}
			// The cache is missing when the MySQL connection could not be opened
			if (c != null) {
				c.saveToDatabase();
			}
		}
		// Writes the in-memory config back to config.yml, defaults included.
		getConfig().options().copyDefaults(true);
		saveConfig();
	}

	/**
	 * Handles /adminbase and /ab. Players need adminbase.commands.adminbase plus one permission
	 * per subcommand. The console needs none but has only chat and command and gets the help text
	 * for anything else. A false return makes Bukkit send the usage text from plugin.yml.
	 */
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
		// Create a new player object
		Player p = null;
		// if the sender was a player
		if (sender instanceof Player) {
			// Set up the player object
			p = (Player) sender;
			// Checked before the label, so a player without it gets the no-permission reply for
			// any label routed here.
			if (p.hasPermission("adminbase.commands.adminbase")) {
				// commandLabel is the alias actually typed. Any other label sends a player nothing
				// and returns true.
				if (commandLabel.equalsIgnoreCase("adminbase") || commandLabel.equalsIgnoreCase("ab")) {
					// Check how many arguments there are
					if (args.length > 0) {
						// If the first arg was help
						if (args[0].equalsIgnoreCase("help")) {
							p.sendMessage(ChatColor.BLUE + "---------[AdminBase]---------");
							p.sendMessage(ChatColor.GREEN + "/adminbase | /ab" + ChatColor.GOLD + " - "
									+ ChatColor.BLUE + "Base command, returns help message");
							p.sendMessage(ChatColor.GREEN + "/adminbase check <player> | /ab check <player>"
									+ ChatColor.GOLD + " - " + ChatColor.BLUE + "Used for checking a player's data");
							p.sendMessage(ChatColor.GREEN + "/adminbase chat | /ab chat" + ChatColor.GOLD + " - "
									+ ChatColor.BLUE
									+ "Used for searching chat logs, type /adminbase chat help for information");
							p.sendMessage(ChatColor.GREEN + "/adminbase command | /ab command" + ChatColor.GOLD
									+ " - " + ChatColor.BLUE
									+ "Used for searching command logs, type /adminbase command help for information");
						} else if (args[0].equalsIgnoreCase("check")) {
							// The lookup needs its own permission on top of the base one.
							if (p.hasPermission("adminbase.commands.check")) {
								if (args.length > 1) {
									// Return a player object for the given name
									OfflinePlayer checkP = Bukkit.getServer().getOfflinePlayer(args[1]);
									// Check if a file exists for that player
									if (fm.fileForPlayer(checkP)) {
										// Can hold several UUIDs for one name, and each then gets
										// its own numbered block.
										List<String> uuidsFound;
										// Try to find UUID of target player
										uuidsFound = fm.UUIDOf(checkP.getName());
										if (uuidsFound.size() >= 2) {
											p.sendMessage(ChatColor.BLUE + "[AdminBase] We found " + ChatColor.AQUA
													+ uuidsFound.size() + ChatColor.BLUE + " results for "
													+ ChatColor.AQUA + checkP.getName());
											// A UUID with no file under players is skipped
											// silently but keeps its number in the count.
											for (String uuid : uuidsFound) {
												// Prep config file
												File f = new File(this.getDataFolder() + File.separator + "players"
														+ File.separator + uuid + ".yml");
												// If the file exists
												if (f.exists()) {
													// Returning all data for
													// the UUID
													p.sendMessage(
															ChatColor.GOLD + "Result #" + (uuidsFound.indexOf(uuid)
																	+ 1));
													// Current name
													p.sendMessage(ChatColor.BLUE + "Current name: " + ChatColor.AQUA
															+ fm.getRecentName(uuid));
													// Other names
													List<String> names = fm.getNames(uuid);
													// Format a string for the
													// other names
													String otherNames = "";
													// Iterate through all names
													// found
													for (String name : names) {
														// If this is not the last name
														if ((names.indexOf(name) + 1) != names.size()) {
															// Add name and comma
															otherNames = otherNames + name + ", ";
														} else {
															otherNames = otherNames + name;
														}
													}
													// Return other names
													p.sendMessage(ChatColor.BLUE + "Other names: " + ChatColor.AQUA
															+ otherNames);
													// Current ip
													p.sendMessage(ChatColor.BLUE + "Current IP: " + ChatColor.AQUA
															+ fm.getRecentIp(uuid));
													// Other IPs
													List<String> ips = fm.getIps(uuid);
													// Format a string for the
													// other IPs
													String otherips = "";
													// Iterate through all IPs
													// found
													for (String ip : ips) {
														// If this is not the last IP
														if ((ips.indexOf(ip) + 1) != ips.size()) {
															// Add IP and comma
															otherips = otherips + ip + ", ";
														} else {
															otherips = otherips + ip;
														}
													}
													// Return other IPs
													p.sendMessage(ChatColor.BLUE + "Other IPs: " + ChatColor.AQUA
															+ otherips);
												}
											}
											return true;
										} else {
											// This branch takes fewer than two results, and get(0)
											// needs at least one, which the fileForPlayer check
											// above is relied on for.
											String uuid = uuidsFound.get(0);
											// The count shown is fixed at 1, and the block below
											// is numbered "#1".
											p.sendMessage(ChatColor.BLUE + "[AdminBase] We found " + ChatColor.AQUA
													+ 1 + ChatColor.BLUE + " result for "
													+ ChatColor.AQUA + checkP.getName());

											// Prep config file
											File f = new File(this.getDataFolder() + File.separator + "players"
													+ File.separator + uuid + ".yml");
											// If the file exists
											if (f.exists()) {
												// Returning all data for
												// the UUID
												p.sendMessage(
														ChatColor.GOLD + "Result #" + (uuidsFound.indexOf(uuid)
																+ 1));
												// Current name
												p.sendMessage(ChatColor.BLUE + "Current name: " + ChatColor.AQUA
														+ fm.getRecentName(uuid));
												// Other names
												List<String> names = fm.getNames(uuid);
												// Format a string for the
												// other names
												String otherNames = "";
												// Iterate through all names
												// found
												for (String name : names) {
													// If this is not the last name
													if ((names.indexOf(name) + 1) != names.size()) {
														// Add name and comma
														otherNames = otherNames + name + ", ";
													} else {
														otherNames = otherNames + name;
													}
												}
												// Return other names
												p.sendMessage(ChatColor.BLUE + "Other names: " + ChatColor.AQUA
														+ otherNames);
												// Current ip
												p.sendMessage(ChatColor.BLUE + "Current IP: " + ChatColor.AQUA
														+ fm.getRecentIp(uuid));
												// Other IPs
												List<String> ips = fm.getIps(uuid);
												// Format a string for the
												// other IPs
												String otherips = "";
												// Iterate through all IPs
												// found
												for (String ip : ips) {
													// If this is not the last IP
													if ((ips.indexOf(ip) + 1) != ips.size()) {
														// Add IP and comma
														otherips = otherips + ip + ", ";
													} else {
														otherips = otherips + ip;
													}
												}
												// Return other IPs
												p.sendMessage(ChatColor.BLUE + "Other IPs: " + ChatColor.AQUA
														+ otherips);
											}
										}
										return true;
									} else {
										// getOfflinePlayer returns an object for any name, even
										// one never seen, so a name is known only by having a
										// file.
										p.sendMessage(ChatColor.BLUE + "[AdminBase] This player has never played before!");
									}
								} else {
									// Reached with "check" and no player name.
									mes.wrongFormat(p, "/adminbase check <playername>");
								}
							} else {
								mes.noPermission(p);
							}
						} else if (args[0].equalsIgnoreCase("chat")) {
							// Chat search needs its own permission on top of the base one.
							if (p.hasPermission("adminbase.commands.chat")) {
								// Are there any other commands? time? player?
								// search for message
								if (args.length > 1) {
									// Create new list
									List<String> modifiers = new ArrayList<>();
									// Keys used are page, player, time and searchTerms. A modifier
									// is found by substring anywhere in the argument, and its
									// value is everything after the first colon, so "xp:abc" also
									// sets player to "abc". One argument can set several keys:
									// "s:chat:x" holds both "s:" and "t:", so it sets searchTerms
									// and time to "chat:x". A later argument replaces an earlier
									// one with the same key.
									HashMap<String, String> detectedMods = new HashMap<>();
									// Add any new args to list
									for (int place = 1; place < args.length; place++) {
										// args[0] is the subcommand, so modifiers start at index
										// 1.
										modifiers.add(args[place]);
									}
									// If the help modifier was found
									if (modifiers.contains("help")) {
										// Only an argument that is exactly "help" in lower case
										// shows this, so "HELP" or "p:help" does not.
										p.sendMessage(ChatColor.BLUE + "---------[AdminBase]---------");
										p.sendMessage(ChatColor.GREEN
												+ "The /adminbase chat command used to search through the chat logs, it has a few modifiers to narrow your search.");
										p.sendMessage(ChatColor.GOLD + "Modifier t: " + ChatColor.GREEN
												+ "This modifier is used to give a time frame to search through, example: "
												+ ChatColor.BLUE + "t:5m" + ChatColor.GREEN
												+ " This would return all logged data made within the last 5 minutes, the time modifiers are s = second, m = minute, h = hour, d = day, and w = week");
										p.sendMessage(ChatColor.GOLD + "Modifier s: " + ChatColor.GREEN
												+ "This modifier is used to search for specific chat, example: "
												+ ChatColor.BLUE + "s:remove,fill,set" + ChatColor.GREEN
												+ " This would return all logged data matching the terms given, you can have as many terms as you want, but you have to seperate them with a comma, (,)");
										p.sendMessage(ChatColor.GOLD + "Modifier p: " + ChatColor.GREEN
												+ "This modifier is used to search for a specific player's logged chat, example: "
												+ ChatColor.BLUE + "p:Marlow" + ChatColor.GREEN
												+ " This would return all of chats that Marlow has made");
										p.sendMessage(ChatColor.GOLD + "Modifier page: " + ChatColor.GREEN
												+ "This modifier is used to search through specific pages in a query, example: "
												+ ChatColor.BLUE + "page:3" + ChatColor.GREEN
												+ " This would give you page 3 of your query");
										p.sendMessage(ChatColor.GOLD + "Example command: " + ChatColor.BLUE
												+ "/adminbase chat p:Marlow t:3d s:Adminbase page:4");
										p.sendMessage(ChatColor.GREEN
												+ "This command would give you page 3 all of the times the player Marlow has said AdminBase in the last 3 days.");
										return true;
									}
									// Set the page variable to 1
									detectedMods.put("page", "1");
									// Loop through each argument placed
									for (String modifier : modifiers) {
										// Is it the page modifier
										if (modifier.contains("page:")) {
											// Split the arg into the key "page"
											// and the value given by the user
											String[] pars = modifier.split(":", 2);
											// Add the key and value to the
											// hashmap
											detectedMods.put("page", pars[1]);
										}
										// Is it the player modifier
										if (modifier.contains("p:")) {
											// Split the arg into the key
											// "player" and the value given by
											// the user
											String[] pars = modifier.split(":", 2);
											// Add the key and value to the
											// hashmap
											detectedMods.put("player", pars[1]);
										}
										// Is it the time modifier
										if (modifier.contains("t:")) {
											// Split the arg into the key "time"
											// and the value given by the user
											String[] pars = modifier.split(":", 2);
											// Add the key and value to the
											// hashmap
											detectedMods.put("time", pars[1]);
										}
										// Is it the search modifier
										if (modifier.contains("s:")) {
											// Split the arg into the key
											// "search" and the value given by
											// the user
											String[] pars = modifier.split(":", 2);
											// Add the key and value to the
											// hashmap
											detectedMods.put("searchTerms", pars[1]);
										}

									}

									// "t:" with nothing after it counts as no time and gets the
									// "enter a time" reply at the end of this branch.
									if (detectedMods.containsKey("time") && !detectedMods.get("time").isEmpty()) {
										String unFormattedTime = detectedMods.get("time");
										// The last character is the unit and the rest is the
										// amount, so "t:90m" gives unit "m" and amount "90". "t:5"
										// leaves an empty amount and is refused as not a number.
										String tformat = unFormattedTime.substring(unFormattedTime.length() - 1);
										String baseTime = unFormattedTime.substring(0, unFormattedTime.length() - 1);
										// Example: "t:90m" gives 90 * 60000 = 5400000 ms. The
										// range stays 0 for any unit other than s, m, h, d or w,
										// so only today and yesterday are scanned and the cut-off
										// is the present moment. No upper bound is checked, and a
										// product past Long.MAX_VALUE wraps.
										long timeRange = 0;
										try {
											// Parsed once here only to reject an amount that is
											// not a whole number. A signed amount such as "-5m"
											// passes and gives a negative range, which puts the
											// cut-off in the future.
											Long.parseLong(baseTime);
										} catch (NumberFormatException e) {
											p.sendMessage(
													ChatColor.BLUE + "[AdminBase] Please enter a number for the time!");
											return false;
										}

										// Seconds
										if (tformat.equals("s")) {
											// Base time * 1000 milliseconds
											timeRange = Long.parseLong(baseTime) * 1000;
											// Minutes
										} else if (tformat.equals("m")) {
											// Base time * 1000 milliseconds *
											// 60 seconds
											timeRange = Long.parseLong(baseTime) * 60000;
											// Hours
										} else if (tformat.equals("h")) {
											// Base time * 1000 milliseconds *
											// 60 seconds * 60 minutes
											timeRange = Long.parseLong(baseTime) * 3600000;
											// Days
										} else if (tformat.equals("d")) {
											// Base time * 1000 milliseconds *
											// 60 seconds * 60 minutes * 24 hours
											timeRange = Long.parseLong(baseTime) * 86400000;
											// Weeks
										} else if (tformat.equals("w")) {
											// Base time * 1000 milliseconds *
											// 60 seconds * 60 minutes * 24 hours *
											// 7 days
											timeRange = Long.parseLong(baseTime) * 604800000;
										}
										// Dateformat
										DateTimeFormatter format = DateTimeFormatter.ofPattern("dd-MM-yyyy");
										// Day folders are looked up by this date in the server's
										// default zone, written as two-digit day, two-digit month
										// and four-digit year joined by dashes. Folders written
										// under another pattern or zone are never found.
										LocalDateTime now = LocalDateTime.now();
										// Today's date as a folder name
										String snow = now.format(format);
										// Files to scan
										List<File> filesToScan = new ArrayList<>();
										// If the time is more than 1 day in
										// milliseconds
										if (timeRange > 86400000) {
											// Is it less than one week
											if (timeRange < 604800000) {
												// Get the range in days, a part of a day counting as a whole one
												long days = (timeRange + 86399999) / 86400000;
												// Check the folder of each
												// day in the range
												for (int i = 0; i <= days; i++) {
													// The loop runs from 0 to days inclusive because the
													// range ends at the present time of day and so
													// reaches one calendar day further back. For 36h,
													// days = (129600000 + 86399999) / 86400000 = 2, and
													// today plus the two days before are checked.
													if (new File(this.getDataFolder() + File.separator + "chatlogs"
															+ File.separator + now.minusDays(i).format(format)).exists()) {
														filesToScan.add(new File(this.getDataFolder() + File.separator
																+ "chatlogs" + File.separator + now.minusDays(i).format(format)));
													}
												}
											} else {
												// Get the range in weeks, a part of a week counting as a whole one
												long weeks = (timeRange + 604799999) / 604800000;
												// Loop through each day of the
												// range, today first
												for (int i = 0; i <= (7 * weeks); i++) {
													// Remove the days from now
													LocalDateTime day = now.minusDays(i);
													// Make sure that is in the correct format, because thats how
													// we do folder names for logs
													String sday = day.format(format);
													// If that file exists add to files to scan
													if (new File(this.getDataFolder() + File.separator + "chatlogs"
															+ File.separator + sday).exists()) {
														// Scanning is rounded up to whole weeks. For 10d,
														// weeks = (864000000 + 604799999) / 604800000 = 2,
														// so days 0 to 14, fifteen folders, are checked.
														// Exactly 1w gives weeks = 1 and eight folders.
														filesToScan.add(new File(this.getDataFolder() + File.separator
																+ "chatlogs" + File.separator + sday));
													}
												}
											}
										} else {
											// Scan today and yesterday
											LocalDateTime yesterday = now.minusDays(1);
											// A range of up to exactly one day, 86400000 included,
											// lands here. Yesterday is needed because such a range
											// can start before midnight.
											String syesterday = yesterday.format(format);
											// Folder order does not matter here. The results
											// TreeMap orders keys as strings, which is oldest
											// first as long as every timestamp has the same number
											// of digits.
											if (new File(this.getDataFolder() + File.separator + "chatlogs"
													+ File.separator + syesterday).exists()) {
												filesToScan.add(new File(this.getDataFolder() + File.separator
														+ "chatlogs" + File.separator + syesterday));
											}
											if (new File(this.getDataFolder() + File.separator + "chatlogs"
													+ File.separator + snow).exists()) {
												filesToScan.add(new File(this.getDataFolder() + File.separator
														+ "chatlogs" + File.separator + snow));
											}
										}
										if (filesToScan.size() == 0) {
											// TELL SENDER THERE WERE NO LOGS
											p.sendMessage(ChatColor.BLUE + "[AdminBase] We found no logs in this timespan!");
											// A false return makes Bukkit also send the command's
											// usage text from plugin.yml after this message.
											return false;
										}

										// Set a search limit
										long searchingTime = System.currentTimeMillis() - timeRange;
										// Results keyed by "time&date", each
										// holding <name, message>
										Map<String, Map<String, String>> results = new TreeMap<>();
										// If no player was detected
										if (!detectedMods.containsKey("player")) {
											// Loop through all chatlogs made in the last time frame
											// each day folder
											for (File f : filesToScan) {
												// Loop through all the players
												// who spoke that day
												for (File config : f.listFiles()) {
													// Load player's chatlog
													YamlConfiguration yaml = YamlConfiguration.loadConfiguration(config);
													// If the chats section exists
													if (!(yaml.getConfigurationSection("chats") == null)) {
														// Loop through each time the player spoke
														for (String chatTime : yaml.getConfigurationSection("chats")
																.getKeys(false)) {
															// If the time is after the search limit(inside the specified time range)
															if (Long.parseLong(chatTime) >= searchingTime) {
																// The folders only narrow which files are read; the
																// exact cut is the comparison against now minus the
																// range. Every key under chats must be a decimal
																// millisecond timestamp, and any other key throws
																// NumberFormatException out of onCommand. Each
																// result holds one pair, player name to message.
																Map<String, String> messData = new TreeMap<>();
																// TreeMap rejects a null key, so every log file read
																// here must carry player-name.
																messData.put(yaml.getString("player-name"),
																		yaml.getString("chats." + chatTime));
																// BIG ASSUMPTION:
																// There are not two chats in one millisecond
																results.put((chatTime + "&" + f.getName()),
																		messData);
															}
														}
													}
												}
											}
										} else {
											// A player was found in the query!!
											for (File f : filesToScan) {
												for (File config : fm.getChildFiles(f)) {
													// Files in a day folder are expected to be named
													// "<prefix>&<player name>.yml". A name without "&"
													// leaves one element, and fileName[1] throws.
													String[] fileName = config.getName().split("&", 2);
													// The filter takes the player from the file name,
													// ignoring case, so p:abc matches a file ending in
													// "&ABC.yml". The name shown in the output comes
													// from player-name inside the file.
													if (fileName[1]
															.equalsIgnoreCase(detectedMods.get("player") + ".yml")) {
														// Load player's chatlog
														YamlConfiguration yaml = YamlConfiguration
																.loadConfiguration(config);
														// If the chats section
														// exists
														if (!(yaml.getConfigurationSection("chats") == null)) {
															// Loop through each
															// time the player
															// spoke
															for (String chatTime : yaml
																	.getConfigurationSection("chats").getKeys(false)) {
																// If the time is
																// inside the
																// specified
																// time range
																if (Long.parseLong(chatTime) >= searchingTime) {
																	Map<String, String> messData = new TreeMap<>();
																	messData.put(yaml.getString("player-name"),
																			yaml.getString("chats." + chatTime));
																	// BIG ASSUMPTION:
																	// There are not two chats in one millisecond
																	results.put(
																			(chatTime + "&" + f.getName()),
																			messData);
																}
															}
														}
													}
												}
											}
										}

										// If there were any chats found or that
										// match the player parameter
										if (results.size() != 0) {
											// If no search terms were given
											if (!detectedMods.containsKey("searchTerms")) {

												// Up to 10 results go on one page and the page
												// modifier is ignored, so page:5 on 7 results still
												// shows all 7.
												if (results.size() > 10) {
													// Modifier applied to keep
													// track of current page
													int i = -1;
													// The 1 to 8 digit pattern keeps page * 10 inside
													// int range, since 99999999 * 10 = 999999990. A page
													// such as "abc", "-2", "2.5" or a nine digit number
													// leaves i at -1 and gets the "does not exist"
													// reply.
													if (detectedMods.get("page").matches("[0-9]{1,8}")) {
														// Page n starts at index (n - 1) * 10. With 23
														// results, page 3 starts at index 20 and the loop
														// below shows indices 20 to 22. Page 0 gives -10 and
														// is refused with the negative sentinel.
														i = (Integer.parseInt(detectedMods.get("page")) * 10) - 10;
													}
													// A page that is no number, page 0 and a page after the last one do not exist
													if (i < 0 || i >= results.size()) {
														p.sendMessage(ChatColor.BLUE + "[AdminBase] This page does not exist!");
														return false;
													}
													p.sendMessage(ChatColor.BLUE + "[AdminBase] We found "
															+ ChatColor.GOLD + results.size() + ChatColor.BLUE
															+ " results!");
													// The page count rounds up: 23 results give
													// ceil(2.3) = 3. The current page is shown as typed,
													// so page:03 shows "03".
													p.sendMessage(ChatColor.BLUE + "-----" + ChatColor.GOLD + "("
															+ detectedMods.get("page") + "/"
															+ ((int) Math.ceil(results.size() / 10F)) + ")"
															+ ChatColor.BLUE + "-----");
													// Starting point is 10 *
													// the page th time in the
													// query
													// Stop loooping when you
													// have 10 results displayed
													// (per page)
													for (; i < 10 * Integer
															.parseInt(detectedMods.get("page")); i++) {
														// Get the key (time &
														// date)
														String unformated = (String) results.keySet().toArray()[i];
														// Keys have the form "<millis>&<folder name>". The
														// limit of 2 keeps any later "&" inside the folder
														// part.
														String[] datetime = unformated.split("&", 2);
														String date = datetime[1];
														// The lookup below rebuilds the key from this parsed
														// value. It therefore matches only when the stored
														// timestamp has no leading zeros or sign, because
														// Long.toString drops them.
														long millis = Long.parseLong(datetime[0]);

														// The time of day on the server's clock, as the date folders are
														long local = millis + TimeZone.getDefault().getOffset(millis);
														// Example: with a zone offset of +3600000 and a
														// timestamp at 23:30:00 UTC, local lands on 00:30:00
														// of the next day, so hour is 0 and minute is 30.
														long second = (local / 1000) % 60;
														long minute = (local / (1000 * 60)) % 60;
														long hour = (local / (1000 * 60 * 60)) % 24;

														String time = String.format("%02d:%02d:%02d", hour, minute,
																second);
														// Only one leading zero is cut: "09:05:03" becomes
														// "9:05:03", and "00:12:00" becomes "0:12:00".
														if (time.startsWith("0")) {
															time = time.substring(1, time.length());
														}
														// Now get the player's
														// message for that
														// timestamp
														Map<String, String> messData = results
																.get((millis + "&" + date));
														// Get the name of the
														// person who said the
														// chat (index 0 because
														// there is only one key
														// value pair)
														String name = (String) messData.keySet().toArray()[0];
														// Get the message
														String mess = messData.get(name);
														// Send the formatted
														// message
														p.sendMessage(
																ChatColor.BLUE + name + " : " + ChatColor.AQUA + mess
																		+ ChatColor.BLUE + " : " + ChatColor.GOLD + time
																		+ ChatColor.BLUE + " : " + ChatColor.GREEN
																		+ date);
														// Ends a partial last page after its final result.
														// With 23 results on page 3 this returns after index
														// 22, before the key array would be read past its
														// end at index 23.
														if ((i + 1) > (results.size() - 1)) {
															return true;
														}
													}
													// Reached when the page was full, after exactly ten
													// results.
													return true;
												} else {
													// Send the user the number
													// of results found
													p.sendMessage(ChatColor.BLUE + "[AdminBase] We found "
															+ ChatColor.GOLD + results.size() + ChatColor.BLUE
															+ " results!");
													// The header is fixed at "(1/1)" because at most ten
													// results reach this branch.
													p.sendMessage(ChatColor.BLUE + "-----" + ChatColor.GOLD + "(1/1)"
															+ ChatColor.BLUE + "-----");
													// Loop through every result
													for (int i = 0; i < results.size(); i++) {
														// Get the key (time &
														// date)
														String unformated = (String) results.keySet().toArray()[i];
														String[] datetime = unformated.split("&", 2);
														String date = datetime[1];
														long millis = Long.parseLong(datetime[0]);

														// The time of day on the server's clock, as the date folders are
														long local = millis + TimeZone.getDefault().getOffset(millis);
														long second = (local / 1000) % 60;
														long minute = (local / (1000 * 60)) % 60;
														long hour = (local / (1000 * 60 * 60)) % 24;

														String time = String.format("%02d:%02d:%02d", hour, minute,
																second);
														if (time.startsWith("0")) {
															time = time.substring(1, time.length());
														}
														// Now get the player's
														// message for that
														// timestamp
														Map<String, String> messData = results
																.get((millis + "&" + date));
														// Get the name of the
														// person who said the
														// chat (index 0 because
														// there is only one key
														// value pair)
														String name = (String) messData.keySet().toArray()[0];
														// Get the message
														String mess = messData.get(name);
														// Send the formatted
														// message
														p.sendMessage(
																ChatColor.BLUE + name + " : " + ChatColor.AQUA + mess
																		+ ChatColor.BLUE + " : " + ChatColor.GOLD + time
																		+ ChatColor.BLUE + " : " + ChatColor.GREEN
																		+ date);
													}
													return true;
												}
											} else {
												// Narrow the results down to
												// messages containing a search
												// term
												Map<String, Map<String, String>> searchedresults = new TreeMap<>();
												// Loop through each chat found
												for (int i = 0; i < results.size(); i++) {
													// keySet().toArray() is rebuilt for each index. The
													// map is not changed inside this loop, so index i
													// names the same key every time.
													Map<String, String> data = results
															.get(results.keySet().toArray()[i]);
													// Get the thus far narrowed
													// messages
													String mess = data.get(data.keySet().toArray()[0]);
													// Get the raw search data
													String unformattedSearch = detectedMods.get("searchTerms");
													// Split it by comma
													String[] terms = unformattedSearch.split(",");
													// Loop through each term
													for (String term : terms) {
														// If the mesage contains the search term
														if (mess.toLowerCase().contains(term.toLowerCase())) {
															// Add it to the new search results hashmap
															searchedresults.put((String) results.keySet().toArray()[i],
																	data);
														}
													}
												}

												// If there were chats that contained a search term
												if (searchedresults.size() != 0) {
													// More than 10 results are split into pages
													if (searchedresults.size() > 10) {
														// Modifier applied to keep track of current page
														int i = -1;
														// The same page rule as above, applied to the
														// narrowed results. Their count decides both the
														// page limit and the page count.
														if (detectedMods.get("page").matches("[0-9]{1,8}")) {
															i = (Integer.parseInt(detectedMods.get("page")) * 10) - 10;
														}
														// A page that is no number, page 0 and a page after the last one do not exist
														if (i < 0 || i >= searchedresults.size()) {
															p.sendMessage(ChatColor.BLUE + "[AdminBase] This page does not exist!");
															return false;
														}
														// The count shown is that of the messages matching a
														// term, not of all messages in the time range.
														p.sendMessage(
																ChatColor.BLUE + "[AdminBase] We found " + ChatColor.GOLD
																		+ searchedresults.size() + ChatColor.BLUE
																		+ " results!");
														p.sendMessage(ChatColor.BLUE + "-----" + ChatColor.GOLD + "("
																+ detectedMods.get("page") + "/"
																+ ((int) Math.ceil(searchedresults.size() / 10F)) + ")"
																+ ChatColor.BLUE + "-----");
														// Starting point is 10 * the page th time in the query
														// Stop loooping when you have 10 results displayed (per page)
														for (; i < 10
																* Integer.parseInt(detectedMods.get("page")); i++) {
															// Get the key (time
															// & date)
															String unformated = (String) searchedresults.keySet()
																	.toArray()[i];
															String[] datetime = unformated.split("&", 2);
															String date = datetime[1];
															long millis = Long.parseLong(datetime[0]);

															// The time of day on the server's clock, as the date folders are
															long local = millis + TimeZone.getDefault().getOffset(millis);
															long second = (local / 1000) % 60;
															long minute = (local / (1000 * 60)) % 60;
															long hour = (local / (1000 * 60 * 60)) % 24;

															String time = String.format("%02d:%02d:%02d", hour, minute,
																	second);
															if (time.startsWith("0")) {
																time = time.substring(1, time.length());
															}
															// Now get the
															// player's message
															// for that
															// timestamp
															Map<String, String> messData = searchedresults
																	.get((millis + "&" + date));
															// Get the name of
															// the person who
															// said the chat
															// (index 0 because
															// there is only one
															// key value pair)
															String name = (String) messData.keySet().toArray()[0];
															// Get the message
															String mess = messData.get(name);
															// Send the
															// formatted message
															p.sendMessage(ChatColor.BLUE + name + " : " + ChatColor.AQUA
																	+ mess + ChatColor.BLUE + " : " + ChatColor.GOLD
																	+ time + ChatColor.BLUE + " : " + ChatColor.GREEN
																	+ date);
															// Stops a partial last page after its final narrowed
															// result.
															if ((i + 1) > (searchedresults.size() - 1)) {
																return true;
															}
														}
														return true;
													} else {
														// Send the user the number of results found
														p.sendMessage(ChatColor.BLUE + "[AdminBase] We found "
																+ ChatColor.GOLD + searchedresults.size()
																+ ChatColor.BLUE + " results!");
														p.sendMessage(ChatColor.BLUE + "-----" + ChatColor.GOLD
																+ "(1/1)" + ChatColor.BLUE + "-----");
														// Loop through every
														// result
														for (int i = 0; i < searchedresults.size(); i++) {
															// Get the key (time
															// & date)
															String unformated = (String) searchedresults.keySet()
																	.toArray()[i];
															String[] datetime = unformated.split("&", 2);
															String date = datetime[1];
															long millis = Long.parseLong(datetime[0]);

															// The time of day on the server's clock, as the date folders are
															long local = millis + TimeZone.getDefault().getOffset(millis);
															long second = (local / 1000) % 60;
															long minute = (local / (1000 * 60)) % 60;
															long hour = (local / (1000 * 60 * 60)) % 24;

															String time = String.format("%02d:%02d:%02d", hour, minute,
																	second);
															if (time.startsWith("0")) {
																time = time.substring(1, time.length());
															}
															// Now get the
															// player's message
															// for that
															// timestamp
															Map<String, String> messData = searchedresults
																	.get((millis + "&" + date));
															// Get the name of
															// the person who
															// said the chat
															// (index 0 because
															// there is only one
															// key value pair)
															String name = (String) messData.keySet().toArray()[0];
															// Get the message
															String mess = messData.get(name);
															// Send the
															// formatted message
															p.sendMessage(ChatColor.BLUE + name + " : " + ChatColor.AQUA
																	+ mess + ChatColor.BLUE + " : " + ChatColor.GOLD
																	+ time + ChatColor.BLUE + " : " + ChatColor.GREEN
																	+ date);
														}
														return true;
													}
												} else {
													// Messages were found in the range, but none
													// contains any of the terms.
													p.sendMessage(ChatColor.BLUE
															+ "[AdminBase] We found no results matching your query!");
													return true;
												}
											}
										} else {
											// No message in the read folders is at or after the
											// cut-off. True is returned, so no usage text follows.
											p.sendMessage(ChatColor.BLUE
													+ "[AdminBase] We found no results matching your query!");
											return true;
										}
									} else {
										// Also reached with "t:" and no value.
										p.sendMessage(ChatColor.BLUE + "[AdminBase] Please enter a time to search!");
										return true;
									}

								} else {
									// Reached when "chat" is given with nothing after it.
									mes.wrongFormat(p, "Please visit http://docs.example/adminbase/ for information on /adminbase chat");
								}
							} else {
								mes.noPermission(p);
							}
						} else if (args[0].equalsIgnoreCase("command")) {
							// If player has the perms for it
							if (p.hasPermission("adminbase.commands.command")) {
								// Are there any other commands? time? player? search for message
								if (args.length > 1) {
									// Create new list
									List<String> modifiers = new ArrayList<>();
									// Parsed by the same substring rule as chat: the value after
									// the first colon, and one argument may set several keys.
									HashMap<String, String> detectedMods = new HashMap<>();
									// Add any new args to list
									for (int place = 1; place < args.length; place++) {
										// args[0] is "command", so modifiers start at index 1.
										modifiers.add(args[place]);
									}
									// Set the page variable to 1
									detectedMods.put("page", "1");
									// If the help modifier was found
									if (modifiers.contains("help")) {
										// Triggered only by an argument that is exactly "help".
										p.sendMessage(ChatColor.BLUE + "---------[AdminBase]---------");
										p.sendMessage(ChatColor.GREEN
												+ "The /adminbase command command used to search through the command logs, it has a few modifiers to narrow your search.");
										p.sendMessage(ChatColor.GOLD + "Modifier t: " + ChatColor.GREEN
												+ "This modifier is used to give a time frame to search through, example: "
												+ ChatColor.BLUE + "t:5m" + ChatColor.GREEN
												+ " This would return all logged data made within the last 5 minutes, the time modifiers are s = second, m = minute, h = hour, d = day, and w = week");
										p.sendMessage(ChatColor.GOLD + "Modifier s: " + ChatColor.GREEN
												+ "This modifier is used to search for specific commands, example: "
												+ ChatColor.BLUE + "s:remove,fill,set" + ChatColor.GREEN
												+ " This would return all logged data matching the terms given, you can have as many terms as you want, but you have to seperate them with a comma, (,)");
										p.sendMessage(ChatColor.GOLD + "Modifier p: " + ChatColor.GREEN
												+ "This modifier is used to search for a specific player's logged commands, example: "
												+ ChatColor.BLUE + "p:Marlow" + ChatColor.GREEN
												+ " This would return all of the commads that Marlow has used");
										p.sendMessage(ChatColor.GOLD + "Modifier page: " + ChatColor.GREEN
												+ "This modifier is used to search through specific pages in a query, example: "
												+ ChatColor.BLUE + "page:3" + ChatColor.GREEN
												+ " This would give you page 3 of your query");
										p.sendMessage(ChatColor.GOLD + "Example command: " + ChatColor.BLUE
												+ "/adminbase command p:Marlow t:3d s:set page:4");
										p.sendMessage(ChatColor.GREEN
												+ "This command would give you page 3 all of the times the player Marlow has used the set command in the last 3 days.");
										return true;
									}

									// Loop through each argument placed
									for (String modifier : modifiers) {
										// Is it the page modifier
										if (modifier.contains("page:")) {
											// Split the arg into the key "page" and the value given by the user
											String[] pars = modifier.split(":", 2);
											// Add the key and value to the hashmap
											detectedMods.put("page", pars[1]);
										}
										// Is it the player modifier
										if (modifier.contains("p:")) {
											// Split the arg into the key
											// "player" and the value given by
											// the user
											String[] pars = modifier.split(":", 2);
											// Add the key and value to the
											// hashmap
											detectedMods.put("player", pars[1]);
										}
										// Is it the time modifier
										if (modifier.contains("t:")) {
											// Split the arg into the key "time"
											// and the value given by the user
											String[] pars = modifier.split(":", 2);
											// Add the key and value to the
											// hashmap
											detectedMods.put("time", pars[1]);
										}
										// Is it the search modifier
										if (modifier.contains("s:")) {
											// Split the arg into the key
											// "search" and the value given by
											// the user
											String[] pars = modifier.split(":", 2);
											// Add the key and value to the
											// hashmap
											detectedMods.put("searchTerms", pars[1]);
										}

									}

									// "t:" with nothing after it counts as no time and gets the
									// "enter a time" reply.
									if (detectedMods.containsKey("time") && !detectedMods.get("time").isEmpty()) {
										String unFormattedTime = detectedMods.get("time");
										// Unit is the last character and amount the rest, so
										// "t:2h" gives 2 * 3600000 = 7200000 ms.
										String tformat = unFormattedTime.substring(unFormattedTime.length() - 1);
										String baseTime = unFormattedTime.substring(0, unFormattedTime.length() - 1);
										long timeRange = 0;
										try {
											// Rejects a non-numeric amount only. An unknown unit
											// leaves the range at 0, so just entries from this
											// moment on qualify.
											Long.parseLong(baseTime);
										} catch (NumberFormatException e) {
											p.sendMessage(ChatColor.BLUE + "[AdminBase] Please enter a number for the time!");
											return false;
										}

										// Seconds
										if (tformat.equals("s")) {
											// Base time * 1000 milliseconds
											timeRange = Long.parseLong(baseTime) * 1000;
											// Minutes
										} else if (tformat.equals("m")) {
											// Base time * 1000 milliseconds * 60 seconds
											timeRange = Long.parseLong(baseTime) * 60000;
											// Hours
										} else if (tformat.equals("h")) {
											// Base time * 1000 milliseconds * 60 seconds * 60 minutes
											timeRange = Long.parseLong(baseTime) * 3600000;
											// Days
										} else if (tformat.equals("d")) {
											// Base time * 1000 milliseconds *
											// 60 seconds * 60 minutes * 24 hours
											timeRange = Long.parseLong(baseTime) * 86400000;
											// Weeks
										} else if (tformat.equals("w")) {
											// Base time * 1000 milliseconds *
											// 60 seconds * 60 minutes * 24 hours *
											// 7 days
											timeRange = Long.parseLong(baseTime) * 604800000;
										}
										// Dateformat
										DateTimeFormatter format = DateTimeFormatter.ofPattern("dd-MM-yyyy");
										// Command logs use the same day-folder names as chat logs,
										// taken from the server's default zone.
										LocalDateTime now = LocalDateTime.now();
										// Today's date as a folder name
										String snow = now.format(format);
										// Files to scan
										List<File> filesToScan = new ArrayList<>();
										// If the time is more than 1 day in
										// milliseconds
										if (timeRange > 86400000) {
											// Is it less than one week
											if (timeRange < 604800000) {
												// Get the range in days, a part of a day counting as a whole one
												long days = (timeRange + 86399999) / 86400000;
												// Check the folder of each
												// day in the range
												for (int i = 0; i <= days; i++) {
													// Today plus the rounded-up number of days before
													// it, as for chat. A 3d range checks four folders.
													if (new File(this.getDataFolder() + File.separator + "commandlogs"
															+ File.separator + now.minusDays(i).format(format)).exists()) {
														filesToScan.add(new File(this.getDataFolder() + File.separator
																+ "commandlogs" + File.separator + now.minusDays(i).format(format)));
													}
												}
											} else {
												// Get the range in weeks, a part of a week counting as a whole one
												long weeks = (timeRange + 604799999) / 604800000;
												// Loop through each day of the
												// range, today first
												for (int i = 0; i <= (7 * weeks); i++) {
													// Remove the days from now
													LocalDateTime day = now.minusDays(i);
													// Make sure that is in the correct format, because thats how
													// we do folder names for logs
													String sday = day.format(format);
													// If that file exists add to files to scan
													if (new File(this.getDataFolder() + File.separator + "commandlogs"
															+ File.separator + sday).exists()) {
														filesToScan.add(new File(this.getDataFolder() + File.separator
																+ "commandlogs" + File.separator + sday));
													}
												}
											}
										} else {
											// Scan today and yesterday
											LocalDateTime yesterday = now.minusDays(1);
											// Up to exactly one day, yesterday and today are both
											// read, since the range can start before midnight.
											String syesterday = yesterday.format(format);
											if (new File(this.getDataFolder() + File.separator + "commandlogs"
													+ File.separator + syesterday).exists()) {
												filesToScan.add(new File(this.getDataFolder() + File.separator
														+ "commandlogs" + File.separator + syesterday));
											}
											if (new File(this.getDataFolder() + File.separator + "commandlogs"
													+ File.separator + snow).exists()) {
												filesToScan.add(new File(this.getDataFolder() + File.separator
														+ "commandlogs" + File.separator + snow));
											}
										}
										// With no folders found, false also brings Bukkit's usage
										// text.
										if (filesToScan.size() == 0) {
											// TELL SENDER THERE WERE NO LOGS
											p.sendMessage(ChatColor.BLUE + "[AdminBase] We found no logs in this timespan!");
											return false;
										}

										// Set a search limit
										long searchingTime = System.currentTimeMillis() - timeRange;
										// Results keyed by "time&date", each
										// holding <name, command>
										Map<String, Map<String, String>> results = new TreeMap<>();
										// If no player was detected
										if (!detectedMods.containsKey("player")) {
											// Loop through all command logs made in the last time frame
											// each day folder
											for (File f : filesToScan) {
												// Loop through all the players who ran a command that day
												for (File config : f.listFiles()) {
													// Load player's commandlog
													YamlConfiguration yaml = YamlConfiguration.loadConfiguration(config);
													// If the commands section exists
													if (!(yaml.getConfigurationSection("commands") == null)) {
														// Loop through each time the player ran a command
														for (String commandTime : yaml
																.getConfigurationSection("commands").getKeys(false)) {
															// If the time is after the search limit(inside the specified time range)
															if (Long.parseLong(commandTime) >= searchingTime) {
																// Every key under commands must be a decimal
																// millisecond timestamp, and each result holds one
																// pair, player name to command.
																Map<String, String> messData = new TreeMap<>();
																// TreeMap rejects a null key, so every command log
																// must carry player-name.
																messData.put(yaml.getString("player-name"),
																		yaml.getString("commands." + commandTime));
																// BIG ASSUMPTION: There are not two commands in one
																// millisecond
																results.put((commandTime + "&" + f.getName()),
																		messData);
															}
														}
													}
												}
											}
										} else {
											// A player was found in the query!!
											for (File f : filesToScan) {
												// Player filtering again goes by the part of the
												// file name after "&".
												for (File config : fm.getChildFiles(f)) {
													// A file name without "&" makes fileName[1] throw.
													String[] fileName = config.getName().split("&", 2);
													// Matched ignoring case against "<player>.yml".
													if (fileName[1]
															.equalsIgnoreCase(detectedMods.get("player") + ".yml")) {
														// Load player's commandlog
														YamlConfiguration yaml = YamlConfiguration
																.loadConfiguration(config);
														// If the commands
														// section exists
														if (!(yaml.getConfigurationSection("commands") == null)) {
															// Loop through each
															// time the player
															// ran a command
															for (String commandTime : yaml
																	.getConfigurationSection("commands")
																	.getKeys(false)) {
																// If the time is
																// inside the
																// specified
																// time range
																if (Long.parseLong(commandTime) >= searchingTime) {
																	Map<String, String> messData = new TreeMap<>();
																	messData.put(yaml.getString("player-name"),
																			yaml.getString("commands." + commandTime));
																	// BIG ASSUMPTION:
																	// There are not two commands in one millisecond
																	results.put(
																			(commandTime + "&" + f.getName()),
																			messData);
																}
															}
														}
													}
												}
											}
										}

										// If there were any commands found or that
										// match the player parameter
										if (results.size() != 0) {
											// If no search terms were given
											if (!detectedMods.containsKey("searchTerms")) {
												// Up to ten commands fit one page and the page
												// modifier is ignored.
												if (results.size() > 10) {
													// Modifier applied to keep
													// track of current page
													int i = -1;
													// Pages outside 1 to 8 digits leave i at -1 and are
													// refused.
													if (detectedMods.get("page").matches("[0-9]{1,8}")) {
														// Page n starts at index (n - 1) * 10, so page 2
														// starts at index 10.
														i = (Integer.parseInt(detectedMods.get("page")) * 10) - 10;
													}
													// A page that is no number, page 0 and a page after the last one do not exist
													if (i < 0 || i >= results.size()) {
														p.sendMessage(ChatColor.BLUE + "[AdminBase] This page does not exist!");
														return false;
													}
													p.sendMessage(ChatColor.BLUE + "[AdminBase] We found "
															+ ChatColor.GOLD + results.size() + ChatColor.BLUE
															+ " results!");
													p.sendMessage(ChatColor.BLUE + "-----" + ChatColor.GOLD + "("
															+ detectedMods.get("page") + "/"
															+ ((int) Math.ceil(results.size() / 10F)) + ")"
															+ ChatColor.BLUE + "-----");
													// Starting point is 10 *
													// the page th time in the
													// query
													// Stop loooping when you
													// have 10 results displayed
													// (per page)
													for (; i < 10 * Integer
															.parseInt(detectedMods.get("page")); i++) {
														// Get the key (time &
														// date)
														String unformated = (String) results.keySet().toArray()[i];
														// Keys are "<millis>&<folder name>", split at the
														// first "&" only.
														String[] datetime = unformated.split("&", 2);
														String date = datetime[1];
														long millis = Long.parseLong(datetime[0]);

														// The time of day on the server's clock, as the date folders are
														long local = millis + TimeZone.getDefault().getOffset(millis);
														// Shown in the server's default zone, including any
														// daylight saving offset for that moment.
														long second = (local / 1000) % 60;
														long minute = (local / (1000 * 60)) % 60;
														long hour = (local / (1000 * 60 * 60)) % 24;

														String time = String.format("%02d:%02d:%02d", hour, minute,
																second);
														if (time.startsWith("0")) {
															time = time.substring(1, time.length());
														}
														// Now get the player's
														// command for that
														// timestamp
														Map<String, String> messData = results
																.get((millis + "&" + date));
														// Get the name of the
														// person who ran the
														// command (index 0 because
														// there is only one key
														// value pair)
														String name = (String) messData.keySet().toArray()[0];
														// Get the command
														String mess = messData.get(name);
														// Stays Unknown for aliases, for commands of plugins
														// not loaded when onEnable ran, and whenever the map
														// was never filled: in MySQL mode or with
														// log-commands off.
														String plugin = "Unknown";
														// This is a linear scan over every registered
														// command name for each result shown.
														for (String command : commands.keySet()) {
															// The first word of the logged command is compared,
															// ignoring case, with the command names from
															// plugin.yml, which carry no slash. It only matches
															// when the log stores commands without their slash;
															// the output adds one back. If several names match
															// ignoring case, the last in HashMap order wins.
															if (command.equalsIgnoreCase(mess.split(" ")[0])) {
																plugin = commands.get(command);
															}
														}
														// Send the formatted
														// message
														p.sendMessage(
																ChatColor.BLUE + name + " : " + ChatColor.GOLD + "/"
																		+ mess + ChatColor.GREEN + " (" + plugin + ")"
																		+ ChatColor.BLUE + " : " + ChatColor.AQUA
																		+ time + ChatColor.BLUE + " : "
																		+ ChatColor.GREEN + date);
														// Ends a partial last page after its final command.
														if ((i + 1) > (results.size() - 1)) {
															return true;
														}
													}
													return true;
												} else {
													// Send the user the number
													// of results found
													p.sendMessage(ChatColor.BLUE + "[AdminBase] We found "
															+ ChatColor.GOLD + results.size() + ChatColor.BLUE
															+ " results!");
													p.sendMessage(ChatColor.BLUE + "-----" + ChatColor.GOLD + "(1/1)"
															+ ChatColor.BLUE + "-----");
													// Loop through every result
													for (int i = 0; i < results.size(); i++) {
														// Get the key (time &
														// date)
														String unformated = (String) results.keySet().toArray()[i];
														String[] datetime = unformated.split("&", 2);
														String date = datetime[1];
														long millis = Long.parseLong(datetime[0]);

														// The time of day on the server's clock, as the date folders are
														long local = millis + TimeZone.getDefault().getOffset(millis);
														long second = (local / 1000) % 60;
														long minute = (local / (1000 * 60)) % 60;
														long hour = (local / (1000 * 60 * 60)) % 24;

														String time = String.format("%02d:%02d:%02d", hour, minute,
																second);
														if (time.startsWith("0")) {
															time = time.substring(1, time.length());
														}
														// Now get the player's
														// command for that
														// timestamp
														Map<String, String> messData = results
																.get((millis + "&" + date));
														// Get the name of the
														// person who ran the
														// command (index 0 because
														// there is only one key
														// value pair)
														String name = (String) messData.keySet().toArray()[0];
														// Get the command
														String mess = messData.get(name);
														// The same owning-plugin lookup as in the paged
														// branch. Unknown means no registered name equals
														// the first word.
														String plugin = "Unknown";
														for (String command : commands.keySet()) {
															if (command.equalsIgnoreCase(mess.split(" ")[0])) {
																plugin = commands.get(command);
															}
														}
														// Send the formatted
														// message
														p.sendMessage(
																ChatColor.BLUE + name + " : " + ChatColor.GOLD + "/"
																		+ mess + ChatColor.GREEN + " (" + plugin + ")"
																		+ ChatColor.BLUE + " : " + ChatColor.AQUA
																		+ time + ChatColor.BLUE + " : "
																		+ ChatColor.GREEN + date);
													}
													return true;
												}
											} else {
												// Narrow the results down to
												// commands containing a search
												// term
												Map<String, Map<String, String>> searchedresults = new TreeMap<>();
												// Loop through each command found
												for (int i = 0; i < results.size(); i++) {
													// A command matching several terms is put again
													// under the same key, so it counts once. An empty
													// term matches everything, so "s:" or "s:a,,b" keeps
													// every result.
													Map<String, String> data = results
															.get(results.keySet().toArray()[i]);
													// Get the thus far narrowed
													// commands
													String mess = data.get(data.keySet().toArray()[0]);
													// Get the raw search data
													String unformattedSearch = detectedMods.get("searchTerms");
													// Split it by comma
													String[] terms = unformattedSearch.split(",");
													// Loop through each term
													for (String term : terms) {
														// If the command contains the search term
														if (mess.toLowerCase().contains(term.toLowerCase())) {
															// Add it to the new search results hashmap
															searchedresults.put((String) results.keySet().toArray()[i],
																	data);
														}
													}
												}
												// If there are commands that contained a search term
												if (searchedresults.size() != 0) {
													// More than ten narrowed commands are split into
													// pages of ten, as in the unfiltered branch.
													if (searchedresults.size() > 10) {
														// Modifier applied to keep track of current page
														int i = -1;
														// The 1 to 8 digit page rule applies again, so page
														// * 10 cannot leave int range.
														if (detectedMods.get("page").matches("[0-9]{1,8}")) {
															i = (Integer.parseInt(detectedMods.get("page")) * 10) - 10;
														}
														// A page that is no number, page 0 and a page after the last one do not exist
														if (i < 0 || i >= searchedresults.size()) {
															p.sendMessage(ChatColor.BLUE + "[AdminBase] This page does not exist!");
															return false;
														}
														p.sendMessage(
																ChatColor.BLUE + "[AdminBase] We found " + ChatColor.GOLD
																		+ searchedresults.size() + ChatColor.BLUE
																		+ " results!");
														p.sendMessage(ChatColor.BLUE + "-----" + ChatColor.GOLD + "("
																+ detectedMods.get("page") + "/"
																+ ((int) Math.ceil(searchedresults.size() / 10F)) + ")"
																+ ChatColor.BLUE + "-----");
														// Starting point is 10 * the page th time in the query
														// Stop loooping when you have 10 results displayed (per page)
														for (; i < 10
																* Integer.parseInt(detectedMods.get("page")); i++) {
															// Get the key (time
															// & date)
															String unformated = (String) searchedresults.keySet()
																	.toArray()[i];
															String[] datetime = unformated.split("&", 2);
															String date = datetime[1];
															long millis = Long.parseLong(datetime[0]);

															// The time of day on the server's clock, as the date folders are
															long local = millis + TimeZone.getDefault().getOffset(millis);
															long second = (local / 1000) % 60;
															long minute = (local / (1000 * 60)) % 60;
															long hour = (local / (1000 * 60 * 60)) % 24;

															String time = String.format("%02d:%02d:%02d", hour, minute,
																	second);
															if (time.startsWith("0")) {
																time = time.substring(1, time.length());
															}
															// Now get the
															// player's command
															// for that
															// timestamp
															Map<String, String> messData = searchedresults
																	.get((millis + "&" + date));
															// Get the name of
															// the person who
															// ran the command
															// (index 0 because
															// there is only one
															// key value pair)
															String name = (String) messData.keySet().toArray()[0];
															// Get the command
															String mess = messData.get(name);
															// The plugin label is looked up per displayed
															// command, from its first word.
															String plugin = "Unknown";
															for (String command : commands.keySet()) {
																if (command.equalsIgnoreCase(mess.split(" ")[0])) {
																	plugin = commands.get(command);
																}
															}
															// Send the
															// formatted message
															p.sendMessage(
																	ChatColor.BLUE + name + " : " + ChatColor.GOLD + "/"
																			+ mess + ChatColor.GREEN + " (" + plugin
																			+ ")" + ChatColor.BLUE + " : "
																			+ ChatColor.AQUA + time + ChatColor.BLUE
																			+ " : " + ChatColor.GREEN + date);
															// Ends a partial last page of narrowed commands
															// after its final entry.
															if ((i + 1) > (searchedresults.size() - 1)) {
																return true;
															}
														}
														return true;
													} else {
														// Send the user the number of results found
														p.sendMessage(ChatColor.BLUE + "[AdminBase] We found "
																+ ChatColor.GOLD + searchedresults.size()
																+ ChatColor.BLUE + " results!");
														p.sendMessage(ChatColor.BLUE + "-----" + ChatColor.GOLD
																+ "(1/1)" + ChatColor.BLUE + "-----");
														// Loop through every
														// result
														for (int i = 0; i < searchedresults.size(); i++) {
															// Get the key (time
															// & date)
															String unformated = (String) searchedresults.keySet()
																	.toArray()[i];
															String[] datetime = unformated.split("&", 2);
															String date = datetime[1];
															long millis = Long.parseLong(datetime[0]);

															// The time of day on the server's clock, as the date folders are
															long local = millis + TimeZone.getDefault().getOffset(millis);
															long second = (local / 1000) % 60;
															long minute = (local / (1000 * 60)) % 60;
															long hour = (local / (1000 * 60 * 60)) % 24;

															String time = String.format("%02d:%02d:%02d", hour, minute,
																	second);
															if (time.startsWith("0")) {
																time = time.substring(1, time.length());
															}
															// Now get the
															// player's command
															// for that
															// timestamp
															Map<String, String> messData = searchedresults
																	.get((millis + "&" + date));
															// Get the name of
															// the person who
															// ran the command
															// (index 0 because
															// there is only one
															// key value pair)
															String name = (String) messData.keySet().toArray()[0];
															// Get the command
															String mess = messData.get(name);
															// The same plugin lookup for the single-page
															// narrowed listing.
															String plugin = "Unknown";
															for (String command : commands.keySet()) {
																if (command.equalsIgnoreCase(mess.split(" ")[0])) {
																	plugin = commands.get(command);
																}
															}
															// Send the
															// formatted message
															p.sendMessage(
																	ChatColor.BLUE + name + " : " + ChatColor.GOLD + "/"
																			+ mess + ChatColor.GREEN + " (" + plugin
																			+ ")" + ChatColor.BLUE + " : "
																			+ ChatColor.AQUA + time + ChatColor.BLUE
																			+ " : " + ChatColor.GREEN + date);
														}
														return true;
													}
												} else {
													p.sendMessage(ChatColor.BLUE
															+ "[AdminBase] We found no results matching your query!");
													return true;
												}
											}
										} else {
											p.sendMessage(
													ChatColor.BLUE + "[AdminBase] We found no results matching your query!");
											return true;
										}
									} else {
										p.sendMessage(ChatColor.BLUE + "[AdminBase] Please enter a time to search!");
										return true;
									}
								} else {
									mes.wrongFormat(p,
											"Please visit http://docs.example/adminbase/ for information on /adminbase chat");
								}
							} else {
								// Command search needs adminbase.commands.command on top of the
								// base permission.
								mes.noPermission(p);
							}
						}
						// They entered a command that DNE
						else {
							// Any first argument other than help, check, chat or command ends
							// here.
							p.sendMessage(ChatColor.BLUE + "[AdminBase] This command does not exist!");
						}
					} else {
						// Display the help message
						p.sendMessage(ChatColor.BLUE + "---------[AdminBase]---------");
						p.sendMessage(ChatColor.GREEN + "/adminbase | /ab" + ChatColor.GOLD + " - " + ChatColor.BLUE
								+ "Base command, returns help message");
						p.sendMessage(ChatColor.GREEN + "/adminbase check <player> | /ab check <player>" + ChatColor.GOLD
								+ " - " + ChatColor.BLUE + "Used for checking a player's data");
						p.sendMessage(ChatColor.GREEN + "/adminbase chat | /ab chat" + ChatColor.GOLD + " - "
								+ ChatColor.BLUE + "Used for searching chat logs, type /adminbase chat help for information");
						p.sendMessage(ChatColor.GREEN + "/adminbase command | /ab command" + ChatColor.GOLD + " - "
								+ ChatColor.BLUE + "Used for searching command logs, type /adminbase command help for information");
						return true;
					}
				}
			} else {
				// A player without the base permission gets this for every subcommand, help
				// included.
				mes.noPermission(p);
			}
		}
		// Console side
		else {
			// No permission is checked for the console.
			if (commandLabel.equalsIgnoreCase("adminbase") || commandLabel.equalsIgnoreCase("ab")) {
				// Check how many arguments there are
				if (args.length > 0) {
					// The console has no check subcommand; "check", "help" and anything else fall
					// through to the help text.
					if (args[0].equalsIgnoreCase("chat")) {
						// Are there any other commands? time? player? search for
						// message
						if (args.length > 1) {
							// Create new list
							List<String> modifiers = new ArrayList<>();
							// Parsed by the same substring rule as for players.
							HashMap<String, String> detectedMods = new HashMap<>();
							// Add any new args to list
							for (int place = 1; place < args.length; place++) {
								modifiers.add(args[place]);
							}
							// If the help modifier was found
							if (modifiers.contains("help")) {
								// The same help text as the player version, sent to the console.
								Bukkit.getConsoleSender().sendMessage(ChatColor.BLUE + "---------[AdminBase]---------");
								Bukkit.getConsoleSender().sendMessage(ChatColor.GREEN
										+ "The /adminbase chat command used to search through the chat logs, it has a few modifiers to narrow your search.");
								Bukkit.getConsoleSender().sendMessage(ChatColor.GOLD + "Modifier t: " + ChatColor.GREEN
										+ "This modifier is used to give a time frame to search through, example: "
										+ ChatColor.BLUE + "t:5m" + ChatColor.GREEN
										+ " This would return all logged data made within the last 5 minutes, the time modifiers are s = second, m = minute, h = hour, d = day, and w = week");
								Bukkit.getConsoleSender().sendMessage(ChatColor.GOLD + "Modifier s: " + ChatColor.GREEN
										+ "This modifier is used to search for specific chat, example: " + ChatColor.BLUE
										+ "s:remove,fill,set" + ChatColor.GREEN
										+ " This would return all logged data matching the terms given, you can have as many terms as you want, but you have to seperate them with a comma, (,)");
								Bukkit.getConsoleSender().sendMessage(ChatColor.GOLD + "Modifier p: " + ChatColor.GREEN
										+ "This modifier is used to search for a specific player's logged chat, example: "
										+ ChatColor.BLUE + "p:Marlow" + ChatColor.GREEN
										+ " This would return all of chats that Marlow has made");
								Bukkit.getConsoleSender().sendMessage(ChatColor.GOLD + "Modifier page: " + ChatColor.GREEN
										+ "This modifier is used to search through specific pages in a query, example: "
										+ ChatColor.BLUE + "page:3" + ChatColor.GREEN
										+ " This would give you page 3 of your query");
								Bukkit.getConsoleSender().sendMessage(ChatColor.GOLD + "Example command: " + ChatColor.BLUE
										+ "/adminbase chat p:Marlow t:3d s:Adminbase page:4");
								Bukkit.getConsoleSender().sendMessage(ChatColor.GREEN
										+ "This command would give you page 3 all of the times the player Marlow has said AdminBase in the last 3 days.");
								return true;
							}
							// Set the page variable to 1
							detectedMods.put("page", "1");
							// Loop through each argument placed
							for (String modifier : modifiers) {
								// Is it the page modifier
								if (modifier.contains("page:")) {
									// Split the arg into the key "page" and the value given by the user
									String[] pars = modifier.split(":", 2);
									// Add the key and value to the hashmap
									detectedMods.put("page", pars[1]);
								}
								// Is it the player modifier
								if (modifier.contains("p:")) {
									// Split the arg into the key
									// "player" and the value given by
									// the user
									String[] pars = modifier.split(":", 2);
									// Add the key and value to the
									// hashmap
									detectedMods.put("player", pars[1]);
								}
								// Is it the time modifier
								if (modifier.contains("t:")) {
									// Split the arg into the key "time"
									// and the value given by the user
									String[] pars = modifier.split(":", 2);
									// Add the key and value to the
									// hashmap
									detectedMods.put("time", pars[1]);
								}
								// Is it the search modifier
								if (modifier.contains("s:")) {
									// Split the arg into the key
									// "search" and the value given by
									// the user
									String[] pars = modifier.split(":", 2);
									// Add the key and value to the
									// hashmap
									detectedMods.put("searchTerms", pars[1]);
								}

							}

							// "t:" with an empty value counts as no time.
							if (detectedMods.containsKey("time") && !detectedMods.get("time").isEmpty()) {
								String unFormattedTime = detectedMods.get("time");
								// The last character is the unit and the rest the amount, as in
								// the player search.
								String tformat = unFormattedTime.substring(unFormattedTime.length() - 1);
								String baseTime = unFormattedTime.substring(0, unFormattedTime.length() - 1);
								long timeRange = 0;
								try {
									// A non-numeric amount is refused, and false also triggers the
									// usage text.
									Long.parseLong(baseTime);
								} catch (NumberFormatException e) {
									Bukkit.getConsoleSender()
											.sendMessage(ChatColor.BLUE + "[AdminBase] Please enter a number for the time!");
									return false;
								}

								// Seconds
								if (tformat.equals("s")) {
									// Base time * 1000 milliseconds
									timeRange = Long.parseLong(baseTime) * 1000;
									// Minutes
								} else if (tformat.equals("m")) {
									// Base time * 1000 milliseconds *
									// 60 seconds
									timeRange = Long.parseLong(baseTime) * 60000;
									// Hours
								} else if (tformat.equals("h")) {
									// Base time * 1000 milliseconds *
									// 60 seconds * 60 minutes
									timeRange = Long.parseLong(baseTime) * 3600000;
									// Days
								} else if (tformat.equals("d")) {
									// Base time * 1000 milliseconds *
									// 60 seconds * 60 minutes * 24 hours
									timeRange = Long.parseLong(baseTime) * 86400000;
									// Weeks
								} else if (tformat.equals("w")) {
									// Base time * 1000 milliseconds *
									// 60 seconds * 60 minutes * 24 hours *
									// 7 days
									timeRange = Long.parseLong(baseTime) * 604800000;
								}
								// Dateformat
								DateTimeFormatter format = DateTimeFormatter.ofPattern("dd-MM-yyyy");
								// Folder names come from the server's default zone, in the same
								// pattern as the player search.
								LocalDateTime now = LocalDateTime.now();
								// Today's date as a folder name
								String snow = now.format(format);
								// Files to scan
								List<File> filesToScan = new ArrayList<>();
								// If the time is more than 1 day in
								// milliseconds
								if (timeRange > 86400000) {
									// Is it less than one week
									if (timeRange < 604800000) {
										// Get the range in days, a part of a day counting as a whole one
										long days = (timeRange + 86399999) / 86400000;
										// Check the folder of each
										// day in the range
										for (int i = 0; i <= days; i++) {
											// Days 0 to days inclusive are checked, one more than
											// the rounded-up range.
											if (new File(
													this.getDataFolder() + File.separator + "chatlogs" + File.separator + now.minusDays(i).format(format))
													.exists()) {
												filesToScan.add(new File(this.getDataFolder() + File.separator
														+ "chatlogs" + File.separator + now.minusDays(i).format(format)));
											}
										}
									} else {
										// Get the range in weeks, a part of a week counting as a whole one
										long weeks = (timeRange + 604799999) / 604800000;
										// Loop through each day of the
										// range, today first
										for (int i = 0; i <= (7 * weeks); i++) {
											// Remove the days from now
											LocalDateTime day = now.minusDays(i);
											// Make sure that is in the correct format, because thats how
											// we do folder names for logs
											String sday = day.format(format);
											// If that file exists add to files to scan
											if (new File(this.getDataFolder() + File.separator + "chatlogs"
													+ File.separator + sday).exists()) {
												filesToScan.add(
														new File(this.getDataFolder() + File.separator + "chatlogs"
																+ File.separator + sday));
											}
										}
									}
								} else {
									// Scan today and yesterday
									LocalDateTime yesterday = now.minusDays(1);
									// Up to one day, both yesterday and today are read.
									String syesterday = yesterday.format(format);
									if (new File(this.getDataFolder() + File.separator + "chatlogs" + File.separator
											+ syesterday).exists()) {
										filesToScan.add(new File(
												this.getDataFolder() + File.separator + "chatlogs" + File.separator + syesterday));
									}
									if (new File(
											this.getDataFolder() + File.separator + "chatlogs" + File.separator + snow)
											.exists()) {
										filesToScan.add(new File(
												this.getDataFolder() + File.separator + "chatlogs" + File.separator + snow));
									}
								}
								// No folder in the range: false, so the usage text follows.
								if (filesToScan.size() == 0) {
									// TELL SENDER THERE WERE NO LOGS
									Bukkit.getConsoleSender()
											.sendMessage(ChatColor.BLUE + "[AdminBase] We found no logs in this timespan!");
									return false;
								}

								// Set a search limit
								long searchingTime = System.currentTimeMillis() - timeRange;
								// Results keyed by "time&date", each
								// holding <name, message>
								Map<String, Map<String, String>> results = new TreeMap<>();
								// If no player was detected
								if (!detectedMods.containsKey("player")) {
									// Loop through all chatlogs made in the last time frame
									// each day folder
									for (File f : filesToScan) {
										// Loop through all the players
										// who spoke that day
										for (File config : f.listFiles()) {
											// Load player's chatlog
											YamlConfiguration yaml = YamlConfiguration.loadConfiguration(config);
											// If the chats section exists
											if (!(yaml.getConfigurationSection("chats") == null)) {
												// Loop through each time the player spoke
												for (String chatTime : yaml.getConfigurationSection("chats").getKeys(false)) {
													// If the time is after the search limit(inside the specified time range)
													if (Long.parseLong(chatTime) >= searchingTime) {
														// Each log file must carry player-name, since
														// TreeMap rejects a null key.
														Map<String, String> messData = new TreeMap<>();
														messData.put(yaml.getString("player-name"),
																yaml.getString("chats." + chatTime));
														// BIG ASSUMPTION:
														// There are not two chats in one millisecond
														results.put((chatTime + "&" + f.getName()), messData);
													}
												}
											}
										}
									}
								} else {
									// A player was found in the query!!
									for (File f : filesToScan) {
										// Filtering by player reads the name after "&" in each
										// file name.
										for (File config : fm.getChildFiles(f)) {
											// A file name without "&" makes fileName[1] throw.
											String[] fileName = config.getName().split("&", 2);
											// Matched ignoring case against "<player>.yml".
											if (fileName[1].equalsIgnoreCase(detectedMods.get("player") + ".yml")) {
												// Load player's chatlog
												YamlConfiguration yaml = YamlConfiguration.loadConfiguration(config);
												// If the chats section
												// exists
												if (!(yaml.getConfigurationSection("chats") == null)) {
													// Loop through each
													// time the player
													// spoke
													for (String chatTime : yaml.getConfigurationSection("chats")
															.getKeys(false)) {
														// If the time is
														// inside the
														// specified
														// time range
														if (Long.parseLong(chatTime) >= searchingTime) {
															Map<String, String> messData = new TreeMap<>();
															messData.put(yaml.getString("player-name"),
																	yaml.getString("chats." + chatTime));
															// BIG ASSUMPTION:
															// There are not two chats in one millisecond
															results.put(
																	(chatTime + "&" + f.getName()),
																	messData);
														}
													}
												}
											}
										}
									}
								}

								// If there were any chats found or that
								// match the player parameter
								if (results.size() != 0) {
									// If no search terms were given
									if (!detectedMods.containsKey("searchTerms")) {

										// More than ten results are split into pages of ten.
										if (results.size() > 10) {
											// Modifier applied to keep
											// track of current page
											int i = -1;
											// The 1 to 8 digit rule keeps page * 10 inside int
											// range.
											if (detectedMods.get("page").matches("[0-9]{1,8}")) {
												// Page n starts at index (n - 1) * 10.
												i = (Integer.parseInt(detectedMods.get("page")) * 10) - 10;
											}
											// A page that is no number, page 0 and a page after the last one do not exist
											if (i < 0 || i >= results.size()) {
												// Page 0, a non-number and a page past the last are
												// all refused here.
												Bukkit.getConsoleSender().sendMessage(ChatColor.BLUE + "[AdminBase] This page does not exist!");
												return false;
											}
											Bukkit.getConsoleSender()
													.sendMessage(ChatColor.BLUE + "[AdminBase] We found " + ChatColor.GOLD
															+ results.size() + ChatColor.BLUE + " results!");
											Bukkit.getConsoleSender()
													.sendMessage(ChatColor.BLUE + "-----" + ChatColor.GOLD + "("
															+ detectedMods.get("page") + "/"
															+ ((int) Math.ceil(results.size() / 10F)) + ")"
															+ ChatColor.BLUE + "-----");
											// Starting point is 10 *
											// the page th time in the
											// query
											// Stop loooping when you
											// have 10 results displayed
											// (per page)
											for (; i < 10 * Integer.parseInt(detectedMods.get("page")); i++) {
												// Get the key (time &
												// date)
												String unformated = (String) results.keySet().toArray()[i];
												// Keys are "<millis>&<folder name>", split at the
												// first "&".
												String[] datetime = unformated.split("&", 2);
												String date = datetime[1];
												long millis = Long.parseLong(datetime[0]);

												// The time of day on the server's clock, as the date folders are
												long local = millis + TimeZone.getDefault().getOffset(millis);
												// Time of day in the server's default zone, as for
												// the player output.
												long second = (local / 1000) % 60;
												long minute = (local / (1000 * 60)) % 60;
												long hour = (local / (1000 * 60 * 60)) % 24;

												String time = String.format("%02d:%02d:%02d", hour, minute, second);
												// One leading zero is cut, so "07:15:00" prints as
												// "7:15:00".
												if (time.startsWith("0")) {
													time = time.substring(1, time.length());
												}
												// Now get the player's
												// message for that
												// timestamp
												Map<String, String> messData = results.get((millis + "&" + date));
												// Get the name of the
												// person who said the
												// chat (index 0 because
												// there is only one key
												// value pair)
												String name = (String) messData.keySet().toArray()[0];
												// Get the message
												String mess = messData.get(name);
												// Send the formatted
												// message
												Bukkit.getConsoleSender().sendMessage(
														ChatColor.BLUE + name + " : " + ChatColor.AQUA + mess + ChatColor.BLUE
																+ " : " + ChatColor.GOLD + time + ChatColor.BLUE + " : "
																+ ChatColor.GREEN + date);
												// Ends a partial last page after its final result.
												if ((i + 1) > (results.size() - 1)) {
													return true;
												}
											}
											return true;
										} else {
											// Send the user the number
											// of results found
											Bukkit.getConsoleSender()
													.sendMessage(ChatColor.BLUE + "[AdminBase] We found " + ChatColor.GOLD
															+ results.size() + ChatColor.BLUE + " results!");
											Bukkit.getConsoleSender()
													.sendMessage(ChatColor.BLUE + "-----" + ChatColor.GOLD + "(1/1)"
															+ ChatColor.BLUE + "-----");
											// Loop through every result
											for (int i = 0; i < results.size(); i++) {
												// Get the key (time &
												// date)
												String unformated = (String) results.keySet().toArray()[i];
												String[] datetime = unformated.split("&", 2);
												String date = datetime[1];
												long millis = Long.parseLong(datetime[0]);

												// The time of day on the server's clock, as the date folders are
												long local = millis + TimeZone.getDefault().getOffset(millis);
												long second = (local / 1000) % 60;
												long minute = (local / (1000 * 60)) % 60;
												long hour = (local / (1000 * 60 * 60)) % 24;

												String time = String.format("%02d:%02d:%02d", hour, minute, second);
												if (time.startsWith("0")) {
													time = time.substring(1, time.length());
												}
												// Now get the player's
												// message for that
												// timestamp
												Map<String, String> messData = results.get((millis + "&" + date));
												// Get the name of the
												// person who said the
												// chat (index 0 because
												// there is only one key
												// value pair)
												String name = (String) messData.keySet().toArray()[0];
												// Get the message
												String mess = messData.get(name);
												// Send the formatted
												// message
												Bukkit.getConsoleSender().sendMessage(
														ChatColor.BLUE + name + " : " + ChatColor.AQUA + mess + ChatColor.BLUE
																+ " : " + ChatColor.GOLD + time + ChatColor.BLUE + " : "
																+ ChatColor.GREEN + date);
											}
											return true;
										}
									} else {
										// Narrow the results down to
										// messages containing a search
										// term
										Map<String, Map<String, String>> searchedresults = new TreeMap<>();
										// Loop through each chat found
										for (int i = 0; i < results.size(); i++) {
											// The map is not changed in this loop, so index i
											// names the same key throughout.
											Map<String, String> data = results.get(results.keySet().toArray()[i]);
											// Get the thus far narrowed
											// messages
											String mess = data.get(data.keySet().toArray()[0]);
											// Get the raw search data
											String unformattedSearch = detectedMods.get("searchTerms");
											// Split it by comma
											String[] terms = unformattedSearch.split(",");
											// Loop through each term
											for (String term : terms) {
												// If the mesage contains the search term
												if (mess.toLowerCase().contains(term.toLowerCase())) {
													// Add it to the new search results hashmap
													searchedresults.put((String) results.keySet().toArray()[i], data);
												}
											}
										}

										// If there were chats that contained a search term
										if (searchedresults.size() != 0) {
											// More than 10 results are split into pages
											if (searchedresults.size() > 10) {
												// Modifier applied to keep track of current page
												int i = -1;
												// The same page rule, applied to the narrowed
												// results.
												if (detectedMods.get("page").matches("[0-9]{1,8}")) {
													i = (Integer.parseInt(detectedMods.get("page")) * 10) - 10;
												}
												// A page that is no number, page 0 and a page after the last one do not exist
												if (i < 0 || i >= searchedresults.size()) {
													Bukkit.getConsoleSender().sendMessage(ChatColor.BLUE + "[AdminBase] This page does not exist!");
													return false;
												}
												Bukkit.getConsoleSender()
														.sendMessage(ChatColor.BLUE + "[AdminBase] We found "
																+ ChatColor.GOLD + searchedresults.size() + ChatColor.BLUE
																+ " results!");
												Bukkit.getConsoleSender()
														.sendMessage(ChatColor.BLUE + "-----" + ChatColor.GOLD + "("
																+ detectedMods.get("page") + "/"
																+ ((int) Math.ceil(searchedresults.size() / 10F)) + ")"
																+ ChatColor.BLUE + "-----");
												// Starting point is 10 * the page th time in the query
												// Stop loooping when you have 10 results displayed (per page)
												for (; i < 10 * Integer.parseInt(detectedMods.get("page")); i++) {
													// Get the key (time
													// & date)
													String unformated = (String) searchedresults.keySet().toArray()[i];
													String[] datetime = unformated.split("&", 2);
													String date = datetime[1];
													long millis = Long.parseLong(datetime[0]);

													// The time of day on the server's clock, as the date folders are
													long local = millis + TimeZone.getDefault().getOffset(millis);
													long second = (local / 1000) % 60;
													long minute = (local / (1000 * 60)) % 60;
													long hour = (local / (1000 * 60 * 60)) % 24;

													String time = String.format("%02d:%02d:%02d", hour, minute, second);
													if (time.startsWith("0")) {
														time = time.substring(1, time.length());
													}
													// Now get the
													// player's message
													// for that
													// timestamp
													Map<String, String> messData = searchedresults
															.get((millis + "&" + date));
													// Get the name of
													// the person who
													// said the chat
													// (index 0 because
													// there is only one
													// key value pair)
													String name = (String) messData.keySet().toArray()[0];
													// Get the message
													String mess = messData.get(name);
													// Send the
													// formatted message
													Bukkit.getConsoleSender()
															.sendMessage(ChatColor.BLUE + name + " : " + ChatColor.AQUA + mess
																	+ ChatColor.BLUE + " : " + ChatColor.GOLD + time
																	+ ChatColor.BLUE + " : " + ChatColor.GREEN + date);
													// Ends a partial last page of narrowed results.
													if ((i + 1) > (searchedresults.size() - 1)) {
														return true;
													}
												}
												return true;
											} else {
												// Send the user the number of results found
												Bukkit.getConsoleSender()
														.sendMessage(ChatColor.BLUE + "[AdminBase] We found "
																+ ChatColor.GOLD + searchedresults.size()
																+ ChatColor.BLUE + " results!");
												Bukkit.getConsoleSender()
														.sendMessage(ChatColor.BLUE + "-----" + ChatColor.GOLD + "(1/1)"
																+ ChatColor.BLUE + "-----");
												// Loop through every
												// result
												for (int i = 0; i < searchedresults.size(); i++) {
													// Get the key (time
													// & date)
													String unformated = (String) searchedresults.keySet().toArray()[i];
													String[] datetime = unformated.split("&", 2);
													String date = datetime[1];
													long millis = Long.parseLong(datetime[0]);

													// The time of day on the server's clock, as the date folders are
													long local = millis + TimeZone.getDefault().getOffset(millis);
													long second = (local / 1000) % 60;
													long minute = (local / (1000 * 60)) % 60;
													long hour = (local / (1000 * 60 * 60)) % 24;

													String time = String.format("%02d:%02d:%02d", hour, minute, second);
													if (time.startsWith("0")) {
														time = time.substring(1, time.length());
													}
													// Now get the
													// player's message
													// for that
													// timestamp
													Map<String, String> messData = searchedresults
															.get((millis + "&" + date));
													// Get the name of
													// the person who
													// said the chat
													// (index 0 because
													// there is only one
													// key value pair)
													String name = (String) messData.keySet().toArray()[0];
													// Get the message
													String mess = messData.get(name);
													// Send the
													// formatted message
													Bukkit.getConsoleSender()
															.sendMessage(ChatColor.BLUE + name + " : " + ChatColor.AQUA + mess
																	+ ChatColor.BLUE + " : " + ChatColor.GOLD + time
																	+ ChatColor.BLUE + " : " + ChatColor.GREEN + date);
												}
												return true;
											}
										} else {
											// Messages were found in the range, but none contains
											// a term.
											Bukkit.getConsoleSender()
													.sendMessage(ChatColor.BLUE
															+ "[AdminBase] We found no results matching your query!");
											return true;
										}
									}
								} else {
									Bukkit.getConsoleSender()
											.sendMessage(ChatColor.BLUE + "[AdminBase] We found no results matching your query!");
									return true;
								}
							} else {
								// Also reached with "t:" and no value.
								Bukkit.getConsoleSender()
										.sendMessage(ChatColor.BLUE + "[AdminBase] Please enter a time to search!");
								return true;
							}
						} else {
							// Reached when "chat" is given with nothing after it.
							Bukkit.getConsoleSender()
									.sendMessage(ChatColor.BLUE
											+ "[AdminBase] Please visit http://docs.example/adminbase/ for information on /adminbase chat");
						}
					} else if (args[0].equalsIgnoreCase("command")) {
						// Are there any other commands? time? player? search for
						// message
						if (args.length > 1) {
							// Create new list
							List<String> modifiers = new ArrayList<>();
							// The same modifier keys and substring rule as the other searches.
							HashMap<String, String> detectedMods = new HashMap<>();
							// Add any new args to list
							for (int place = 1; place < args.length; place++) {
								modifiers.add(args[place]);
							}
							// Set the page variable to 1
							detectedMods.put("page", "1");
							// If the help modifier was found
							if (modifiers.contains("help")) {
								// Shown only for an argument that is exactly "help".
								Bukkit.getConsoleSender().sendMessage(ChatColor.BLUE + "---------[AdminBase]---------");
								Bukkit.getConsoleSender().sendMessage(ChatColor.GREEN
										+ "The /adminbase command command used to search through the command logs, it has a few modifiers to narrow your search.");
								Bukkit.getConsoleSender().sendMessage(ChatColor.GOLD + "Modifier t: " + ChatColor.GREEN
										+ "This modifier is used to give a time frame to search through, example: "
										+ ChatColor.BLUE + "t:5m" + ChatColor.GREEN
										+ " This would return all logged data made within the last 5 minutes, the time modifiers are s = second, m = minute, h = hour, d = day, and w = week");
								Bukkit.getConsoleSender().sendMessage(ChatColor.GOLD + "Modifier s: " + ChatColor.GREEN
										+ "This modifier is used to search for specific commands, example: " + ChatColor.BLUE
										+ "s:remove,fill,set" + ChatColor.GREEN
										+ " This would return all logged data matching the terms given, you can have as many terms as you want, but you have to seperate them with a comma, (,)");
								Bukkit.getConsoleSender().sendMessage(ChatColor.GOLD + "Modifier p: " + ChatColor.GREEN
										+ "This modifier is used to search for a specific player's logged commands, example: "
										+ ChatColor.BLUE + "p:Marlow" + ChatColor.GREEN
										+ " This would return all of the commads that Marlow has used");
								Bukkit.getConsoleSender().sendMessage(ChatColor.GOLD + "Modifier page: " + ChatColor.GREEN
										+ "This modifier is used to search through specific pages in a query, example: "
										+ ChatColor.BLUE + "page:3" + ChatColor.GREEN
										+ " This would give you page 3 of your query");
								Bukkit.getConsoleSender().sendMessage(ChatColor.GOLD + "Example command: " + ChatColor.BLUE
										+ "/adminbase command p:Marlow t:3d s:set page:4");
								Bukkit.getConsoleSender().sendMessage(ChatColor.GREEN
										+ "This command would give you page 3 all of the times the player Marlow has used the set command in the last 3 days.");
								return true;
							}

							// Loop through each argument placed
							for (String modifier : modifiers) {
								// Is it the page modifier
								if (modifier.contains("page:")) {
									// Split the arg into the key "page" and the value given by the user
									String[] pars = modifier.split(":", 2);
									// Add the key and value to the hashmap
									detectedMods.put("page", pars[1]);
								}
								// Is it the player modifier
								if (modifier.contains("p:")) {
									// Split the arg into the key
									// "player" and the value given by
									// the user
									String[] pars = modifier.split(":", 2);
									// Add the key and value to the
									// hashmap
									detectedMods.put("player", pars[1]);
								}
								// Is it the time modifier
								if (modifier.contains("t:")) {
									// Split the arg into the key "time"
									// and the value given by the user
									String[] pars = modifier.split(":", 2);
									// Add the key and value to the
									// hashmap
									detectedMods.put("time", pars[1]);
								}
								// Is it the search modifier
								if (modifier.contains("s:")) {
									// Split the arg into the key
									// "search" and the value given by
									// the user
									String[] pars = modifier.split(":", 2);
									// Add the key and value to the
									// hashmap
									detectedMods.put("searchTerms", pars[1]);
								}

							}

							// An empty time value counts as no time.
							if (detectedMods.containsKey("time") && !detectedMods.get("time").isEmpty()) {
								String unFormattedTime = detectedMods.get("time");
								// The unit is the last character, so "t:1w" gives unit "w" and
								// 604800000 ms.
								String tformat = unFormattedTime.substring(unFormattedTime.length() - 1);
								String baseTime = unFormattedTime.substring(0, unFormattedTime.length() - 1);
								long timeRange = 0;
								try {
									// A non-numeric amount is refused with false, which also
									// triggers the usage text.
									Long.parseLong(baseTime);
								} catch (NumberFormatException e) {
									Bukkit.getConsoleSender()
											.sendMessage(ChatColor.BLUE + "[AdminBase] Please enter a number for the time!");
									return false;
								}

								// Seconds
								if (tformat.equals("s")) {
									// Base time * 1000 milliseconds
									timeRange = Long.parseLong(baseTime) * 1000;
									// Minutes
								} else if (tformat.equals("m")) {
									// Base time * 1000 milliseconds * 60 seconds
									timeRange = Long.parseLong(baseTime) * 60000;
									// Hours
								} else if (tformat.equals("h")) {
									// Base time * 1000 milliseconds * 60 seconds * 60 minutes
									timeRange = Long.parseLong(baseTime) * 3600000;
									// Days
								} else if (tformat.equals("d")) {
									// Base time * 1000 milliseconds *
									// 60 seconds * 60 minutes * 24 hours
									timeRange = Long.parseLong(baseTime) * 86400000;
									// Weeks
								} else if (tformat.equals("w")) {
									// Base time * 1000 milliseconds *
									// 60 seconds * 60 minutes * 24 hours *
									// 7 days
									timeRange = Long.parseLong(baseTime) * 604800000;
								}
								// Dateformat
								DateTimeFormatter format = DateTimeFormatter.ofPattern("dd-MM-yyyy");
								// Command logs are looked up by date in the server's default zone.
								LocalDateTime now = LocalDateTime.now();
								// Today's date as a folder name
								String snow = now.format(format);
								// Files to scan
								List<File> filesToScan = new ArrayList<>();
								// If the time is more than 1 day in
								// milliseconds
								if (timeRange > 86400000) {
									// Is it less than one week
									if (timeRange < 604800000) {
										// Get the range in days, a part of a day counting as a whole one
										long days = (timeRange + 86399999) / 86400000;
										// Check the folder of each
										// day in the range
										for (int i = 0; i <= days; i++) {
											// Today plus the rounded-up number of days before it
											// are checked.
											if (new File(
													this.getDataFolder() + File.separator + "commandlogs" + File.separator + now.minusDays(i).format(format))
													.exists()) {
												filesToScan.add(new File(this.getDataFolder() + File.separator + "commandlogs"
														+ File.separator + now.minusDays(i).format(format)));
											}
										}
									} else {
										// Get the range in weeks, a part of a week counting as a whole one
										long weeks = (timeRange + 604799999) / 604800000;
										// Loop through each day of the
										// range, today first
										for (int i = 0; i <= (7 * weeks); i++) {
											// Remove the days from now
											LocalDateTime day = now.minusDays(i);
											// Make sure that is in the correct format, because thats how
											// we do folder names for logs
											String sday = day.format(format);
											// If that file exists add to files to scan
											if (new File(this.getDataFolder() + File.separator + "commandlogs"
													+ File.separator + sday).exists()) {
												filesToScan.add(new File(this.getDataFolder() + File.separator + "commandlogs"
														+ File.separator + sday));
											}
										}
									}
								} else {
									// Scan today and yesterday
									LocalDateTime yesterday = now.minusDays(1);
									// Up to one day, both yesterday and today are read.
									String syesterday = yesterday.format(format);
									if (new File(this.getDataFolder() + File.separator + "commandlogs" + File.separator
											+ syesterday).exists()) {
										filesToScan.add(new File(this.getDataFolder() + File.separator + "commandlogs"
												+ File.separator + syesterday));
									}
									if (new File(this.getDataFolder() + File.separator + "commandlogs"
											+ File.separator + snow).exists()) {
										filesToScan.add(new File(this.getDataFolder() + File.separator + "commandlogs"
												+ File.separator + snow));
									}
								}
								// No folder in the range: false, so Bukkit adds the usage text.
								if (filesToScan.size() == 0) {
									// TELL SENDER THERE WERE NO LOGS
									Bukkit.getConsoleSender()
											.sendMessage(ChatColor.BLUE + "[AdminBase] We found no logs in this timespan!");
									return false;
								}

								// Set a search limit
								long searchingTime = System.currentTimeMillis() - timeRange;
								// Results keyed by "time&date", each
								// holding <name, command>
								Map<String, Map<String, String>> results = new TreeMap<>();
								// If no player was detected
								if (!detectedMods.containsKey("player")) {
									// Loop through all command logs made in the last time frame
									// each day folder
									for (File f : filesToScan) {
										// Loop through all the players who ran a command that day
										for (File config : f.listFiles()) {
											// Load player's commandlog
											YamlConfiguration yaml = YamlConfiguration.loadConfiguration(config);
											// If the commands section exists
											if (!(yaml.getConfigurationSection("commands") == null)) {
												// Loop through each time the player ran a command
												for (String commandTime : yaml.getConfigurationSection("commands")
														.getKeys(false)) {
													// If the time is after the search limit(inside the specified time range)
													if (Long.parseLong(commandTime) >= searchingTime) {
														// Every key under commands must be a millisecond
														// timestamp, and player-name must be present.
														Map<String, String> messData = new TreeMap<>();
														messData.put(yaml.getString("player-name"),
																yaml.getString("commands." + commandTime));
														// BIG ASSUMPTION: There are not two commands in one
														// millisecond
														results.put((commandTime + "&" + f.getName()), messData);
													}
												}
											}
										}
									}
								} else {
									// A player was found in the query!!
									for (File f : filesToScan) {
										// Filtering by player uses the file name after "&", not
										// player-name.
										for (File config : fm.getChildFiles(f)) {
											// A file name without "&" makes fileName[1] throw.
											String[] fileName = config.getName().split("&", 2);
											// Matched ignoring case against "<player>.yml".
											if (fileName[1].equalsIgnoreCase(detectedMods.get("player") + ".yml")) {
												// Load player's commandlog
												YamlConfiguration yaml = YamlConfiguration.loadConfiguration(config);
												// If the commands
												// section exists
												if (!(yaml.getConfigurationSection("commands") == null)) {
													// Loop through each
													// time the player
													// ran a command
													for (String commandTime : yaml.getConfigurationSection("commands")
															.getKeys(false)) {
														// If the time is
														// inside the
														// specified time range
														if (Long.parseLong(commandTime) >= searchingTime) {
															Map<String, String> messData = new TreeMap<>();
															messData.put(yaml.getString("player-name"),
																	yaml.getString("commands." + commandTime));
															// BIG ASSUMPTION:
															// There are not two commands in one millisecond
															results.put(
																	(commandTime + "&" + f.getName()),
																	messData);
														}
													}
												}
											}
										}
									}
								}

								// If there were any commands found or that
								// match the player parameter
								if (results.size() != 0) {
									// If no search terms were given
									if (!detectedMods.containsKey("searchTerms")) {
										// More than ten commands are paged; up to ten ignore the
										// page modifier.
										if (results.size() > 10) {
											// Modifier applied to keep
											// track of current page
											int i = -1;
											// The 1 to 8 digit rule keeps page * 10 inside int
											// range.
											if (detectedMods.get("page").matches("[0-9]{1,8}")) {
												i = (Integer.parseInt(detectedMods.get("page")) * 10) - 10;
											}
											// A page that is no number, page 0 and a page after the last one do not exist
											if (i < 0 || i >= results.size()) {
												Bukkit.getConsoleSender().sendMessage(ChatColor.BLUE + "[AdminBase] This page does not exist!");
												return false;
											}
											Bukkit.getConsoleSender()
													.sendMessage(ChatColor.BLUE + "[AdminBase] We found " + ChatColor.GOLD
															+ results.size() + ChatColor.BLUE + " results!");
											Bukkit.getConsoleSender()
													.sendMessage(ChatColor.BLUE + "-----" + ChatColor.GOLD + "("
															+ detectedMods.get("page") + "/"
															+ ((int) Math.ceil(results.size() / 10F)) + ")"
															+ ChatColor.BLUE + "-----");
											// Starting point is 10 *
											// the page th time in the
											// query
											// Stop loooping when you
											// have 10 results displayed
											// (per page)
											for (; i < 10 * Integer.parseInt(detectedMods.get("page")); i++) {
												// Get the key (time &
												// date)
												String unformated = (String) results.keySet().toArray()[i];
												String[] datetime = unformated.split("&", 2);
												String date = datetime[1];
												long millis = Long.parseLong(datetime[0]);

												// The time of day on the server's clock, as the date folders are
												long local = millis + TimeZone.getDefault().getOffset(millis);
												long second = (local / 1000) % 60;
												long minute = (local / (1000 * 60)) % 60;
												long hour = (local / (1000 * 60 * 60)) % 24;

												String time = String.format("%02d:%02d:%02d", hour, minute, second);
												if (time.startsWith("0")) {
													time = time.substring(1, time.length());
												}
												// Now get the player's
												// command for that
												// timestamp
												Map<String, String> messData = results.get((millis + "&" + date));
												// Get the name of the
												// person who ran the
												// command (index 0 because
												// there is only one key
												// value pair)
												String name = (String) messData.keySet().toArray()[0];
												// Get the command
												String mess = messData.get(name);
												// Unknown unless the first word equals a command
												// name collected in onEnable.
												String plugin = "Unknown";
												// The last matching name in HashMap order sets the
												// plugin.
												for (String command : commands.keySet()) {
													if (command.equalsIgnoreCase(mess.split(" ")[0])) {
														plugin = commands.get(command);
													}
												}
												// Send the formatted
												// message
												Bukkit.getConsoleSender().sendMessage(
														ChatColor.BLUE + name + " : " + ChatColor.GOLD + "/" + mess + ChatColor.GREEN
																+ " (" + plugin + ")" + ChatColor.BLUE + " : " + ChatColor.AQUA
																+ time + ChatColor.BLUE + " : " + ChatColor.GREEN + date);
												// Ends a partial last page after its final command.
												if ((i + 1) > (results.size() - 1)) {
													return true;
												}
											}
											return true;
										} else {
											// Send the user the number
											// of results found
											Bukkit.getConsoleSender()
													.sendMessage(ChatColor.BLUE + "[AdminBase] We found " + ChatColor.GOLD
															+ results.size() + ChatColor.BLUE + " results!");
											Bukkit.getConsoleSender()
													.sendMessage(ChatColor.BLUE + "-----" + ChatColor.GOLD + "(1/1)"
															+ ChatColor.BLUE + "-----");
											// Loop through every result
											for (int i = 0; i < results.size(); i++) {
												// Get the key (time &
												// date)
												String unformated = (String) results.keySet().toArray()[i];
												String[] datetime = unformated.split("&", 2);
												String date = datetime[1];
												long millis = Long.parseLong(datetime[0]);

												// The time of day on the server's clock, as the date folders are
												long local = millis + TimeZone.getDefault().getOffset(millis);
												long second = (local / 1000) % 60;
												long minute = (local / (1000 * 60)) % 60;
												long hour = (local / (1000 * 60 * 60)) % 24;

												String time = String.format("%02d:%02d:%02d", hour, minute, second);
												if (time.startsWith("0")) {
													time = time.substring(1, time.length());
												}
												// Now get the player's
												// command for that
												// timestamp
												Map<String, String> messData = results.get((millis + "&" + date));
												// Get the name of the
												// person who ran the
												// command (index 0 because
												// there is only one key
												// value pair)
												String name = (String) messData.keySet().toArray()[0];
												// Get the command
												String mess = messData.get(name);
												String plugin = "Unknown";
												for (String command : commands.keySet()) {
													if (command.equalsIgnoreCase(mess.split(" ")[0])) {
														plugin = commands.get(command);
													}
												}
												// Send the formatted
												// message
												Bukkit.getConsoleSender().sendMessage(
														ChatColor.BLUE + name + " : " + ChatColor.GOLD + "/" + mess + ChatColor.GREEN
																+ " (" + plugin + ")" + ChatColor.BLUE + " : " + ChatColor.AQUA
																+ time + ChatColor.BLUE + " : " + ChatColor.GREEN + date);
											}
											return true;
										}
									} else {
										// Narrow the results down to
										// commands containing a search
										// term
										Map<String, Map<String, String>> searchedresults = new TreeMap<>();
										// Loop through each command found
										for (int i = 0; i < results.size(); i++) {
											// Narrowing keeps TreeMap order, so narrowed results
											// stay oldest first.
											Map<String, String> data = results.get(results.keySet().toArray()[i]);
											// Get the thus far narrowed
											// commands
											String mess = data.get(data.keySet().toArray()[0]);
											// Get the raw search data
											String unformattedSearch = detectedMods.get("searchTerms");
											// Split it by comma
											String[] terms = unformattedSearch.split(",");
											// Loop through each term
											for (String term : terms) {
												// If the command contains the search term
												if (mess.toLowerCase().contains(term.toLowerCase())) {
													// Add it to the new search results hashmap
													searchedresults.put((String) results.keySet().toArray()[i], data);
												}
											}
										}
										// If there are commands that contained a search term
										if (searchedresults.size() != 0) {
											// More than ten narrowed commands are paged, as in the
											// unfiltered branch.
											if (searchedresults.size() > 10) {
												// Modifier applied to keep track of current page
												int i = -1;
												// Non-numeric, zero and overlong pages leave or push
												// i out of range.
												if (detectedMods.get("page").matches("[0-9]{1,8}")) {
													i = (Integer.parseInt(detectedMods.get("page")) * 10) - 10;
												}
												// A page that is no number, page 0 and a page after the last one do not exist
												if (i < 0 || i >= searchedresults.size()) {
													Bukkit.getConsoleSender().sendMessage(ChatColor.BLUE + "[AdminBase] This page does not exist!");
													return false;
												}
												Bukkit.getConsoleSender()
														.sendMessage(ChatColor.BLUE + "[AdminBase] We found "
																+ ChatColor.GOLD + searchedresults.size() + ChatColor.BLUE
																+ " results!");
												Bukkit.getConsoleSender()
														.sendMessage(ChatColor.BLUE + "-----" + ChatColor.GOLD + "("
																+ detectedMods.get("page") + "/"
																+ ((int) Math.ceil(searchedresults.size() / 10F)) + ")"
																+ ChatColor.BLUE + "-----");
												// Starting point is 10 * the page th time in the query
												// Stop loooping when you have 10 results displayed (per page)
												for (; i < 10 * Integer.parseInt(detectedMods.get("page")); i++) {
													// Get the key (time
													// & date)
													String unformated = (String) searchedresults.keySet().toArray()[i];
													String[] datetime = unformated.split("&", 2);
													String date = datetime[1];
													long millis = Long.parseLong(datetime[0]);

													// The time of day on the server's clock, as the date folders are
													long local = millis + TimeZone.getDefault().getOffset(millis);
													long second = (local / 1000) % 60;
													long minute = (local / (1000 * 60)) % 60;
													long hour = (local / (1000 * 60 * 60)) % 24;

													String time = String.format("%02d:%02d:%02d", hour, minute, second);
													if (time.startsWith("0")) {
														time = time.substring(1, time.length());
													}
													// Now get the
													// player's command
													// for that
													// timestamp
													Map<String, String> messData = searchedresults
															.get((millis + "&" + date));
													// Get the name of
													// the person who
													// ran the command
													// (index 0 because
													// there is only one
													// key value pair)
													String name = (String) messData.keySet().toArray()[0];
													// Get the command
													String mess = messData.get(name);
													// The plugin label is looked up per displayed
													// command, from its first word.
													String plugin = "Unknown";
													for (String command : commands.keySet()) {
														if (command.equalsIgnoreCase(mess.split(" ")[0])) {
															plugin = commands.get(command);
														}
													}
													// Send the
													// formatted message
													Bukkit.getConsoleSender()
															.sendMessage(ChatColor.BLUE + name + " : " + ChatColor.GOLD + "/"
																	+ mess + ChatColor.GREEN + " (" + plugin + ")"
																	+ ChatColor.BLUE + " : " + ChatColor.AQUA + time
																	+ ChatColor.BLUE + " : " + ChatColor.GREEN + date);
													if ((i + 1) > (searchedresults.size() - 1)) {
														return true;
													}
												}
												return true;
											} else {
												// Send the user the number of results found
												Bukkit.getConsoleSender()
														.sendMessage(ChatColor.BLUE + "[AdminBase] We found "
																+ ChatColor.GOLD + searchedresults.size() + ChatColor.BLUE
																+ " results!");
												Bukkit.getConsoleSender()
														.sendMessage(ChatColor.BLUE + "-----" + ChatColor.GOLD + "(1/1)"
																+ ChatColor.BLUE + "-----");
												// Loop through every
												// result
												for (int i = 0; i < searchedresults.size(); i++) {
													// Get the key (time
													// & date)
													String unformated = (String) searchedresults.keySet().toArray()[i];
													String[] datetime = unformated.split("&", 2);
													String date = datetime[1];
													long millis = Long.parseLong(datetime[0]);

													// The time of day on the server's clock, as the date folders are
													long local = millis + TimeZone.getDefault().getOffset(millis);
													long second = (local / 1000) % 60;
													long minute = (local / (1000 * 60)) % 60;
													long hour = (local / (1000 * 60 * 60)) % 24;

													String time = String.format("%02d:%02d:%02d", hour, minute, second);
													if (time.startsWith("0")) {
														time = time.substring(1, time.length());
													}
													// Now get the
													// player's command
													// for that
													// timestamp
													Map<String, String> messData = searchedresults
															.get((millis + "&" + date));
													// Get the name of
													// the person who
													// ran the command
													// (index 0 because
													// there is only one
													// key value pair)
													String name = (String) messData.keySet().toArray()[0];
													// Get the command
													String mess = messData.get(name);
													// The same plugin lookup for the single-page
													// listing.
													String plugin = "Unknown";
													for (String command : commands.keySet()) {
														if (command.equalsIgnoreCase(mess.split(" ")[0])) {
															plugin = commands.get(command);
														}
													}
													// Send the
													// formatted message
													Bukkit.getConsoleSender().sendMessage(ChatColor.BLUE + name + " : "
															+ ChatColor.GOLD + "/" + mess + ChatColor.GREEN + " (" + plugin
															+ ")" + ChatColor.BLUE + " : " + ChatColor.AQUA + time
															+ ChatColor.BLUE + " : " + ChatColor.GREEN + date);
												}
												return true;
											}
										} else {
											// Commands were found in the range, but none contains
											// a term.
											Bukkit.getConsoleSender()
													.sendMessage(ChatColor.BLUE
															+ "[AdminBase] We found no results matching your query!");
											return true;
										}
									}
								} else {
									Bukkit.getConsoleSender()
											.sendMessage(ChatColor.BLUE + "[AdminBase] We found no results matching your query!");
									return true;
								}
							} else {
								Bukkit.getConsoleSender()
										.sendMessage(ChatColor.BLUE + "[AdminBase] Please enter a time to search!");
								return true;
							}
						}
					} else {
						// Display the help message
						Bukkit.getConsoleSender().sendMessage(ChatColor.BLUE + "---------[AdminBase]---------");
						// The check line is listed here too, though the console cannot run check.
						Bukkit.getConsoleSender()
								.sendMessage(ChatColor.GREEN + "/adminbase | /ab" + ChatColor.GOLD + " - " + ChatColor.BLUE
										+ "Base command, returns help message");
						Bukkit.getConsoleSender()
								.sendMessage(ChatColor.GREEN + "/adminbase check <player> | /ab check <player>" + ChatColor.GOLD
										+ " - " + ChatColor.BLUE + "Used for checking a player's data");
						Bukkit.getConsoleSender()
								.sendMessage(ChatColor.GREEN + "/adminbase chat | /ab chat" + ChatColor.GOLD + " - "
										+ ChatColor.BLUE + "Used for searching chat logs, type /adminbase chat help for information");
						Bukkit.getConsoleSender()
								.sendMessage(ChatColor.GREEN + "/adminbase command | /ab command" + ChatColor.GOLD + " - "
										+ ChatColor.BLUE + "Used for searching command logs, type /adminbase command help for information");
						return true;
					}
				} else {
					// Display the help message
					Bukkit.getConsoleSender().sendMessage(ChatColor.BLUE + "---------[AdminBase]---------");
					// Bare /adminbase from the console shows the help text.
					Bukkit.getConsoleSender().sendMessage(ChatColor.GREEN + "/adminbase | /ab" + ChatColor.GOLD + " - "
							+ ChatColor.BLUE + "Base command, returns help message");
					Bukkit.getConsoleSender()
							.sendMessage(ChatColor.GREEN + "/adminbase check <player> | /ab check <player>" + ChatColor.GOLD
									+ " - " + ChatColor.BLUE + "Used for checking a player's data");
					Bukkit.getConsoleSender()
							.sendMessage(ChatColor.GREEN + "/adminbase chat | /ab chat" + ChatColor.GOLD + " - "
									+ ChatColor.BLUE + "Used for searching chat logs, type /adminbase chat help for information");
					Bukkit.getConsoleSender()
							.sendMessage(ChatColor.GREEN + "/adminbase command | /ab command" + ChatColor.GOLD + " - "
									+ ChatColor.BLUE + "Used for searching command logs, type /adminbase command help for information");
				}
			}
		}
		// Any path that did not return earlier ends here with true, so Bukkit never adds the usage
		// text for it.
		return true;
	}

}
