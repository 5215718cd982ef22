/*
 * Records each player chat message, either writing it to the file log or, when the use-mysql
 * setting is on, queuing it with a millisecond timestamp in the shared cache.
 */
package com.nortavan.AB.Events;

import com.nortavan.AB.Main.AbMain;
import com.nortavan.AB.Main.Cache;
import com.nortavan.AB.Main.FileManager;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class ChatEvent implements Listener {
	
	public AbMain m;
	public FileManager fm = new FileManager();
	public Cache cache;
	
	public ChatEvent() {}
	
	/**
	 * Only this constructor sets cache, which the use-mysql branch reads.
	 */
	public ChatEvent(Cache cache) {
		this.cache = cache;
	}
	
	@EventHandler
	public void onChat(AsyncPlayerChatEvent e) {
		m = AbMain.instance;
		// The setting is read on every message, so each event takes the branch the current config
		// selects.
		if(!m.getConfig().getBoolean("use-mysql")) {
			fm.logchat(e.getPlayer(), e.getMessage());
		} else {
			cache.add("chat", e.getPlayer(), e.getMessage(), System.currentTimeMillis());
		}
	}

}
