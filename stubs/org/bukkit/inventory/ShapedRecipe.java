// Bukkit API stand-in (see README).
package org.bukkit.inventory;

import java.util.HashMap;
import java.util.Map;
import org.bukkit.Material;

public class ShapedRecipe implements Recipe {
	private final ItemStack result;
	private final Map<Character, ItemStack> ingredients = new HashMap<>();
	private String[] shape = {};

	public ShapedRecipe(ItemStack result) { this.result = result.clone(); }
	public ItemStack getResult() { return result.clone(); }

	/** Each character of the rows is a key; one with no ingredient (such as ' ') is an empty cell. */
	public ShapedRecipe shape(String... rows) {
		shape = rows.clone();
		for (String row : rows) {
			row.chars().forEach(key -> ingredients.putIfAbsent((char) key, null));
		}
		return this;
	}

	public String[] getShape() { return shape.clone(); }

	public ShapedRecipe setIngredient(char key, Material ingredient) {
		ingredients.put(key, new ItemStack(ingredient));
		return this;
	}

	/** One entry per key character of the shape, not per cell. */
	public Map<Character, ItemStack> getIngredientMap() {
		Map<Character, ItemStack> map = new HashMap<>();
		ingredients.forEach((key, ingredient) -> map.put(key, ingredient == null ? null : ingredient.clone()));
		return map;
	}
}
