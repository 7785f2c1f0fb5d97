// Bukkit API stand-in (see README).
package org.bukkit.event.inventory;

import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;

/**
 * Bukkit's event also gives the clicker, the cursor and the click type, but this one holds only
 * the inventory and the slot.
 */
public class InventoryClickEvent extends Event {
	private final Inventory clickedInventory;
	private final int slot;

	public InventoryClickEvent(Inventory clickedInventory, int slot) {
		this.clickedInventory = clickedInventory;
		this.slot = slot;
	}

	public Inventory getClickedInventory() { return clickedInventory; }
	public int getSlot() { return slot; }
}
