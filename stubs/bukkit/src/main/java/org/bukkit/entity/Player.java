// Stand-in for Bukkit's org.bukkit.entity.Player: an online player of the stand-in server.
// What it is sent is printed on the server's console as "[<name>] <text>".
package org.bukkit.entity;

import java.net.InetSocketAddress;
import java.util.UUID;

import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;

public class Player extends OfflinePlayer implements CommandSender {

	private final InetSocketAddress address;
	private final CommandSender console;
	private boolean op;

	public Player(String name, UUID uuid, InetSocketAddress address, CommandSender console) {
		super(name, uuid, true);
		this.address = address;
		this.console = console;
	}

	public InetSocketAddress getAddress() {
		return address;
	}

	public void setOp(boolean value) {
		op = value;
	}

	// Bukkit's default for a plugin's permissions: ops hold them all, others none
	public boolean hasPermission(String name) {
		return op;
	}

	@Override
	public void sendMessage(String message) {
		console.sendMessage("[" + getName() + "] " + message);
	}
}
