/*
 * Sends the plugin's fixed chat replies: a wrong-format hint or a permission denial to one player,
 * and alerts to every online player holding adminbase.commands.adminbase.
 */
package com.nortavan.AB.Main;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class Messaging {
	
	public void wrongFormat(Player p, String rightFormat) {
		p.sendMessage(ChatColor.BLUE + "[AdminBase] Incorrect format, please use " + rightFormat);
	}
	
	public void noPermission(Player p) {
		p.sendMessage(ChatColor.BLUE + "[AdminBase] You do not have permission to use this command!");
	}
	
	/**
	 * Type 0, 1 and 2 send gray NOTIFY, yellow WARNING and red SEVERE alerts. Any other value
	 * sends nothing.
	 */
	public void alertAdmins(int type, String info) {
		for(Player p : Bukkit.getOnlinePlayers()) {
			if(p.hasPermission("adminbase.commands.adminbase")) {
				if(type == 0) {
					p.sendMessage(ChatColor.GRAY + "{NOTIFY} " + info);
				} else if(type == 1) {
					p.sendMessage(ChatColor.YELLOW + "{WARNING} " + info);
				} else if(type == 2) {
					p.sendMessage(ChatColor.RED + "{SEVERE} " + info);
				}
			}
		}
	}

}
