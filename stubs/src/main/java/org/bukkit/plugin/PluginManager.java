/* Stand-in for the Bukkit API (org.bukkit.plugin.PluginManager): only what KillCounter calls. */
package org.bukkit.plugin;

import org.bukkit.event.Listener;
import org.bukkit.permissions.Permission;
import org.bukkit.plugin.java.JavaPlugin;

public interface PluginManager {
	/** Hands each event to the listener's @EventHandler methods that take it. */
	void registerEvents(Listener listener, JavaPlugin plugin);

	void addPermission(Permission perm);
}
