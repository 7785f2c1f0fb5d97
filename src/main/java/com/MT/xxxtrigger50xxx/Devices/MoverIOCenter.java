package com.MT.xxxtrigger50xxx.Devices;

import java.util.ArrayList;

import org.bukkit.Location;
import org.bukkit.inventory.BlockInventoryHolder;
import org.bukkit.inventory.ItemStack;

public class MoverIOCenter {
	// -----------------------------------
	// What a mover can take from or push into
	// -----------------------------------
	public enum DeviceIOType {
		BELT, CRAFTER, CONTAINER, NONE
	}

	public static DeviceIOType determineIOType(Mover mover, Location location) {
		if (Belt.isBelt(location)) {
			return DeviceIOType.BELT;
		}
		if (Crafter.isCrafter(location)) {
			return DeviceIOType.CRAFTER;
		}
		if (location.getBlock().getState() instanceof BlockInventoryHolder) {
			return DeviceIOType.CONTAINER;
		}
		return DeviceIOType.NONE;
	}

	public static boolean isContainer(DeviceIOType type) {
		return type.equals(DeviceIOType.CONTAINER);
	}

	/**
	 * The slots an output may fill: a crafter's nine input slots, every slot of a container, none
	 * otherwise.
	 */
	public static ArrayList<Integer> getDynamicSlots(ItemStack stack, MoverOutput output) {
		ArrayList<Integer> slots = new ArrayList<Integer>();
		if (output.getType().equals(DeviceIOType.CRAFTER)) {
			for (int slot : new int[] {0, 1, 2, 9, 10, 11, 18, 19, 20}) {
				slots.add(slot);
			}
		} else if (isContainer(output.getType())) {
			for (int slot = 0; slot < output.getInventory().getSize(); slot++) {
				slots.add(slot);
			}
		}
		return slots;
	}
}
