// Stand-in for Bukkit's org.bukkit.OfflinePlayer: a player known by name to the stand-in server.
package org.bukkit;

public class OfflinePlayer {

	private final String name;
	private final boolean playedBefore;

	public OfflinePlayer(String name, boolean playedBefore) {
		this.name = name;
		this.playedBefore = playedBefore;
	}

	public String getName() {
		return name;
	}

	public boolean hasPlayedBefore() {
		return playedBefore;
	}
}
