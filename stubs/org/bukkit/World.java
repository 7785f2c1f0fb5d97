// Bukkit API stand-in (see README).
// Blocks by position (AIR until set); dropped items are the only entities.
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.bukkit.block.Block;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

public class World {
	private final String name;
	private final Map<String, Block> blocks = new HashMap<>();
	private final List<Item> entities = new ArrayList<>();

	public World(String name) { this.name = name; }
	public String getName() { return name; }
	public List<Item> getEntities() { return entities; }
	/** No sound is played here. */
	public void playSound(Location location, Sound sound, float volume, float pitch) { }

	public Block getBlockAt(int x, int y, int z) {
		return blocks.computeIfAbsent(x + "/" + y + "/" + z, key -> new Block(this, x, y, z));
	}

	public Item dropItem(Location location, ItemStack stack) {
		Item item = new Item(location, stack.clone());
		entities.add(item);
		return item;
	}
}
