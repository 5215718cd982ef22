/*
 * Plugin entry point: on enable it registers the join listener, copies the bundled config.yml into
 * the data folder if absent, loads it, and creates the players folder and, when log-chat is on,
 * the chatlogs folder and chat listener. It publishes itself through the static instance field,
 * which FileManager reads to find the data folder, so instance must be set before any FileManager
 * call. Players online at enable time then get a record just as joiners do. The single command,
 * /adminbase check <name>, finds every stored record that ever used that name and lists its
 * current and past names and IPs.
 */
package com.nortavan.AB.Main;

import com.nortavan.AB.Events.ChatEvent;
import com.nortavan.AB.Events.JoinEvent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class AbMain extends JavaPlugin {
	
	/**
	 * Set at the start of onEnable; FileManager fetches the plugin from here on every call to
	 * locate the data folder.
	 */
	public static AbMain instance;
	
	public FileManager fm = new FileManager();
	public Messaging mes = new Messaging();
	
	/**
	 * configFile is the data-folder config.yml; config is the YAML loaded from it, null until
	 * onEnable creates it and set back to null if loadFiles fails.
	 */
	File configFile; FileConfiguration config;
	
	public void onEnable() {
		// Must come before anything that uses FileManager, since its methods read this field.
		instance = this;
		
		Bukkit.getServer().getPluginManager().registerEvents(new JoinEvent(), this);
		
		Bukkit.getLogger().info("[AdminBase] Looking for config.yml...");
		configFile = new File(getDataFolder() + File.separator + "config.yml");
        try {
                // Copies the bundled default only when config.yml is missing, so an edited file is
                // never overwritten.
                firstRun();
        } catch (Exception e) {
                Bukkit.getPluginManager().disablePlugin(this);
                e.printStackTrace();
        }
        // A fresh YamlConfiguration is filled from disk; on failure loadFiles nulls it and
        // disables the plugin.
        config = new YamlConfiguration();
        loadFiles();
        
        Bukkit.getLogger().info("[AdminBase] Looking for player file...");
        // Holds one <uuid>.yml per player; UUIDOf lists this folder, so it has to exist before any
        // check command.
        File playerFile = new File(getDataFolder() + File.separator + "players");
        if (!playerFile.exists()) {
        	playerFile.mkdir();
        	Bukkit.getLogger().info("[AdminBase] Player file made...");
        }
        Bukkit.getLogger().info("[AdminBase] Player file found...");
        
        
        
        // log-chat is read through JavaPlugin's own getConfig, a configuration object separate
        // from the config field, and the chat listener is registered only here, so chat logging is
        // decided at enable time.
        if (this.getConfig().getBoolean("log-chat")) {
        	Bukkit.getServer().getPluginManager().registerEvents(new ChatEvent(), this);
        	Bukkit.getLogger().info("[AdminBase] Looking for chatlog...");
        	// makeDateFile creates per-day folders inside this one with a single-level mkdir, so
        	// it must exist first.
        	File chatFile = new File(getDataFolder() + File.separator + "chatlogs");
        	if (!chatFile.exists()) {
        		chatFile.mkdir();
        		Bukkit.getLogger().info("[AdminBase] Chatlog file made...");
        	}
        }
        
        // Players already online when the plugin enables fire no join event, so they are recorded
        // here.
        for (Player p : Bukkit.getOnlinePlayers()) {
        	fm.makePlayerFile(p);
        }
        
	}
	
	public void onDisable() {
		// No config when it was never loaded, so the file on disk is kept as it is
		if (config != null) saveFiles();
	}
	
	/**
	 * The parent is the data folder; mkdirs creates it on a first install before the copy writes
	 * into it.
	 */
	private void firstRun() throws Exception {
        if(!configFile.exists()){
                configFile.getParentFile().mkdirs();
                copy(getResource("config.yml"), configFile);
                
        }
}
	
	/**
	 * Streams the input in 1024-byte chunks; a failure is logged and the plugin disabled rather
	 * than thrown back to firstRun.
	 */
	private void copy(InputStream in, File file) {
		// Both streams are closed also when the copy fails
		try (InputStream resource = in; OutputStream out = new FileOutputStream(file)) {
			byte[] buf = new byte[1024];
			int len;
			// read returns -1 at end of stream, which ends the loop.
			while((len = in.read(buf))>0){
				out.write(buf,0,len);
			}
			Bukkit.getLogger().info("[AdminBase] Config.yml made...");
		} catch (Exception e) {
			e.printStackTrace();
			Bukkit.getLogger().severe("[AdminBase] Unable to save config.yml...");
			Bukkit.getPluginManager().disablePlugin(this);
		}
			
	}
	
	/**
	 * Both IO errors and malformed YAML are caught; either way the field is cleared and the plugin
	 * disabled.
	 */
	public void loadFiles() {
		try {
			 config.load(configFile);
			 Bukkit.getLogger().info("[AdminBase] Config.yml loaded...");
			} catch (IOException | InvalidConfigurationException e1) {
			 e1.printStackTrace();
			 Bukkit.getLogger().severe("[AdminBase] Unable to load config.yml...");
			 // Leaves the field in the same null state onDisable checks before saving.
			 config = null;
			 Bukkit.getPluginManager().disablePlugin(this);
			}
	}
	
	/**
	 * Writes config back to configFile; a write failure is only logged, with no retry.
	 */
	public void saveFiles() {
		try {
			config.save(configFile);
			Bukkit.getLogger().info("[AdminBase] Config.yaml saved...");
		} catch (IOException e1) {
			e1.printStackTrace();
			Bukkit.getLogger().severe("[AdminBase] Unable to save config.yml...");
		}
	}
	
	
	 	/**
	 	 * Always returns true, so Bukkit never prints usage text. Only player senders are handled;
	 	 * other senders get no reply. Both adminbase.commands.adminbase and
	 	 * adminbase.commands.check are required, and the check permission is tested before the
	 	 * subcommand name, so a player without it is refused for any first argument.
	 	 */
	 	public boolean onCommand(CommandSender sender, Command cmd,
                String commandLabel, String[] args) {
	 		Player p = null;
	 		if (sender instanceof Player) {
	 			p = (Player) sender;
	 			
	 			if (p.hasPermission("adminbase.commands.adminbase")) {
	 				if (commandLabel.equalsIgnoreCase("adminbase") && args.length > 0) {
	 					if (p.hasPermission("adminbase.commands.check")) {
	 						// Any first argument other than check falls through with no reply.
	 						if (args[0].equalsIgnoreCase("check")) {
	 							if (args.length > 1) {
	 							// getOfflinePlayer resolves the typed name; hasPlayedBefore turns
	 							// away names the server has never seen.
	 							OfflinePlayer checkP = Bukkit.getServer().getOfflinePlayer(args[1]);
	 							if (checkP.hasPlayedBefore()) {
	 								// Matches stored name histories, not UUIDs: every record whose
	 								// names list contains this exact, case-sensitive name is
	 								// returned, so one name used by two accounts at different
	 								// times yields two results.
	 								List<String> uuidsFound = fm.UUIDOf(checkP.getName());
	 								if (uuidsFound.size() >= 2) {
	 									p.sendMessage(ChatColor.BLUE + "[AdminBase] We found " + ChatColor.AQUA + uuidsFound.size() + ChatColor.BLUE + " results for " + ChatColor.AQUA + checkP.getName());
	 									for (String uuid : uuidsFound) {
	 										// Entries whose <uuid>.yml is not found are skipped
	 										// with no message, though they still count toward the
	 										// total above.
	 										File f = new File(getDataFolder() + File.separator + "players" + File.separator + uuid + ".yml");
	 										if (f.exists()) {
	 											// indexOf gives the position of the first equal
	 											// string, so results are numbered from 1.
	 											p.sendMessage(ChatColor.GOLD + "Result #" + (uuidsFound.indexOf(uuid) + 1));
	 											p.sendMessage(ChatColor.BLUE + "Current name: " + ChatColor.AQUA + fm.getRecentName(uuid));
	 											// The list holds every recorded name, the current
	 											// one included.
	 											List<String> names = fm.getNames(uuid);
	 											String otherNames = "";
	 											for (String name : names) {
	 												// Adds no comma after the last entry, so [a, b]
	 												// prints as a, b; finding the last entry by indexOf
	 												// relies on updateFile storing each name once.
	 												if (names.indexOf(name) + 1  == names.size())  {
	 													otherNames = otherNames + name;
	 												} else otherNames = otherNames + name + ", ";;  
	 											}
	 											p.sendMessage(ChatColor.BLUE + "Other names: " + ChatColor.AQUA + otherNames);
	 											p.sendMessage(ChatColor.BLUE + "Current IP: " + ChatColor.AQUA + fm.getRecentIp(uuid));
	 											// IPs are printed as stored, in InetAddress
	 											// hostname/address form, joined the same way as
	 											// names.
	 											List<String> ips = fm.getIps(uuid);
	 											String otherips = "";
		 											for (String ip : ips) {
		 												if (ips.indexOf(ip) + 1  == ips.size())  {
		 													otherips = otherips + ip;
		 												} else otherips = otherips + ip + ", ";;  
		 											}
		 											p.sendMessage(ChatColor.BLUE + "Other IPs: " + ChatColor.AQUA + otherips);
	 										}
	 									}
	 								} else if (uuidsFound.isEmpty()) {
	 									p.sendMessage(ChatColor.BLUE + "[AdminBase] We found " + ChatColor.AQUA + "0" + ChatColor.BLUE + " results for " + ChatColor.AQUA + checkP.getName());
	 								} else {
	 									// Exactly one match, so the output equals one pass of the
	 									// loop above and the result is always numbered 1.
	 									String uuid = uuidsFound.get(0);
	 									p.sendMessage(ChatColor.BLUE + "[AdminBase] We found " + ChatColor.AQUA + "1" + ChatColor.BLUE + " result for " + ChatColor.AQUA + checkP.getName());
	 									File f = new File(getDataFolder() + File.separator + "players" + File.separator + uuid + ".yml");
	 									if (f.exists()) {
	 										p.sendMessage(ChatColor.GOLD + "Result #" + (uuidsFound.indexOf(uuid) + 1));
	 										p.sendMessage(ChatColor.BLUE + "Current name: " + ChatColor.AQUA + fm.getRecentName(uuid));
	 										List<String> names = fm.getNames(uuid);
	 										String otherNames = "";
	 										for (String name : names) {
	 											if (names.indexOf(name) + 1  == names.size())  {
	 												otherNames = otherNames + name;
	 											} else otherNames = otherNames + name + ", ";;  
	 										}
	 										p.sendMessage(ChatColor.BLUE + "Other names: " + ChatColor.AQUA + otherNames);
	 										p.sendMessage(ChatColor.BLUE + "Current IP: " + ChatColor.AQUA + fm.getRecentIp(uuid));
	 										List<String> ips = fm.getIps(uuid);
	 										String otherips = "";
 											for (String ip : ips) {
 												if (ips.indexOf(ip) + 1  == ips.size())  {
 													otherips = otherips + ip;
 												} else otherips = otherips + ip + ", ";;  
 											}
 											p.sendMessage(ChatColor.BLUE + "Other IPs: " + ChatColor.AQUA + otherips);
	 									}
	 								}
	 							} else p.sendMessage(ChatColor.BLUE + "[AdminBase] This player has never played before!");
	 								
	 							} else mes.wrongFormat(p, "/adminbase check <playername>");
	 						}
	 					} else mes.noPermission(p);
	 				}
	 			} else mes.noPermission(p);
	 		}
	 		return true;
		 }
}
