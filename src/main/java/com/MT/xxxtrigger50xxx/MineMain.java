/*
 * Plugin entry point. Enabling loads saved devices, rebuilds their blocks and registers the event
 * handlers; disabling turns device blocks into chests holding their GUI contents and then saves.
 * Placing a device item creates the device at that block, and right-clicking a device opens its
 * GUI. Clicks in a crafter GUI outside its clickable slots are cancelled, and breaking a device
 * unregisters it and drops its item.
 */
package com.MT.xxxtrigger50xxx;

import com.MT.triggersUtility.Saveable;
import com.MT.xxxtrigger50xxx.Devices.Battery;
import com.MT.xxxtrigger50xxx.Devices.Belt;
import com.MT.xxxtrigger50xxx.Devices.Crafter;
import com.MT.xxxtrigger50xxx.Devices.Mover;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

public class MineMain extends JavaPlugin implements Listener {
	private static MineMain plugin;

	public static MineMain getPlugin() {
		return plugin;
	}

	// -----------------------------------
	// Enable & Disable
	// -----------------------------------
	@Override
	public void onEnable() {
		// Loaded devices start their timers, so the plugin is set first.
		plugin = this;
		// Loading registers the saved devices, which the rebuild calls below then walk through.
		Saveable.loadAll("Server Data");
		Battery.recreatePhysicalForm();
		Crafter.recreatePhysicalForm();
		Mover.recreatePhysicalForm();
		Bukkit.getPluginManager().registerEvents(this, this);
	}

	@Override
	public void onDisable() {
		Battery.storePhysicalForm();
		Crafter.storePhysicalForm();
		Mover.storePhysicalForm();
		// The chests are written first and the device objects are saved last.
		Saveable.saveAll();
	}

	// -----------------------------------
	// Events
	// -----------------------------------
	@EventHandler
	public void onPlace(BlockPlaceEvent event) {
		Location loc = event.getBlock().getLocation();
		ItemStack item = event.getItemInHand();
		// The item checks match name, material and lore, so a plain block of a device's material
		// creates nothing. Crafters and movers start their timers here, while batteries and belts
		// have none.
		if (Battery.isBattery(item)) {
			new Battery(loc);
		} else if (Crafter.isCrafter(item)) {
			new Crafter(loc).compute();
		} else if (Mover.isMover(item)) {
			new Mover(loc).compute();
		} else if (Belt.isBelt(item)) {
			new Belt(loc);
		}
	}

	@EventHandler
	public void onInteract(PlayerInteractEvent event) {
		if (event.getAction() != Action.RIGHT_CLICK_BLOCK) {
			return;
		}
		Location loc = event.getClickedBlock().getLocation();
		Inventory inv = null;
		if (Battery.isBattery(loc)) {
			Battery.getBattery(loc).updateUI();
			inv = Battery.getBattery(loc).getInventory();
		} else if (Crafter.isCrafter(loc)) {
			Crafter.getCrafter(loc).updateUI();
			inv = Crafter.getCrafter(loc).getInventory();
		} else if (Mover.isMover(loc)) {
			inv = Mover.getMover(loc).getInventory();
		}
		if (inv != null) {
			// Cancelling keeps the clicked block's own use from running alongside the GUI.
			event.setCancelled(true);
			event.getPlayer().openInventory(inv);
		}
	}

	@EventHandler
	public void onClick(InventoryClickEvent event) {
		for (Crafter crafter : Crafter.getCrafters()) {
			// Every crafter's GUI is compared, and only clicks inside a crafter GUI outside its
			// clickable slots are refused.
			if (crafter.getInventory().equals(event.getClickedInventory()) && !Crafter.isClickableSlot(event.getSlot())) {
				event.setCancelled(true);
			}
		}
	}

	@EventHandler
	public void onBreak(BlockBreakEvent event) {
		Location loc = event.getBlock().getLocation();
		ItemStack drop = null;
		if (Battery.isBattery(loc)) {
			Battery.getBattery(loc).removeBattery();
			drop = Battery.getBattery();
		} else if (Crafter.isCrafter(loc)) {
			Crafter.getCrafter(loc).removeCrafter();
			drop = Crafter.getCrafter();
		} else if (Mover.isMover(loc)) {
			Mover.getMover(loc).removeMover();
			drop = Mover.getMover();
		} else if (Belt.isBelt(loc)) {
			Belt.getBelt(loc).removeBelt();
			drop = Belt.getBelt();
		}
		if (drop != null) {
			// The device item replaces the block's normal drops, so exactly one item falls.
			event.setDropItems(false);
			loc.getWorld().dropItem(loc, drop);
		}
	}
}
