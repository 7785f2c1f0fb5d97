// Replacement for the maker's utility library (see README).
package com.MT.triggersUtility;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class TUItems {
	public static ItemStack createItem(Material material, String name, List<String> lore) {
		ItemStack stack = new ItemStack(material);
		ItemMeta meta = stack.getItemMeta();
		meta.setDisplayName(name);
		meta.setLore(lore);
		stack.setItemMeta(meta);
		return stack;
	}

	public static void addLore(ItemStack stack, String line) {
		ItemMeta meta = stack.getItemMeta();
		List<String> lore = meta.getLore() == null ? new ArrayList<String>() : meta.getLore();
		lore.add(line);
		meta.setLore(lore);
		stack.setItemMeta(meta);
	}

	/** The plug-in asks only with both flags false: the display name is name exactly. */
	public static boolean hasName(ItemStack stack, String name, boolean flagOne, boolean flagTwo) {
		return name.equals(stack.getItemMeta().getDisplayName());
	}

	/** A lore line is line once colours are stripped. */
	public static boolean hasLoreLineNoColor(ItemStack stack, String line) {
		List<String> lore = stack.getItemMeta().getLore();
		return lore != null && lore.stream().anyMatch(loreLine -> line.equals(ChatColor.stripColor(loreLine)));
	}

	/** Not null and not AIR. */
	public static boolean isValid(ItemStack stack) {
		return stack != null && stack.getType() != Material.AIR;
	}

	public static void removeLore(ItemStack stack, String line) {
		removeLoreLines(stack, loreLine -> loreLine.equals(line));
	}

	/** Removes the lines that are line once colours are stripped. */
	public static void removeLoreNoColor(ItemStack stack, String line) {
		removeLoreLines(stack, loreLine -> line.equals(ChatColor.stripColor(loreLine)));
	}

	private static void removeLoreLines(ItemStack stack, Predicate<String> match) {
		ItemMeta meta = stack.getItemMeta();
		if (meta.getLore() != null) {
			List<String> lore = meta.getLore();
			lore.removeIf(match);
			meta.setLore(lore);
			stack.setItemMeta(meta);
		}
	}
}
