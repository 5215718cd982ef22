/*
 * Sends a player blue AdminBase-prefixed chat replies for wrong command syntax or missing
 * permission.
 */
package com.nortavan.AB.Main;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class Messaging {
	
	/**
	 * rightFormat is appended exactly as given.
	 */
	public void wrongFormat(Player p, String rightFormat) {
		p.sendMessage(ChatColor.BLUE + "[AdminBase] Incorrect format, please use " + rightFormat);
	}
	
	public void noPermission(Player p) {
		p.sendMessage(ChatColor.BLUE + "[AdminBase] You do not have permission to use this command!");
	}

}
