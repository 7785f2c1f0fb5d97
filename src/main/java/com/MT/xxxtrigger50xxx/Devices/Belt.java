/*
 * Keeps a placed belt block's location string and facing, plus two lanes of items that are held
 * only in memory. Every Belt is registered in a static list, and the location lookups scan that
 * list. Each lane sits a quarter block to one side of the block's top center, across the belt's
 * direction. updateBelt replaces each lane's dropped item with one for the lane's current stack.
 * The Saveable base stores the object under a name made from the location, and onCreate with isNew
 * false puts a loaded belt back in the list.
 */
package com.MT.xxxtrigger50xxx.Devices;

import com.MT.triggersUtility.Saveable;
import com.MT.triggersUtility.TUMaths;
import com.MT.xxxtrigger50xxx.MineItems;

import java.util.ArrayList;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.BlockFace;
import org.bukkit.block.data.Directional;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

public class Belt extends Saveable {
	private static final long serialVersionUID = -2290913541675382113L;
	public static Material beltMaterialType = Material.MAGENTA_GLAZED_TERRACOTTA;

	// -----------------------------------
	// Vars
	// -----------------------------------
	private String location;
	private BlockFace direction;
	// The lanes are not saved: an ItemStack is not serializable.
	transient private ItemStack leftStack = null;
	transient private ItemStack rightStack = null;
	/**
	 * The dropped item entities that show the lanes, kept so the next update can remove them; null
	 * when nothing is shown.
	 */
	transient private Item leftShown = null;
	transient private Item rightShown = null;

	public Belt(Location loc) {
		// The location string becomes a file name, where a slash would be read as a directory
		// separator, so each slash is replaced by "==".
		super("Server Data", TUMaths.locationString(loc).replace("/", "=="));
		location = TUMaths.locationString(loc);
		// The block is placed facing the belt's direction.
		direction = ((Directional) loc.getBlock().getBlockData()).getFacing();
		// Registering here is what lets isBelt(loc) and getBelt(loc) find the new belt.
		addBelt(this);
	}

	// -----------------------------------
	// Methods
	// -----------------------------------
	public Location getLocation() {
		return TUMaths.getStringLocation(location);
	}

	public BlockFace getDirection() {
		return direction;
	}

	/**
	 * What the lane holds, or null when it is empty.
	 */
	public ItemStack getLeftItem() {
		return leftStack;
	}

	public ItemStack getRightItem() {
		return rightStack;
	}

	public void setLeftStack(ItemStack stack) {
		leftStack = stack;
	}

	public void setRightStack(ItemStack stack) {
		rightStack = stack;
	}

	public Location getLeftLocation() {
		return getLaneLocation(0.25);
	}

	public Location getRightLocation() {
		return getLaneLocation(-0.25);
	}

	/**
	 * On top of the belt, a quarter block to the side. Seen along a direction (x, z), left is (z, -x).
	 */
	private Location getLaneLocation(double left) {
		Location center = TUMaths.centerLocation(getLocation(), 1.0);
		// For a belt facing east (modX 1, modZ 0), x stays the same and z moves by minus left. The
		// left lane is therefore 0.25 north of center and the right lane 0.25 south, so at block z
		// 0 the right lane lies at z 0.75, as MoverTest expects.
		return new Location(center.getWorld(), center.getX() + left * direction.getModZ(), center.getY(),
				center.getZ() - left * direction.getModX());
	}

	/**
	 * Shows each lane's stack as a dropped item at its lane location.
	 */
	public void updateBelt() {
		leftShown = showLane(leftShown, leftStack, getLeftLocation());
		rightShown = showLane(rightShown, rightStack, getRightLocation());
	}

	private Item showLane(Item shown, ItemStack stack, Location lane) {
		// The old entity is removed first, so each lane shows at most one item; an empty lane
		// returns null, which leaves nothing to remove next time.
		if (shown != null) {
			shown.remove();
		}
		return stack == null ? null : lane.getWorld().dropItem(lane, stack);
	}

	public void removeBelt() {
		belts.remove(this);
		getFile().delete();
		this.remove();
	}

	public void onCreate(boolean isNew) {
		if (!isNew) {
			addBelt(this);
		}
	}

	// -----------------------------------
	// Static Methods
	// -----------------------------------
	public static ItemStack getBelt() {
		return MineItems.createDevice(beltMaterialType, "Belt", "- Carries items on two lanes in the direction it faces.");
	}

	public static boolean isBelt(ItemStack stack) {
		return MineItems.isDevice(stack, beltMaterialType, "Belt");
	}

	// -----------------------------------
	// Devices API
	// -----------------------------------
	private static ArrayList<Belt> belts = new ArrayList<Belt>();

	public static ArrayList<Belt> getBelts() {
		// Returns a copy, so a caller may remove belts while looping over the result, as MoverTest
		// does with removeBelt.
		return new ArrayList<Belt>(belts);
	}

	private static void addBelt(Belt belt) {
		if (!belts.contains(belt)) {
			belts.add(belt);
		}
	}

	/**
	 * Scans in list order and returns the first belt whose stored location equals loc, or null
	 * when none does.
	 */
	public static Belt getBelt(Location loc) {
		for (Belt belt : getBelts()) {
			if (belt.getLocation().equals(loc)) {
				return belt;
			}
		}
		return null;
	}

	public static boolean isBelt(Location loc) {
		return getBelt(loc) != null;
	}
}
