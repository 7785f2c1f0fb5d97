// Bukkit API stand-in (see README).
// Every stack has a meta (display name, lore, damage), and every meta is a Damageable.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import org.bukkit.Material;
import org.bukkit.inventory.meta.Damageable;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Every stack here has a meta, even AIR, unlike Bukkit, where an AIR stack's meta is null.
 */
public class ItemStack {
	private Material type;
	private int amount;
	private Meta meta = new Meta();

	public ItemStack(Material type) { this(type, 1); }

	public ItemStack(Material type, int amount) {
		this.type = type;
		this.amount = amount;
	}

	public Material getType() { return type; }
	public void setType(Material type) { this.type = type; }
	public int getAmount() { return amount; }
	public void setAmount(int amount) { this.amount = amount; }
	/** A copy, which setItemMeta gives back. */
	public ItemMeta getItemMeta() { return meta.copy(); }
	/**
	 * This returns nothing, while Bukkit's setItemMeta returns whether the meta was applied.
	 */
	public void setItemMeta(ItemMeta meta) { this.meta = ((Meta) meta).copy(); }
	/** All but the amount. */
	public boolean isSimilar(ItemStack other) { return other != null && type == other.type && meta.equals(other.meta); }

	@Override
	public ItemStack clone() {
		ItemStack copy = new ItemStack(type, amount);
		copy.meta = meta.copy();
		return copy;
	}

	/**
	 * Only the amount and type are printed, unlike Bukkit's longer ItemStack form.
	 */
	@Override
	public String toString() { return amount + " " + type; }

	private static class Meta implements Damageable {
		private String name;
		private List<String> lore;
		private int damage;

		Meta copy() {
			Meta copy = new Meta();
			copy.name = name;
			copy.setLore(lore);
			copy.damage = damage;
			return copy;
		}

		public String getDisplayName() { return name; }
		public void setDisplayName(String name) { this.name = name; }
		public List<String> getLore() { return lore == null ? null : new ArrayList<>(lore); }
		public void setLore(List<String> lore) { this.lore = lore == null ? null : new ArrayList<>(lore); }
		public void setDamage(int damage) { this.damage = damage; }

		@Override
		public boolean equals(Object other) {
			Meta meta = (Meta) other;
			return Objects.equals(name, meta.name) && Objects.equals(lore, meta.lore) && damage == meta.damage;
		}

		@Override
		public int hashCode() { return Objects.hash(name, lore, damage); }
	}
}
