/*
 * Records commands from players and from the console, writing each to the file log or, when
 * use-mysql is on, adding it to the shared cache under the command type with the current time in
 * milliseconds. Both handlers read the setting on every event, and only the cache constructor
 * supplies the cache that the use-mysql branch needs.
 */
package com.nortavan.AB.Events;

import com.nortavan.AB.Main.AbMain;
import com.nortavan.AB.Main.Cache;
import com.nortavan.AB.Main.FileManager;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.server.ServerCommandEvent;

public class CommandEvent implements Listener {
	
	public FileManager fm = new FileManager();
	public AbMain m;
	public Cache cache;
	
	public CommandEvent() {}
	
	public CommandEvent(Cache cache) {
		this.cache = cache;
	}
	
	@EventHandler
	public void commandSend(PlayerCommandPreprocessEvent e) {
		m = AbMain.instance;
		if(!m.getConfig().getBoolean("use-mysql")) {
			fm.logcommand(e.getPlayer(), e.getMessage());
		} else {
			cache.add("command", e.getPlayer(), e.getMessage(), System.currentTimeMillis());
		}
	}
	
	@EventHandler
	public void consoleCommandEvent(ServerCommandEvent e) {
		m = AbMain.instance;
		if(!m.getConfig().getBoolean("use-mysql")) {
			fm.logConsoleCommand(e.getCommand());
		} else {
			// Console commands carry no player, so this cache call takes only the command text and
			// the time.
			cache.add("command", e.getCommand(), System.currentTimeMillis());
		}
	}

}
