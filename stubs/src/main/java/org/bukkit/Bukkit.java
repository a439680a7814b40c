/* Stand-in for the Bukkit API (org.bukkit.Bukkit): only what KillCounter and the stand-in server call. */
package org.bukkit;

public final class Bukkit {
	private static Server server;

	private Bukkit() {
	}

	public static Server getServer() {
		return server;
	}

	public static void setServer(Server server) {
		Bukkit.server = server;
	}
}
