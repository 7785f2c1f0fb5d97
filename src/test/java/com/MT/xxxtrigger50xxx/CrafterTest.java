/*
 * Tests the crafter through placing and clicking, then its fail reasons one at a time, then a
 * recipe that leaves empty buckets. failReason makes one craft attempt and reads the reason from
 * the fifth lore line of the info item in slot 4. Each check therefore also crafts whenever a
 * craft is possible.
 */
package com.MT.xxxtrigger50xxx;

import static org.bukkit.Material.*;
import static org.bukkit.block.BlockFace.*;
import static org.junit.jupiter.api.Assertions.*;

import com.MT.xxxtrigger50xxx.Devices.Crafter;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;
import org.junit.jupiter.api.Test;

class CrafterTest extends ServerTest {
	@Test
	void placedCrafterCraftsEveryThirdRunFromItsInputs() throws Exception {
		load();
		Bukkit.addRecipe(sticks());
		Block block = place(Crafter.getCrafter(), 0, 0, NORTH);
		Inventory gui = open(block);
		assertEquals(YELLOW_STAINED_GLASS_PANE, gui.getItem(6).getType());
		// The info slot refuses the click: the planks stay in hand.
		assertEquals(OAK_PLANKS, player.click(4, new ItemStack(OAK_PLANKS)).getType());
		assertEquals(CRAFTING_TABLE, gui.getItem(4).getType());
		player.click(0, new ItemStack(OAK_PLANKS, 4));
		player.click(22, new ItemStack(STICK));
		// The first craft comes within three runs, and the loop stops as soon as output slot 15
		// fills.
		for (int run = 0; run < 3 && gui.getItem(15) == null; run++) {
			runs(1);
		}
		assertEquals(4, gui.getItem(15).getAmount());
		// Crafts come every third run: two runs leave slot 16 empty and the third fills it. The
		// two crafts use two planks each, which empties the four planks in slot 0.
		runs(2);
		assertNull(gui.getItem(16));
		runs(1);
		assertEquals(4, gui.getItem(16).getAmount());
		assertNull(gui.getItem(0));
		player.breakBlock(block);
		assertTrue(Crafter.isCrafter(world.getEntities().get(0).getItemStack()));
	}

	@Test
	void eachFailReasonAndTwoStacksOfOneIngredient() {
		Crafter crafter = new Crafter(new Location(world, 0, 64, 0));
		Inventory inv = crafter.getInventory();
		assertEquals("No Target Craft Found", failReason(crafter));
		inv.setItem(22, new ItemStack(TORCH));
		// Slots 15 to 17 are the outputs; filling all three gives the output-space reason before
		// any recipe is looked at.
		for (int slot = 15; slot <= 17; slot++) {
			inv.setItem(slot, new ItemStack(COBBLESTONE));
		}
		assertEquals("No output space", failReason(crafter));
		inv.setItem(17, null);
		assertEquals("No Recipe Available", failReason(crafter));
		// A recipe tried first that takes the stick but misses its sugar leaves the stick to the next.
		Bukkit.addRecipe(new ShapedRecipe(new ItemStack(TORCH, 4)).shape("C", "S").setIngredient('C', SUGAR).setIngredient('S', STICK));
		Bukkit.addRecipe(new ShapedRecipe(new ItemStack(TORCH, 4)).shape("C", "S").setIngredient('C', COAL).setIngredient('S', STICK));
		inv.setItem(0, new ItemStack(COAL));
		inv.setItem(1, new ItemStack(COAL));
		// Two single coals in two slots count toward one ingredient, but the missing stick still
		// fails the craft.
		assertEquals("Missing Ingredients", failReason(crafter));
		inv.setItem(2, new ItemStack(STICK));
		assertEquals("None", failReason(crafter));
		// The only free output, slot 17, gets the four torches, and the stick in slot 2 is used
		// up.
		assertEquals(4, inv.getItem(17).getAmount());
		assertNull(inv.getItem(2));
		crafter.removeCrafter();
	}

	@Test
	void bucketsNeedASecondFreeOutputAndComeBackEmpty() {
		Bukkit.addRecipe(new ShapedRecipe(new ItemStack(CAKE)).shape("MMM", "SES", "WWW").setIngredient('M', MILK_BUCKET)
				.setIngredient('S', SUGAR).setIngredient('E', EGG).setIngredient('W', WHEAT));
		Crafter crafter = new Crafter(new Location(world, 0, 64, 0));
		Inventory inv = crafter.getInventory();
		inv.setItem(22, new ItemStack(CAKE));
		inv.setItem(0, new ItemStack(MILK_BUCKET, 3));
		inv.setItem(1, new ItemStack(SUGAR, 2));
		inv.setItem(2, new ItemStack(EGG));
		inv.setItem(9, new ItemStack(WHEAT, 3));
		inv.setItem(15, new ItemStack(COBBLESTONE));
		inv.setItem(16, new ItemStack(COBBLESTONE));
		// With slot 16 also taken, only one output is free, and the cake plus its buckets need
		// two. Freeing slot 16 lets the cake go there and the empty buckets go to 17, using up the
		// three milk buckets.
		assertEquals("No ouput space for buckets", failReason(crafter));
		inv.setItem(16, null);
		assertEquals("None", failReason(crafter));
		assertEquals(CAKE, inv.getItem(16).getType());
		assertEquals(BUCKET, inv.getItem(17).getType());
		assertNull(inv.getItem(0));
		crafter.removeCrafter();
	}

	static String failReason(Crafter crafter) {
		crafter.produceCraft();
		crafter.updateUI();
		return ChatColor.stripColor(crafter.getInventory().getItem(4).getItemMeta().getLore().get(4)).replace("Fail Reason: ", "");
	}
}
