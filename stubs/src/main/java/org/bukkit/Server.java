/* Stand-in for the Bukkit API (org.bukkit.Server): only what KillCounter calls. */
package org.bukkit;

import org.bukkit.plugin.PluginManager;

public interface Server {
	PluginManager getPluginManager();

	/** Sends the message to everyone on the server. */
	void broadcastMessage(String message);
}
