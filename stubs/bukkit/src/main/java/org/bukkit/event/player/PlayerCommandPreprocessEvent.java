// Stand-in for Bukkit's org.bukkit.event.player.PlayerCommandPreprocessEvent: a player typed a
// command; the message holds its leading slash.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerCommandPreprocessEvent extends PlayerEvent {

	private final String message;

	public PlayerCommandPreprocessEvent(Player who, String message) {
		super(who);
		this.message = message;
	}

	public String getMessage() {
		return message;
	}
}
