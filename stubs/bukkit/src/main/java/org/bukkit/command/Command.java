// Stand-in for Bukkit's org.bukkit.command.Command: the command handed to onCommand.
package org.bukkit.command;

/**
 * Carries no name, unlike Bukkit's Command.
 */
public class Command {
}
