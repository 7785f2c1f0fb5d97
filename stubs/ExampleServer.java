// Example: does the Minecraft server's part for the plug-in with the stand-in of stubs/org/bukkit:
// loads it by plugin.yml, has a player place and use devices through the events, ticks, prints, disables it.

import com.MT.xxxtrigger50xxx.Devices.Belt;
import com.MT.xxxtrigger50xxx.Devices.Crafter;
import com.MT.xxxtrigger50xxx.Devices.Mover;
import java.io.File;
import java.util.Arrays;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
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

public class ExampleServer {
	static World world;
	static Player player = new Player();

	public static void main(String[] args) throws Exception {
		// The world is new on each run, so what an earlier run saved is dropped.
		File[] saved = new File("Server Data").listFiles();
		Arrays.stream(saved == null ? new File[0] : saved).forEach(File::delete);
		Bukkit.setServer(new Server());
		world = Bukkit.getWorld("world");
		Bukkit.addRecipe(new ShapedRecipe(new ItemStack(Material.STICK, 4)).shape("#", "#").setIngredient('#', Material.OAK_PLANKS));
		JavaPlugin plugin = Bukkit.getPluginManager().loadPlugin(new File("target/classes"));
		Bukkit.getPluginManager().enablePlugin(plugin);

		// A Crafter making sticks from planks, and a Mover taking them out into a chest.
		Block crafter = player.place(Crafter.getCrafter(), at(0, 0), BlockFace.NORTH);
		player.rightClick(crafter);
		player.click(0, new ItemStack(Material.OAK_PLANKS, 2));
		player.click(22, new ItemStack(Material.STICK));
		Inventory crafterInventory = player.getOpenInventory();
		player.place(Mover.getMover(), at(1, 0), BlockFace.EAST);
		Inventory sticks = chest(2, 0, 0);
		// A chest of cobblestone, a Mover and a second chest.
		Inventory first = chest(0, 3, 3);
		player.place(Mover.getMover(), at(1, 3), BlockFace.EAST);
		Inventory second = chest(2, 3, 0);
		// A chest of cobblestone, a Mover with two Belt Motors, and a Belt facing east (its left lane is north).
		Inventory third = chest(0, 6, 3);
		player.rightClick(player.place(Mover.getMover(), at(1, 6), BlockFace.EAST));
		ItemStack motors = Mover.getBeltMotor();
		motors.setAmount(2);
		player.click(0, motors);
		player.place(Belt.getBelt(), at(2, 6), BlockFace.EAST);

		for (int run = 1; run <= 7; run++) {
			Bukkit.getServer().tick(20);
			System.out.println("Run " + run + ": crafter outputs " + crafterInventory.getItem(15) + ", " + crafterInventory.getItem(16)
					+ "; sticks moved out " + count(sticks) + "; chests " + count(first) + " -> " + count(second) + "; chest " + count(third)
					+ " -> belt lanes at z " + world.getEntities().stream().map(item -> item.getLocation().getZ()).toList() + " (north is left)");
		}
		player.rightClick(crafter);
		System.out.println("Crafter information: " + ChatColor.stripColor(String.join(", ", crafterInventory.getItem(4).getItemMeta().getLore())));

		Bukkit.getPluginManager().disablePlugin(plugin);
		System.out.println("Disabled: the crafter's block is a " + crafter.getType() + " holding " + ((Chest) crafter.getState()).getInventory().getItem(22));
	}

	static Location at(int x, int z) {
		return new Location(world, x, 64, z);
	}

	static Inventory chest(int x, int z, int cobblestone) {
		Inventory inventory = ((Chest) player.place(new ItemStack(Material.CHEST), at(x, z), BlockFace.NORTH).getState()).getInventory();
		inventory.setItem(0, new ItemStack(Material.COBBLESTONE, cobblestone));
		return inventory;
	}

	static int count(Inventory inventory) {
		return Arrays.stream(inventory.getContents()).mapToInt(stack -> stack == null ? 0 : stack.getAmount()).sum();
	}
}
