package com.MT.xxxtrigger50xxx;

import com.MT.triggersUtility.TUItems;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class MineItems {
	public static ChatColor industrialColor = ChatColor.YELLOW;
	public static ChatColor descColor = ChatColor.GRAY;

	/**
	 * Marks the stack as a device item: the isBattery, isCrafter and other item checks look for this line.
	 */
	public static void addDesc(ItemStack stack) {
		TUItems.addLore(stack, industrialColor + "Industrial Device");
	}

	/**
	 * The item of the Mover, the Belt Motor and the Belt, made and known like the Battery's.
	 */
	public static ItemStack createDevice(Material type, String name, String desc) {
		ItemStack stack = TUItems.createItem(type, industrialColor + "" + ChatColor.BOLD + name, null);
		addDesc(stack);
		TUItems.addLore(stack, descColor + desc);
		return stack;
	}

	public static boolean isDevice(ItemStack stack, Material type, String name) {
		return stack != null && TUItems.hasName(stack, industrialColor + "" + ChatColor.BOLD + name, false, false)
				&& stack.getType().equals(type) && TUItems.hasLoreLineNoColor(stack, "Industrial Device");
	}
}
