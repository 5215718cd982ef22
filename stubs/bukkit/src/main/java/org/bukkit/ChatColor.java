// Stand-in for Bukkit's org.bukkit.ChatColor: the colours AdminBase uses, as Minecraft colour codes.
package org.bukkit;

public enum ChatColor {
	AQUA('b'), BLUE('9'), GOLD('6'), GRAY('7'), GREEN('a'), RED('c'), YELLOW('e');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "\u00A7" + code;
	}

	/**
	 * Null input throws here, unlike Bukkit, which returns null.
	 */
	public static String stripColor(String input) {
		return input.replaceAll("\u00A7.", "");
	}
}
