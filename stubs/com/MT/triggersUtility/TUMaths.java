// Replacement for the maker's utility library (see README).
package com.MT.triggersUtility;

import java.util.concurrent.ThreadLocalRandom;
import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class TUMaths {
	/** "world/x/y/z" in block coordinates. */
	public static String locationString(Location loc) {
		return loc.getWorld().getName() + "/" + loc.getBlockX() + "/" + loc.getBlockY() + "/" + loc.getBlockZ();
	}

	public static Location getStringLocation(String text) {
		String[] part = text.split("/");
		return new Location(Bukkit.getWorld(part[0]), Integer.parseInt(part[1]), Integer.parseInt(part[2]), Integer.parseInt(part[3]));
	}

	/** From min to max, both included. */
	public static int rollRange(int min, int max) {
		return ThreadLocalRandom.current().nextInt(min, max + 1);
	}

	/** Takes that many items similar to stack out of the inventory. */
	public static void removeStackAmount(Inventory inv, ItemStack stack, int amount) {
		for (int slot = 0; slot < inv.getSize() && amount > 0; slot++) {
			ItemStack stored = inv.getItem(slot);
			if (stored != null && stored.isSimilar(stack)) {
				int taken = Math.min(amount, stored.getAmount());
				amount -= taken;
				stored.setAmount(stored.getAmount() - taken);
				inv.setItem(slot, stored);
			}
		}
	}

	/** The block's centre, y above its bottom. */
	public static Location centerLocation(Location loc, double y) {
		return new Location(loc.getWorld(), loc.getBlockX() + 0.5, loc.getBlockY() + y, loc.getBlockZ() + 0.5);
	}
}
