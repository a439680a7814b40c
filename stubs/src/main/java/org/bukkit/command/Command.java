/* Stand-in for the Bukkit API (org.bukkit.command.Command): a command that a plug-in declares. */
package org.bukkit.command;

public class Command {
	private final String name;

	public Command(String name) {
		this.name = name;
	}

	/** The name declared in plugin.yml, also when the player typed an alias. */
	public String getName() {
		return name;
	}
}
