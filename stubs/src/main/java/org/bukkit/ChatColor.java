/* Stand-in for the Bukkit API (org.bukkit.ChatColor): the colours KillCounter uses. */
package org.bukkit;

public enum ChatColor {
	GOLD('6'), WHITE('f'), RED('c'), GREEN('a'), GRAY('7');

	private static final char COLOR_CHAR = '\u00A7';
	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	/** The colour code that a chat message carries, such as "§6" for GOLD. */
	@Override
	public String toString() {
		return "" + COLOR_CHAR + code;
	}

	/** The text without its colour codes, as a console shows it. */
	public static String stripColor(String input) {
		return input.replaceAll(COLOR_CHAR + ".", "");
	}
}
