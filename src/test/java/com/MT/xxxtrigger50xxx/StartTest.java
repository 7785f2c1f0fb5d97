/*
 * One test places every device, disables the plugin, and checks that each device block became a
 * chest holding its GUI contents. It then reloads and checks that the blocks, the mover's facing,
 * the crafter's work and the belt feeding all come back. The other test checks that each device
 * item is recognised while a plain item of the same material is not.
 */
package com.MT.xxxtrigger50xxx;

import static org.bukkit.Material.*;
import static org.bukkit.block.BlockFace.*;
import static org.junit.jupiter.api.Assertions.*;

import com.MT.xxxtrigger50xxx.Devices.Battery;
import com.MT.xxxtrigger50xxx.Devices.Belt;
import com.MT.xxxtrigger50xxx.Devices.Crafter;
import com.MT.xxxtrigger50xxx.Devices.Mover;

import java.util.function.Predicate;

import org.bukkit.Bukkit;
import org.bukkit.block.Block;
import org.bukkit.block.data.Directional;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

class StartTest extends ServerTest {
	@Test
	void disableLeavesChestsOfTheGuisAndEnableBringsEveryDeviceBack() throws Exception {
		load();
		assertEquals("com.MT.xxxtrigger50xxx.MineMain", plugin.getClass().getName());
		Bukkit.addRecipe(sticks());
		Block battery = place(Battery.getBattery(), 0, 0, NORTH);
		open(battery);
		Block crafter = place(Crafter.getCrafter(), 2, 0, NORTH);
		open(crafter);
		player.click(0, new ItemStack(OAK_PLANKS, 2));
		player.click(22, new ItemStack(STICK));
		chest(3, 0, new ItemStack(COBBLESTONE, 2));
		Block mover = place(Mover.getMover(), 4, 0, EAST);
		open(mover);
		player.click(0, Mover.getBeltMotor());
		place(Belt.getBelt(), 5, 0, EAST);

		Bukkit.getPluginManager().disablePlugin(plugin);
		// Battery slot 3, the crafter's planks in slot 0 and the mover's motor in slot 0 all
		// survive in the chests.
		assertEquals(REDSTONE, chestOf(battery).getItem(3).getType());
		assertEquals(OAK_PLANKS, chestOf(crafter).getItem(0).getType());
		assertTrue(Mover.isBeltMotor(chestOf(mover).getItem(0)));

		load();
		assertEquals(OBSERVER, battery.getType());
		assertEquals(REDSTONE, open(battery).getItem(3).getType());
		// The chest kept no facing, so east here comes from the mover's saved field.
		assertEquals(EAST, ((Directional) mover.getBlockData()).getFacing());
		assertEquals(CRAFTING_TABLE, crafter.getType());
		Inventory gui = open(crafter);
		// The reloaded crafter turns two planks into four sticks within three runs.
		runs(3);
		assertEquals(4, gui.getItem(15).getAmount());
		// With its motor back, the mover fills both lanes of the belt that loaded back.
		assertEquals(2, world.getEntities().size());
	}

	@Test
	void eachDeviceItemIsKnownAndItsPlainBlockIsNot() {
		known(Battery.getBattery(), Battery::isBattery);
		known(Crafter.getCrafter(), Crafter::isCrafter);
		known(Mover.getMover(), Mover::isMover);
		known(Mover.getBeltMotor(), Mover::isBeltMotor);
		known(Belt.getBelt(), Belt::isBelt);
	}

	static void known(ItemStack item, Predicate<ItemStack> check) {
		assertTrue(check.test(item));
		// The plain item has the material but neither the device name nor the lore line.
		assertFalse(check.test(new ItemStack(item.getType())));
	}
}
