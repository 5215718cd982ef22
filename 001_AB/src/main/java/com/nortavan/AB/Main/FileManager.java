/*
 * Stores per-player records as YAML under the plugin data folder: players/<uuid>.yml keeps the
 * UUID, the latest name and IP, and lists of every name and IP seen, and
 * chatlogs/<day>/<uuid>&<name>.yml keeps timestamped chat lines. makePlayerFile and updateFile
 * hand off to each other depending on whether the record exists, so either can be called to create
 * or refresh it. Lookups reload the file from disk on each call and keep no cache. Every method
 * except logchat first refreshes the field m from AbMain.instance, so the plugin must be enabled
 * before any call.
 */
package com.nortavan.AB.Main;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class FileManager {
	
	/**
	 * Re-read from AbMain.instance at the start of most methods; logchat uses whatever value
	 * makeDateFile has just stored.
	 */
	public AbMain m;
	
	/**
	 * Creates the record when missing, otherwise hands off to updateFile. Defaults plus
	 * copyDefaults(true) make save write them, so a new file holds uuid, most-recent-name,
	 * most-recent-ip and one-element names and ips lists.
	 */
	public void makePlayerFile(Player p) {
		
		m = AbMain.instance;
		
		File f = new File(m.getDataFolder()+ File.separator +"players" + File.separator + p.getUniqueId().toString() + ".yml");
		
		if (!fileForPlayer(p)) {
			 try {
				 	Bukkit.getServer().getLogger().info("[AdminBase] Making player file for " + p.getName()); 
				 	f.createNewFile();
			        YamlConfiguration yaml = YamlConfiguration.loadConfiguration(f);
			        yaml.addDefault("uuid", p.getUniqueId().toString());
			        List<String> names = new ArrayList<String>();
			        names.add(p.getName());
			        yaml.addDefault("most-recent-name", p.getName());
			        // InetAddress.toString gives hostname/address, the hostname part possibly
			        // empty; updateFile compares IPs in this same form.
			        yaml.addDefault("most-recent-ip", p.getAddress().getAddress().toString());
			        yaml.addDefault("names", names);
			        List<String> ips = new ArrayList<String>();
			        ips.add(p.getAddress().getAddress().toString());
			        yaml.addDefault("ips", ips);
			        yaml.options().copyDefaults(true);
			        yaml.save(f);
			        
			        Bukkit.getServer().getLogger().info("[AdminBase] Player file for " + p.getName() + " made"); 
			        
				} catch (IOException e) {
					// After a first IOException, holders of adminbase.errors.notify are told, then
					// up to two more attempts follow, at most three in all.
					e.printStackTrace();
					Bukkit.getLogger().severe("[AdminBase] Failed to make player file for " + p.getName() + ", any online server admins notified.");
					Bukkit.getLogger().severe("[AdminBase] Caused by: " + e.getMessage());
					for (Player np : Bukkit.getOnlinePlayers()) {
						if (np.hasPermission("adminbase.errors.notify")) {
							np.sendMessage(ChatColor.BLUE + "[AdminBase] AdminBase error while creating file for " + p.getName());
							np.sendMessage(ChatColor.BLUE + "[AdminBase] Error caused by: " + e.getMessage());
							np.sendMessage(ChatColor.BLUE + "[AdminBase] Trying again...(1/3)");
						}
					}
					// i numbers attempts 2 and 3; while the file is still absent creation is
					// retried, a failure reports i/3 and moves on, and success breaks out.
					for (int i = 2; i <= 3; i++) {
						File newf = new File(m.getDataFolder()+ File.separator +"players" + File.separator + p.getUniqueId().toString() + ".yml");
						if (!fileForPlayer(p)) {
							 try {
								 	Bukkit.getServer().getLogger().info("[AdminBase] Making player file for " + p.getName()); 
								 	newf.createNewFile();
							        YamlConfiguration yaml = YamlConfiguration.loadConfiguration(newf);
							        yaml.addDefault("uuid", p.getUniqueId().toString());
							        List<String> names = new ArrayList<String>();
							        names.add(p.getName());
							        yaml.addDefault("most-recent-name", p.getName());
							        yaml.addDefault("most-recent-ip", p.getAddress().getAddress().toString());
							        yaml.addDefault("names", names);
							        List<String> ips = new ArrayList<String>();
							        ips.add(p.getAddress().getAddress().toString());
							        yaml.addDefault("ips", ips);
							        yaml.options().copyDefaults(true);
							        yaml.save(newf);
							        
							        Bukkit.getServer().getLogger().info("[AdminBase] Player file for " + p.getName() + " made"); 
								} catch (IOException e1) {
									Bukkit.getLogger().severe("[AdminBase] Failed to make player file for " + p.getName() + ", any online server admins notified.");
									Bukkit.getLogger().severe("[AdminBase] Caused by: " + e1.getMessage());
									for (Player np : Bukkit.getOnlinePlayers()) {
										if (np.hasPermission("adminbase.errors.notify")) {
											np.sendMessage(ChatColor.BLUE + "[AdminBase] AdminBase error while creating file for " + p.getName());
											np.sendMessage(ChatColor.BLUE + "[AdminBase] Error caused by: " + e1.getMessage());
											np.sendMessage(ChatColor.BLUE + "[AdminBase] Trying again...(" + i + "/3)");
										}
									}
									continue;
								}
	 			         break;
				        } else {
				        	// The file exists here, as when createNewFile succeeded but the save
				        	// did not, so its content is loaded and only keys still missing are
				        	// filled from the defaults.
				        	File newf2 = new File(m.getDataFolder()+ File.separator +"players" + File.separator + p.getUniqueId().toString() + ".yml");
				        	YamlConfiguration yaml = YamlConfiguration.loadConfiguration(newf2);
					        yaml.addDefault("uuid", p.getUniqueId().toString());
					        List<String> names = new ArrayList<String>();
					        names.add(p.getName());
					        yaml.addDefault("most-recent-name", p.getName());
					        yaml.addDefault("most-recent-ip", p.getAddress().getAddress().toString());
					        yaml.addDefault("names", names);
					        List<String> ips = new ArrayList<String>();
					        ips.add(p.getAddress().getAddress().toString());
					        yaml.addDefault("ips", ips);
					        yaml.options().copyDefaults(true);
					        try {
								yaml.save(newf2);
							} catch (IOException e1) {
								e1.printStackTrace();
								// A failed save is tried again on the next pass; after the third
								// pass the method returns with only the stack trace printed.
								continue;
							}
					        
					        Bukkit.getServer().getLogger().info("[AdminBase] Player file for " + p.getName() + " made"); 
							break;
				        }
					}
			}
		} else updateFile(p);
		
	}
	
/**
 * Creates chatlogs/<day> for today, the day written as two-digit day, two-digit month and
 * four-digit year joined by hyphens. mkdir makes one level only, so chatlogs must exist already,
 * which onEnable ensures when log-chat is on; an existing folder is left alone.
 */
public void makeDateFile() {
		
		m = AbMain.instance;
		
		Calendar currentDate = Calendar.getInstance(); //Get the current date
		SimpleDateFormat formatter= new SimpleDateFormat("dd-MM-yyyy");
		String date = formatter.format(currentDate.getTime());
		
		File f = new File(m.getDataFolder()+ File.separator +"chatlogs" + File.separator + date);
		if (!f.exists()) {
			f.mkdir();
			Bukkit.getLogger().info("[AdminBase] Folder for " + date + " has been made");
		}
		
	}
	
	/**
	 * Starts today's log for this player with player-name and player-uuid headers, only when the
	 * file is absent. The name joins UUID and current name with &, so a player who renames during
	 * a day gets a second file; the save needs the day folder from makeDateFile.
	 */
	public void makePlayerMessageFile(Player p) {
		
		m = AbMain.instance;
		
		Calendar currentDate = Calendar.getInstance(); //Get the current date
		SimpleDateFormat formatter= new SimpleDateFormat("dd-MM-yyyy");
		String date = formatter.format(currentDate.getTime());
		
		File f = new File(m.getDataFolder()+ File.separator +"chatlogs" + File.separator + date + File.separator + p.getUniqueId() + "&" + p.getName() + ".yml");
		if (!f.exists()) {
			 YamlConfiguration yaml = YamlConfiguration.loadConfiguration(f);
			 yaml.addDefault("player-name", p.getName());
			 yaml.addDefault("player-uuid", p.getUniqueId().toString());
			 yaml.options().copyDefaults(true);
		     try {
				yaml.save(f);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
	}

	/**
	 * Checks only that players/<uuid>.yml exists; an empty or partial file still counts.
	 */
	public boolean fileForPlayer(Player p) {
		
		m = AbMain.instance;
		
		File f = new File(m.getDataFolder()+ File.separator +"players" + File.separator + p.getUniqueId().toString() + ".yml");
		
		if (f.exists()) return true;
		
		return false;
	}
	
	/**
	 * Overwrites most-recent-name and most-recent-ip, and appends the current name and IP only
	 * when no exact, case-sensitive match is stored, keeping each list free of repeats. A missing
	 * file is passed to makePlayerFile instead.
	 */
	public void updateFile(Player p) {
		
		m = AbMain.instance;
		
		File f = new File(m.getDataFolder()+ File.separator +"players" + File.separator + p.getUniqueId().toString() + ".yml");
		
		if (fileForPlayer(p)) {
			YamlConfiguration yaml = YamlConfiguration.loadConfiguration(f); 
			yaml.set("most-recent-name", p.getName());
			yaml.set("most-recent-ip", p.getAddress().getAddress().toString());
	        
			// getStringList yields an empty list when the key is absent. Example: names [a],
			// joining as b gives [a, b]; joining again as a leaves it unchanged.
			List<String> names = yaml.getStringList("names");
			boolean found = false;
			for (String name : names) {
				if (name.equals(p.getName())) found = true;
			}
			if (!found) {
				names.add(p.getName());
			}
			yaml.set("names", names);
	        
			found = false;
			
			List<String> ips = yaml.getStringList("ips");
			for (String ip : ips) {
				if (ip.equals(p.getAddress().getAddress().toString())) found = true; 
			}
			if (!found) {
				ips.add(p.getAddress().getAddress().toString());
			}
			yaml.set("ips", ips);
			
			yaml.options().copyDefaults(true);
	        try {
				yaml.save(f);
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			makePlayerFile(p);
		}
		
	}
	
	/**
	 * Loads every file in the players folder, so cost grows with the number of recorded players;
	 * listFiles needs the folder onEnable creates. The strings come from each file's uuid key, not
	 * its file name, in listFiles order; the list is empty when nothing matches.
	 */
	public List<String> UUIDOf(String name) {
		m = AbMain.instance;
		List<String> uuid = new ArrayList<String>();
		for (File f : new File(m.getDataFolder()+ File.separator +"players").listFiles()) {
			YamlConfiguration yaml = YamlConfiguration.loadConfiguration(f);
			
			if (yaml.getStringList("names").contains(name)) uuid.add(yaml.getString("uuid"));
			
		}
		return uuid;
	}
	
	/**
	 * Reads the names list from this player's record; an absent file or key gives an empty list.
	 */
	public List<String> getNames(Player p) {
		m = AbMain.instance;
		File f = new File(m.getDataFolder()+ File.separator +"players" + File.separator + p.getUniqueId().toString() + ".yml");
		YamlConfiguration yaml = YamlConfiguration.loadConfiguration(f);
		List<String> names = yaml.getStringList("names");
		return names;
	}
	
	/**
	 * Same lookup by UUID string, which must match the file name exactly.
	 */
	public List<String> getNames(String uuid) {
		m = AbMain.instance;
		File f = new File(m.getDataFolder()+ File.separator +"players" + File.separator + uuid + ".yml");
		YamlConfiguration yaml = YamlConfiguration.loadConfiguration(f);
		List<String> names = yaml.getStringList("names");
		return names;
	}
	
	/**
	 * Returns IPs in stored hostname/address form; empty when nothing is recorded.
	 */
	public List<String> getIps(Player p) {
		m = AbMain.instance;
		File f = new File(m.getDataFolder()+ File.separator +"players" + File.separator + p.getUniqueId().toString() + ".yml");
		YamlConfiguration yaml = YamlConfiguration.loadConfiguration(f);
		List<String> ips = yaml.getStringList("ips");
		return ips;
	}
	
	/**
	 * Same lookup by UUID string.
	 */
	public List<String> getIps(String uuid) {
		m = AbMain.instance;
		File f = new File(m.getDataFolder()+ File.separator +"players" + File.separator + uuid + ".yml");
		YamlConfiguration yaml = YamlConfiguration.loadConfiguration(f);
		List<String> ips = yaml.getStringList("ips");
		return ips;
	}
	
	/**
	 * Returns null when the file or key is missing.
	 */
	public String getRecentName(String uuid) {
		m = AbMain.instance;
		File f = new File(m.getDataFolder()+ File.separator +"players" + File.separator + uuid + ".yml");
		YamlConfiguration yaml = YamlConfiguration.loadConfiguration(f);
		return yaml.getString("most-recent-name");
	}
	
	/**
	 * Returns null when the file or key is missing; the value is in stored hostname/address form.
	 */
	public String getRecentIp(String uuid) {
		m = AbMain.instance;
		File f = new File(m.getDataFolder()+ File.separator +"players" + File.separator + uuid + ".yml");
		YamlConfiguration yaml = YamlConfiguration.loadConfiguration(f);
		return yaml.getString("most-recent-ip");
	}

	/**
	 * Synchronized on this FileManager, so concurrent calls on the same instance cannot interleave
	 * their load and save of a day file. makeDateFile must run first because it also sets m, used
	 * below.
	 */
	public synchronized void logchat(Player p, String message) {
		
		makeDateFile();
		makePlayerMessageFile(p);
		
		Calendar currentDate = Calendar.getInstance(); //Get the current date
		SimpleDateFormat formatter= new SimpleDateFormat("dd-MM-yyyy");
		String date = formatter.format(currentDate.getTime());
		
		// Same path makePlayerMessageFile has just ensured exists.
		File f = new File(m.getDataFolder()+ File.separator +"chatlogs" + File.separator + date + File.separator + p.getUniqueId() + "&" + p.getName() + ".yml");
		YamlConfiguration yaml = YamlConfiguration.loadConfiguration(f);
		// The dot nests each entry under chats, keyed by current epoch milliseconds. copyDefaults
		// only fills keys not already set, so a second message from this player in the same
		// millisecond is not stored and the first stays.
		yaml.addDefault("chats." + System.currentTimeMillis(), message);
		yaml.options().copyDefaults(true);
		try {
			yaml.save(f); 
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}
	
}
