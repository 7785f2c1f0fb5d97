// Bukkit API stand-in (see README).
package org.bukkit.block;

import org.bukkit.inventory.BlockInventoryHolder;
import org.bukkit.inventory.Inventory;

/**
 * This is a class here, while Bukkit's Chest is an interface.
 */
public class Chest extends BlockState implements BlockInventoryHolder {
	private final Inventory inventory;

	Chest(Inventory inventory) { this.inventory = inventory; }
	public Inventory getInventory() { return inventory; }
}
