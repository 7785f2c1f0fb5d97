/*
 * Keeps a static registry of power-storing device blocks, each tied to a world location and saved
 * through Saveable under a key built from that location. Each battery holds a stored amount that
 * setStored keeps between 0 and capacity, and addPower, removePower and hasPower all go through
 * it. The inventory is created lazily and is not serialized. storePhysicalForm turns every battery
 * block into a chest holding its inventory, and recreatePhysicalForm reads that chest back and
 * restores the device block, so store has to run before recreate for contents to carry over.
 */
package com.MT.xxxtrigger50xxx.Devices;

import com.MT.triggersUtility.Saveable;
import com.MT.triggersUtility.TUInventory;
import com.MT.triggersUtility.TUItems;
import com.MT.triggersUtility.TUMaths;
import com.MT.xxxtrigger50xxx.MineItems;

import java.util.ArrayList;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Chest;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class Battery extends Saveable{
	private static final long serialVersionUID = 1965843567547065535L;
	/**
	 * Block type used both for the placed device and for the item built by getBattery, and checked
	 * by isBattery(ItemStack).
	 */
	public static Material deviceType = Material.OBSERVER;
	
	// -----------------------------------
	// Vars
	// -----------------------------------
	private String location;
	private int capacity = 100;
	/**
	 * A battery starts full, at its default capacity of 100.
	 */
	private int stored = 100;
	// -----------------------------------
	// Constructor
	// -----------------------------------
	@SuppressWarnings("deprecation")
	public Battery(Location loc) {
		// Slashes in the location string are replaced with "==" only in the save key; the field
		// below keeps the unaltered string that getLocation parses.
		super("Server Data",TUMaths.locationString(loc).replace("/","=="));
		location  = TUMaths.locationString(loc);
		// New batteries join the registry here, and instances restored through onCreate join
		// there; addBattery skips duplicates.
		addBattery(this);
	}
	// -----------------------------------
	// Methods
	// -----------------------------------
	public Location getLocation() {
		// The stored string is parsed again on each call, so lookups compare freshly built
		// Locations with Location.equals.
		return TUMaths.getStringLocation(location);
	}
	/**
	 * Transient, so it is null after loading until getInventory, updateUI or recreatePhysicalForm
	 * sets it.
	 */
	transient public Inventory inv = null;
	public void updateUI() {
		if(this.inv == null) {
			this.inv = TUInventory.createInventory(ChatColor.GOLD+""+ChatColor.BOLD+"Battery",3,"Battery");
		}
	
		inv.setItem(3,new ItemStack(Material.REDSTONE));
	}
	public Inventory getInventory() {
		if(inv == null) {
			inv = TUInventory.createInventory(ChatColor.GOLD+""+ChatColor.BOLD+"Battery",3,"Battery");
		}
		return inv;
	}
	/**
	 * Leaving the registry means location lookups and both physical-form loops no longer see this
	 * battery.
	 */
	public void removeBattery() {
		devices.remove(this);
		getFile().delete();
		this.remove();
	}
	// -----------------------------------
	// onCreate(boolean firstCall);
	// -----------------------------------
	public void onCreate(boolean isNew) {
		if(!isNew) {
			addBattery(this);
		}
	}
	// -----------------------------------
	// Get & Set
	// -----------------------------------
	public int getCapacity() {
		return capacity;
	}
	public void setCapacity(int capacity) {
		this.capacity = capacity;
	}
	public int getStored() {
		return stored;
	}
	/**
	 * Clamps to the range 0 to capacity. With capacity 100 and 30 stored, removePower(50) gives
	 * -20, which becomes 0; addPower(90) gives 120, which becomes 100.
	 */
	public void setStored(int stored) {
		this.stored = stored;
		if(stored < 0) {
			this.stored=0;
		}
		if(stored > getCapacity()) {
			this.stored=getCapacity();
		}
	}
	/**
	 * True when stored is at least amount, so an amount of 0 or less always passes.
	 */
	public boolean hasPower(int amount) {
		if(getStored() >= amount) {
			return true;
		}else {
			return false;
		}
	}
	public void removePower(int amount) {
		this.setStored(this.getStored()-amount);
	}
	public void addPower(int amount) {
		this.setStored(this.getStored()+amount);
	}
	// -----------------------------------
	// Static Methods
	// -----------------------------------
	public static ItemStack getBattery() {
		ItemStack stack = TUItems.createItem(deviceType,MineItems.industrialColor+""+ChatColor.BOLD+"Battery", null);
		MineItems.addDesc(stack);
		TUItems.addLore(stack,MineItems.descColor+"- Stores power from sources connected to a nearby pylon grid.");
		TUItems.addLore(stack,MineItems.descColor+"- Can supply nearby pylons with power for the connected grid. ");
		return stack;
	}
	public static boolean isBattery(ItemStack stack) {
		if(stack != null) {
			// A stack counts as a battery only if the name, the device type and the "Industrial
			// Device" lore line all match.
			if(TUItems.hasName(stack,MineItems.industrialColor+""+ChatColor.BOLD+"Battery", false, false)) {
				if(stack.getType().equals(deviceType)) {
					if(TUItems.hasLoreLineNoColor(stack, "Industrial Device")) {
						return true;
					}
				}
			}
		}
		return false;
	}
	// -----------------------------------
	// Devices API
	// -----------------------------------
	private static ArrayList<Battery> devices = new ArrayList<Battery>();
	public static ArrayList<Battery> getBatteries() {
		// Returns a copy, so callers can remove batteries while looping over the result without
		// disturbing the registry.
		return new ArrayList<Battery>(devices);
	}
	private static void addBattery(Battery battery) {
		if(!devices.contains(battery)) {
			devices.add(battery);
		}
	}
	public static boolean isBattery(Location loc) {
		for(Battery battery : Battery.getBatteries()) {
			// Linear scan; the first battery whose location equals loc wins.
			if(battery.getLocation().equals(loc)) {
				return true;
			}
		}
		return false;
	}
	public static Battery getBattery(Location loc) {
		for(Battery battery : Battery.getBatteries()) {
			if(battery.getLocation().equals(loc)) {
				return battery;
			}
		}
		return null;
	}
	public static void recreatePhysicalForm() {
		for(Battery battery : getBatteries()) {
			// A block that is not a chest (the store step did not run) has no inventory to take.
			// Its inventory is read before the block is turned back into the device type.
			if(battery.getLocation().getBlock().getState() instanceof Chest) {
				Chest chest = (Chest)battery.getLocation().getBlock().getState();
				battery.inv = chest.getInventory();
			}
			battery.getLocation().getBlock().setType(deviceType);
		}
	}
	public static void storePhysicalForm() {
		for(Battery battery : getBatteries()) {
			// The block becomes a chest first, so the cast of the new state to Chest on the next
			// line relies on that order.
			battery.getLocation().getBlock().setType(Material.CHEST);
			Chest chest = (Chest)battery.getLocation().getBlock().getState();
			chest.getInventory().setContents(battery.getInventory().getContents());
		}
	}
}
