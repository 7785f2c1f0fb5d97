// Bukkit API stand-in (see README).
// One world, the recipes added to it and the repeating tasks; tick() is the server's clock, driven
// by whoever runs the server (the example, the tests).
package org.bukkit;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import org.bukkit.inventory.Recipe;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {
	private final World world = new World("world");
	private final PluginManager pluginManager = new PluginManager();
	private final List<Recipe> recipes = new ArrayList<>();
	private final List<Task> tasks = new ArrayList<>();
	private long currentTick;

	private record Task(JavaPlugin plugin, Runnable runnable, long period, long[] nextTick) { }

	public PluginManager getPluginManager() { return pluginManager; }
	public World getWorld(String name) { return world.getName().equals(name) ? world : null; }
	public Iterator<Recipe> recipeIterator() { return recipes.iterator(); }
	public boolean addRecipe(Recipe recipe) { return recipes.add(recipe); }

	public void runTaskTimer(JavaPlugin plugin, Runnable runnable, long delay, long period) {
		tasks.add(new Task(plugin, runnable, period, new long[] {currentTick + delay}));
	}

	public void cancelTasks(JavaPlugin plugin) { tasks.removeIf(task -> task.plugin() == plugin); }
	public void cancelTask(Runnable runnable) { tasks.removeIf(task -> task.runnable() == runnable); }

	/** Runs that many ticks (20 a second), each running the tasks that are due. */
	public void tick(int ticks) {
		for (int i = 0; i < ticks; i++) {
			currentTick++;
			for (Task task : new ArrayList<>(tasks)) {
				if (task.nextTick()[0] == currentTick && tasks.contains(task)) {
					task.nextTick()[0] += task.period();
					task.runnable().run();
				}
			}
		}
	}
}
