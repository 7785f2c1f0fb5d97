// Bukkit API stand-in (see README).
// setItem stores a copy; getItem hands out the stored stack itself, null for an empty slot.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.List;
import org.bukkit.Material;
import org.bukkit.entity.Player;

public class Inventory {
	private final ItemStack[] items;
	private final List<Player> viewers = new ArrayList<>();

	public Inventory(int size) {
		items = new ItemStack[size];
	}

	public int getSize() { return items.length; }
	public ItemStack getItem(int slot) { return items[slot]; }
	public ItemStack[] getContents() { return items.clone(); }
	/** The players who have it open. */
	public List<Player> getViewers() { return viewers; }

	public void setItem(int slot, ItemStack stack) {
		boolean empty = stack == null || stack.getType() == Material.AIR || stack.getAmount() <= 0;
		items[slot] = empty ? null : stack.clone();
	}

	public void setContents(ItemStack[] contents) {
		for (int slot = 0; slot < items.length; slot++) {
			setItem(slot, slot < contents.length ? contents[slot] : null);
		}
	}
}
