/*
 * Tests movers carrying crafter outputs to a chest, filling a crafter's inputs, and feeding a
 * belt's two lanes in turn. It also tests MoverOutput's lane choice without loading the plugin.
 * Devices are placed in a row along x with each mover facing east, so the source sits at x 0 and
 * the target at x 2.
 */
package com.MT.xxxtrigger50xxx;

import static org.bukkit.Material.*;
import static org.bukkit.block.BlockFace.*;
import static org.junit.jupiter.api.Assertions.*;

import com.MT.xxxtrigger50xxx.Devices.Belt;
import com.MT.xxxtrigger50xxx.Devices.Crafter;
import com.MT.xxxtrigger50xxx.Devices.Mover;
import com.MT.xxxtrigger50xxx.Devices.MoverOutput;

import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.Bukkit;
import org.junit.jupiter.api.Test;

class MoverTest extends ServerTest {
	@Test
	void moverTakesACrafterOutputIntoAChestOneItemARun() throws Exception {
		load();
		Bukkit.addRecipe(sticks());
		Inventory gui = open(place(Crafter.getCrafter(), 0, 0, NORTH));
		player.click(0, new ItemStack(OAK_PLANKS, 2));
		player.click(22, new ItemStack(STICK));
		place(Mover.getMover(), 1, 0, EAST);
		Inventory chest = chest(2, 0, null);
		for (int run = 0; run < 3 && chest.getItem(0) == null; run++) {
			runs(1);
		}
		// One stick moves per run: of the crafter's four sticks, 1 has moved and 3 are left, and
		// after three more runs all four sit in the chest.
		assertEquals(1, chest.getItem(0).getAmount());
		assertEquals(3, gui.getItem(15).getAmount());
		runs(3);
		assertEquals(4, chest.getItem(0).getAmount());
		assertNull(gui.getItem(15));
	}

	@Test
	void moverFillsACrafterWithAnEighthOfAStackAtMost() throws Exception {
		load();
		Inventory chest = chest(0, 0, new ItemStack(COBBLESTONE, 64));
		place(Mover.getMover(), 1, 0, EAST);
		Inventory gui = open(place(Crafter.getCrafter(), 2, 0, NORTH));
		runs(10);
		// Ten runs move only 8 of the 64 cobblestone, an eighth of a stack, which leaves 56.
		assertEquals(8, gui.getItem(0).getAmount());
		assertEquals(56, chest.getItem(0).getAmount());
		// An item that stacks to 16 is let in up to 3, even into its own slot when the others are full.
		chest.setItem(0, new ItemStack(EGG));
		for (int slot : new int[] {0, 1, 2, 9, 10, 11, 18, 19, 20}) {
			gui.setItem(slot, new ItemStack(slot == 0 ? EGG : COBBLESTONE, 2));
		}
		runs(1);
		assertEquals(3, gui.getItem(0).getAmount());
	}

	@Test
	void moverWithTwoMotorsPutsItemsOnTheBeltLanesInTurn() throws Exception {
		load();
		Inventory chest = chest(0, 0, new ItemStack(COBBLESTONE, 4));
		open(place(Mover.getMover(), 1, 0, EAST));
		ItemStack motors = Mover.getBeltMotor();
		motors.setAmount(2);
		player.click(0, motors);
		Block belt = place(Belt.getBelt(), 2, 0, EAST);
		runs(1);
		// The new belt starts with empty lanes and the shown item is cleared, while the mover
		// keeps its flipped toggle.
		player.breakBlock(belt);
		world.getEntities().clear();
		place(Belt.getBelt(), 2, 0, EAST);
		runs(1);
		// Facing east, the right lane is the south one: after one move on the left lane, it comes next.
		assertEquals(List.of(0.75), world.getEntities().stream().map(item -> item.getLocation().getZ()).toList());
		// The first of these runs fills the left lane again and the second finds both lanes taken,
		// so three of the four cobblestone have left the chest.
		runs(2);
		assertEquals(2, world.getEntities().size());
		assertEquals(1, chest.getItem(0).getAmount());
	}

	@Test
	void beltLanesFollowTheMotorsAndAMoverAcrossFillsTheNearerLane() {
		ItemStack stone = new ItemStack(COBBLESTONE);
		Belt belt = belt(1, 0, EAST);
		MoverOutput output = output(0, 0, EAST);
		output.addStack(stone, false);
		assertNull(belt.getLeftItem());
		// Without a motor, the mover cannot put an item on a belt straight ahead.
		assertFalse(output.hasSpace(stone, 1));
		output.getMover().getInventory().setItem(0, Mover.getBeltMotor());
		assertTrue(output.hasSpace(stone, 1));
		output.addStack(stone, false);
		assertNotNull(belt.getLeftItem());

		Belt across = belt(1, 5, NORTH);
		MoverOutput fromWest = output(0, 5, EAST);
		// Facing north, left is west, since (z, -x) moves x by minus 0.25. A mover to the west
		// therefore fills the left lane with no motor, and a second item finds that lane full.
		fromWest.addStack(stone, false);
		assertNotNull(across.getLeftItem());
		assertFalse(fromWest.hasSpace(stone, 1));
		output(2, 5, WEST).addStack(stone, false);
		assertNotNull(across.getRightItem());
		// Removing through the copies from getMovers and getBelts empties the static lists for
		// later tests.
		Mover.getMovers().forEach(Mover::removeMover);
		Belt.getBelts().forEach(Belt::removeBelt);
	}

	Belt belt(int x, int z, BlockFace direction) {
		return new Belt(place(new ItemStack(Belt.beltMaterialType), x, z, direction).getLocation());
	}

	MoverOutput output(int x, int z, BlockFace facing) {
		return new MoverOutput(new Mover(place(new ItemStack(Mover.moverMaterialType), x, z, facing).getLocation()));
	}
}
