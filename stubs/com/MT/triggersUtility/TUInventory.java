// Replacement for the maker's utility library (see README).
package com.MT.triggersUtility;

import org.bukkit.inventory.Inventory;

public class TUInventory {
	/** rows * 9 slots; the stand-in server shows no title, and id is the caller's own name for it. */
	public static Inventory createInventory(String title, int rows, String id) {
		return new Inventory(rows * 9);
	}
}
