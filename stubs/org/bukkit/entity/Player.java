// Bukkit API stand-in (see README).
// Beside openInventory, the player does by hand what a real one does, with the server's part of it:
// places and breaks blocks, right-clicks them and clicks slots, through the events.
package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.data.Directional;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class Player {
	private Inventory openInventory;

	/** The top inventory the player has open, or null. */
	public Inventory getOpenInventory() { return openInventory; }

	public void openInventory(Inventory inventory) {
		if (openInventory != null) {
			openInventory.getViewers().remove(this);
		}
		openInventory = inventory;
		inventory.getViewers().add(this);
	}

	/** Places the item's block, facing that way where the block has a facing. */
	public Block place(ItemStack item, Location location, BlockFace facing) {
		Block block = location.getBlock();
		block.setType(item.getType());
		if (block.getBlockData() instanceof Directional) {
			((Directional) block.getBlockData()).setFacing(facing);
		}
		Bukkit.getPluginManager().callEvent(new BlockPlaceEvent(block, item));
		return block;
	}

	public void rightClick(Block block) {
		Bukkit.getPluginManager().callEvent(new PlayerInteractEvent(this, Action.RIGHT_CLICK_BLOCK, block));
	}

	/** Clicks a slot of the open inventory with cursor (or null) in hand; returns what the hand holds then. */
	public ItemStack click(int slot, ItemStack cursor) {
		InventoryClickEvent event = new InventoryClickEvent(openInventory, slot);
		Bukkit.getPluginManager().callEvent(event);
		if (event.isCancelled()) {
			return cursor;
		}
		ItemStack taken = openInventory.getItem(slot);
		openInventory.setItem(slot, cursor);
		return taken;
	}

	/** Unless a listener says no, the block drops as its own item. */
	public void breakBlock(Block block) {
		BlockBreakEvent event = new BlockBreakEvent(block);
		Bukkit.getPluginManager().callEvent(event);
		if (event.isDropItems()) {
			block.getWorld().dropItem(block.getLocation(), new ItemStack(block.getType()));
		}
		block.setType(Material.AIR);
	}
}
