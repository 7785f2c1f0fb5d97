/*
 * Checks that only a battery item makes a battery, that its GUI opens, and that breaking it drops
 * a single battery item. It also checks that stored power stays between 0 and 100.
 */
package com.MT.xxxtrigger50xxx;

import static org.bukkit.Material.*;
import static org.bukkit.block.BlockFace.*;
import static org.junit.jupiter.api.Assertions.*;

import com.MT.xxxtrigger50xxx.Devices.Battery;

import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

class BatteryTest extends ServerTest {
	@Test
	void placedBatteryOpensItsGuiAndBreaksIntoItsItem() throws Exception {
		load();
		// A plain block of the battery's material, placed at x 1, makes no device and so opens
		// nothing.
		assertNull(open(place(new ItemStack(Battery.deviceType), 1, 0, NORTH)));
		Block block = place(Battery.getBattery(), 0, 0, NORTH);
		assertEquals(REDSTONE, open(block).getItem(3).getType());
		player.breakBlock(block);
		assertEquals(AIR, block.getType());
		assertEquals(1, world.getEntities().size());
		assertTrue(Battery.isBattery(world.getEntities().get(0).getItemStack()));
		assertNull(open(block));
	}

	@Test
	void storedPowerStaysFromZeroToCapacity() {
		Battery battery = new Battery(new Location(world, 0, 64, 0));
		battery.setStored(130);
		assertEquals(100, battery.getStored());
		// Removing 101 from 100 leaves 0, not -1; hasPower then holds for 40 but not for 41.
		battery.removePower(101);
		assertEquals(0, battery.getStored());
		battery.addPower(40);
		assertTrue(battery.hasPower(40));
		assertFalse(battery.hasPower(41));
		battery.removeBattery();
	}
}
