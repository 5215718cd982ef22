/*
 * Buffers player commands, chats, console commands and joined players in memory so they can be
 * written to the database in one pass. Callers pick the target collection through a type string
 * passed to the add overloads. saveToDatabase later hands each buffered entry to an SQLManager
 * built on the stored connection.
 */
package com.nortavan.AB.Main;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class Cache {
	
	// Each key is a single-entry map of timestamp to logged text
	// Keys are told apart by identity, so equal texts logged in the same millisecond are all kept
	public Map<HashMap<Long, String>, Player> commandCache = new IdentityHashMap<HashMap<Long, String>, Player>();
	/**
	 * Console commands have no Player, so the value is always the literal CONSOLE.
	 */
	public Map<HashMap<Long, String>, String> consoleCache = new IdentityHashMap<HashMap<Long, String>, String>();
	public Map<HashMap<Long, String>, Player> chatCache = new IdentityHashMap<HashMap<Long, String>, Player>();
	/**
	 * Players queued on join. Being a list, it keeps a player twice if the player is added twice.
	 */
	public List<Player> checkCache = new ArrayList<Player>();
	public Connection connection;
	/**
	 * Time supplied by the creator. Here it is only returned by getStartingTime.
	 */
	public long startingTime;
	
	public Cache(Connection conn, long time) {
		Bukkit.getConsoleSender().sendMessage("[AdminBase] Caching started!");
		connection = conn;
		startingTime = time;
	}
	
	// Chats come on async threads
	public synchronized void add(String type, Player p, String data, long time) {
		if(type.equals("command")) {
			HashMap<Long, String> tempData = new HashMap<Long, String>();
			tempData.put(time, data);
			commandCache.put(tempData, p);
		} else {
			HashMap<Long, String> tempData = new HashMap<Long, String>();
			tempData.put(time, data);
			chatCache.put(tempData, p);
		}
	}
	
	/**
	 * Only the "command" type is stored. Any other type is ignored.
	 */
	public void add(String type, String data, long time) {
		if(type.equals("command")) {
			HashMap<Long, String> tempData = new HashMap<Long, String>();
			tempData.put(time, data);
			consoleCache.put(tempData, "CONSOLE");
		}
	}
	
	/**
	 * Only the "check" type is stored. Any other type is ignored.
	 */
	public void add(String type, Player p) {
		if(type.equals("check")) {
			checkCache.add(p);
		}
 	}
	
	/**
	 * Reads each entry back from its single-entry map, using the sole key as the timestamp and
	 * that key's value as the text. It passes both, with the player or CONSOLE, to
	 * SQLManager.logData. Each queued player gets a check row and a check IP row.
	 */
	public void saveToDatabase() {
		Bukkit.getLogger().fine("Hi");
		SQLManager sql = new SQLManager(connection);
		if(commandCache.size() > 0) {
			for(HashMap<Long, String> command : commandCache.keySet()) {
				Player p = commandCache.get(command);
				// toArray()[0] is the timestamp because each map holds exactly one entry. For
				// example, {5000 -> "/help"} is logged as text /help at time 5000.
				sql.logData("command", command.get(command.keySet().toArray()[0]), p, (Long) command.keySet().toArray()[0]);
			}
		}
		for(HashMap<Long, String> chat : chatCache.keySet()) {
			if(chatCache.size() > 0) {
				Player p = chatCache.get(chat);
				sql.logData("chat", chat.get(chat.keySet().toArray()[0]), p, (Long) chat.keySet().toArray()[0]);
				Bukkit.getLogger().fine(chat.keySet().toArray()[0] + "");
			}
		}
		for(HashMap<Long, String> command : consoleCache.keySet()) {
			if(consoleCache.size() > 0) {
				sql.logData("command", command.get(command.keySet().toArray()[0]), "CONSOLE", (Long) command.keySet().toArray()[0]);
				Bukkit.getLogger().fine(command.keySet().toArray()[0] + "");
			}
		}
		for(Player p : checkCache) {
			if(checkCache.size() > 0) {
				sql.makeCheckRowForPlayer(p);
				sql.makeCheckIpRowForPlayer(p);
			}
		}
	}
	
	public long getStartingTime() {
		return this.startingTime;
	}

}
