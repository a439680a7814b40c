/* Stand-in for the Bukkit API (org.bukkit.plugin.java.JavaPlugin): the base of a plug-in's main class. */
package org.bukkit.plugin.java;

import java.io.File;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin {
	private Server server;
	private PluginDescriptionFile description;
	private File configFile;
	private FileConfiguration config;

	/** Does nothing: a plug-in may create its own helpers that extend this class with new. */
	public JavaPlugin() {
	}

	/** Called by the server that loads the plug-in, before onEnable. */
	public final void init(Server server, PluginDescriptionFile description, File dataFolder) {
		this.server = server;
		this.description = description;
		this.configFile = new File(dataFolder, "config.yml");
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	/** Returning false makes the server show the command's usage. */
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		return false;
	}

	public PluginDescriptionFile getDescription() {
		return description;
	}

	public Server getServer() {
		return server;
	}

	/** The data folder's config.yml, read the first time this is called. */
	public FileConfiguration getConfig() {
		if (config == null) {
			config = new FileConfiguration();
			if (configFile.exists()) {
				config.load(configFile);
			}
		}
		return config;
	}

	/** Reads config.yml again, dropping what was not saved. */
	public void reloadConfig() {
		config = null;
		getConfig();
	}

	/** Writes the config to config.yml, creating the data folder. */
	public void saveConfig() {
		configFile.getParentFile().mkdirs();
		getConfig().save(configFile);
	}
}
