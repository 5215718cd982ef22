// Stand-in for Bukkit's org.bukkit.configuration.InvalidConfigurationException: a file that
// holds no valid configuration.
package org.bukkit.configuration;

public class InvalidConfigurationException extends Exception {

	public InvalidConfigurationException(String message) {
		super(message);
	}
}
