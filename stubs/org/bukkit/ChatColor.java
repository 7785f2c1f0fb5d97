// Bukkit API stand-in (see README).
package org.bukkit;

/**
 * Only six of Bukkit's chat colours and formats exist here.
 */
public enum ChatColor {
	DARK_AQUA('3'), GRAY('7'), GOLD('6'), YELLOW('e'), WHITE('f'), BOLD('l');

	private final char code;

	ChatColor(char code) { this.code = code; }

	@Override
	public String toString() { return "\u00A7" + code; }

	public static String stripColor(String text) {
		return text == null ? null : text.replaceAll("(?i)\u00A7[0-9A-FK-OR]", "");
	}
}
