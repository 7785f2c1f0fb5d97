/*
 * Base of the tests. Before each test it deletes the saved device files, so nothing saved by an
 * earlier test is loaded. It offers helpers that place items as the player, open a block's GUI,
 * make a chest with one stack in slot 0, and advance time in runs.
 */
package com.MT.xxxtrigger50xxx;

import java.io.File;
import java.util.Arrays;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.Chest;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.BeforeEach;

/** A new server and world for each test; load() loads the plug-in as the server does. */
abstract class ServerTest {
	World world;
	Player player = new Player();
	JavaPlugin plugin;

	@BeforeEach
	void newServer() {
		File[] saved = new File("Server Data").listFiles();
		// listFiles returns null when the folder does not exist yet.
		Arrays.stream(saved == null ? new File[0] : saved).forEach(File::delete);
		Bukkit.setServer(new Server());
		world = Bukkit.getWorld("world");
	}

	void load() throws Exception {
		plugin = Bukkit.getPluginManager().loadPlugin(new File("target/classes"));
		Bukkit.getPluginManager().enablePlugin(plugin);
	}

	static void runs(int runs) {
		// One run is 20 ticks, the period of the mover and crafter timers.
		Bukkit.getServer().tick(20 * runs);
	}

	static ShapedRecipe sticks() {
		// Two planks stacked in a column make four sticks.
		return new ShapedRecipe(new ItemStack(Material.STICK, 4)).shape("#", "#").setIngredient('#', Material.OAK_PLANKS);
	}

	Block place(ItemStack item, int x, int z, BlockFace facing) {
		return player.place(item, new Location(world, x, 64, z), facing);
	}

	/** Right-clicks the block as a new player; what that opened, or null. */
	Inventory open(Block block) {
		player = new Player();
		player.rightClick(block);
		return player.getOpenInventory();
	}

	static Inventory chestOf(Block block) {
		return ((Chest) block.getState()).getInventory();
	}

	Inventory chest(int x, int z, ItemStack content) {
		// Content may be null, which leaves slot 0 empty.
		Inventory chest = chestOf(place(new ItemStack(Material.CHEST), x, z, BlockFace.NORTH));
		chest.setItem(0, content);
		return chest;
	}
}
