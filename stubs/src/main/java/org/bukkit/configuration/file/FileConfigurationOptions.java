/* Stand-in for the Bukkit API (org.bukkit.configuration.file.FileConfigurationOptions). */
package org.bukkit.configuration.file;

public class FileConfigurationOptions {
	private boolean copyDefaults;

	/** With true, saving writes each default whose key the config lacks. */
	public FileConfigurationOptions copyDefaults(boolean value) {
		copyDefaults = value;
		return this;
	}

	public boolean copyDefaults() {
		return copyDefaults;
	}
}
