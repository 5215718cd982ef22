/*
 * Creates or refreshes each joining player's record through FileManager, then shows a notice to
 * players holding the adminbase command permission.
 */
package com.nortavan.AB.Events;

import com.nortavan.AB.Main.FileManager;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public 	class JoinEvent implements Listener {
	
	/**
	 * FileManager finds the plugin through AbMain.instance, so onEnable must run before any join.
	 */
	public FileManager fm = new FileManager();
	
	@EventHandler
	public void onJoin(PlayerJoinEvent e) {
		Player p = e.getPlayer();
		
		fm.makePlayerFile(p);
		
		if (p.hasPermission("adminbase.commands.adminbase")) {
			p.sendMessage(ChatColor.BLUE + "[AdminBase] The server is running an early alpha version of AdminBase, please report any bugs to http://bugs.example/");
		}
	}
	
}
