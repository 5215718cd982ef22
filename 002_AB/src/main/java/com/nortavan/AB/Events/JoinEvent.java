/*
 * Handles a player joining. A player with the adminbase command permission first gets a beta
 * notice. Then the player's record is written to a per-player YAML file, or the player is queued
 * in the shared Cache for a later database write, depending on the use-mysql config flag.
 */
package com.nortavan.AB.Events;

import com.nortavan.AB.Main.AbMain;
import com.nortavan.AB.Main.Cache;
import com.nortavan.AB.Main.FileManager;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class JoinEvent implements Listener {

	public FileManager fm = new FileManager();
	public AbMain m;
	public Cache cache;

	public JoinEvent() {}
	
	public JoinEvent(Cache cache) {
		this.cache = cache;
	}
	
	@EventHandler
	public void onJoin(PlayerJoinEvent e) {
		m = AbMain.instance;
		Player p = e.getPlayer();
		if (p.hasPermission("adminbase.commands.adminbase")) {
			p.sendMessage(ChatColor.BLUE + "[AdminBase] The server is running a beta of AdminBase, please report any bugs to http://dev.bukkit.org/bukkit-plugins/adminbase/");
		}
		if(!m.getConfig().getBoolean("use-mysql")) {
			fm.makePlayerFile(p);
		} else {
			// This only queues the player. The check rows are written when Cache.saveToDatabase
			// runs.
			cache.add("check", p);
		}
	}

}
