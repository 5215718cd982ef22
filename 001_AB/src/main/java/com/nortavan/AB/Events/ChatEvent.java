/*
 * Passes each chat message and its sender to a FileManager for logging.
 */
package com.nortavan.AB.Events;

import com.nortavan.AB.Main.FileManager;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class ChatEvent implements Listener {
	
	public FileManager fm = new FileManager();
	
	@EventHandler
	public void onChat(AsyncPlayerChatEvent e) {
		// Chat events may arrive off the main server thread.
		fm.logchat(e.getPlayer(), e.getMessage());
	}

}
