// Stand-in for Bukkit's org.bukkit.event.server.ServerCommandEvent: the console typed a command.
package org.bukkit.event.server;

public class ServerCommandEvent {

	private final String command;

	public ServerCommandEvent(String command) {
		this.command = command;
	}

	public String getCommand() {
		return command;
	}
}
