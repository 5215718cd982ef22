// Stand-in for Bukkit's org.bukkit.plugin.PluginManager: loads plugins by their plugin.yml,
// enables and disables them, and calls their listeners' @EventHandler methods.
package org.bukkit.plugin;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {

	private final File pluginsFolder;
	private final List<Plugin> plugins = new ArrayList<>();
	private final Set<Plugin> enabled = new HashSet<>();
	private final Map<Listener, Plugin> listeners = new LinkedHashMap<>();

	public PluginManager(File pluginsFolder) {
		this.pluginsFolder = pluginsFolder;
	}

	// A plugin jar, or a folder of classes, with its plugin.yml at the top
	public Plugin loadPlugin(File file) throws Exception {
		URLClassLoader loader = new URLClassLoader(new URL[] { file.toURI().toURL() }, getClass().getClassLoader());
		PluginDescriptionFile description;
		try (InputStream in = loader.findResource("plugin.yml").openStream()) {
			description = new PluginDescriptionFile(in);
		}
		JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
		// Unlike Bukkit, which calls onLoad on each plugin it loads, this stub never calls it.
		plugin.init(description, new File(pluginsFolder, description.getName()), loader);
		plugins.add(plugin);
		return plugin;
	}

	public Plugin[] getPlugins() {
		return plugins.toArray(new Plugin[0]);
	}

	public boolean isPluginEnabled(Plugin plugin) {
		return enabled.contains(plugin);
	}

	public void enablePlugin(Plugin plugin) {
		if (enabled.add(plugin)) {
			((JavaPlugin) plugin).onEnable();
		}
	}

	public void disablePlugin(Plugin plugin) {
		if (enabled.remove(plugin)) {
			((JavaPlugin) plugin).onDisable();
			listeners.values().removeIf(plugin::equals);
		}
	}

	public void registerEvents(Listener listener, Plugin plugin) {
		// The listener is registered even if the plugin is not enabled, whereas Bukkit throws for
		// a disabled plugin.
		listeners.put(listener, plugin);
	}

	public void callEvent(Object event) {
		for (Listener listener : new ArrayList<>(listeners.keySet())) {
			for (Method method : listener.getClass().getMethods()) {
				// Every handler whose first parameter type accepts the event runs in
				// listener-registration order, with no EventPriority ordering and no
				// ignoreCancelled check as Bukkit has.
				if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
					try {
						method.invoke(listener, event);
					} catch (ReflectiveOperationException e) {
						System.err.println("Could not pass " + event.getClass().getSimpleName() + " to " + listeners.get(listener).getName());
						e.printStackTrace();
					}
				}
			}
		}
	}
}
