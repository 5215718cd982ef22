// Stand-in for Bukkit's org.bukkit.OfflinePlayer: a player known by name to the stand-in server.
package org.bukkit;

import java.util.UUID;

public class OfflinePlayer {

	private final String name;
	private final UUID uuid;
	private final boolean playedBefore;

	public OfflinePlayer(String name, UUID uuid, boolean playedBefore) {
		this.name = name;
		this.uuid = uuid;
		this.playedBefore = playedBefore;
	}

	public String getName() {
		return name;
	}

	public UUID getUniqueId() {
		return uuid;
	}

	public boolean hasPlayedBefore() {
		return playedBefore;
	}
}
