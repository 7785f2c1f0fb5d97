// Bukkit API stand-in (see README).
package org.bukkit;

import org.bukkit.inventory.Recipe;
import org.bukkit.plugin.PluginManager;

public final class Bukkit {
	private static Server server;

	/** Unlike the real one, this may be called again: a test or the example starts a new server. */
	public static void setServer(Server newServer) { server = newServer; }
	public static Server getServer() { return server; }
	public static PluginManager getPluginManager() { return server.getPluginManager(); }
	public static World getWorld(String name) { return server.getWorld(name); }
	public static boolean addRecipe(Recipe recipe) { return server.addRecipe(recipe); }
}
