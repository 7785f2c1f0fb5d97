// Bukkit API stand-in (see README).
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Scheduling twice or cancelling before scheduling throws nothing here, unlike Bukkit, and
 * runTaskTimer returns no task.
 */
public abstract class BukkitRunnable implements Runnable {
	public void runTaskTimer(JavaPlugin plugin, long delay, long period) {
		Bukkit.getServer().runTaskTimer(plugin, this, delay, period);
	}

	public void cancel() {
		Bukkit.getServer().cancelTask(this);
	}
}
