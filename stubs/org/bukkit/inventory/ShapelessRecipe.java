// Bukkit API stand-in (see README).
package org.bukkit.inventory;

import java.util.List;

/** Neither the example nor the tests add one. */
public abstract class ShapelessRecipe implements Recipe {
	public abstract List<ItemStack> getIngredientList();
}
