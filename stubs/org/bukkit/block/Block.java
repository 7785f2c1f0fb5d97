// Bukkit API stand-in (see README).
// A CHEST block keeps its inventory until the block becomes another type.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.data.BlockData;
import org.bukkit.inventory.Inventory;

public class Block {
	private final World world;
	private final int x;
	private final int y;
	private final int z;
	private Material type;
	private BlockData data;
	private Inventory inventory;

	public Block(World world, int x, int y, int z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
		setType(Material.AIR);
	}

	public Material getType() { return type; }
	public BlockData getBlockData() { return data; }
	public void setBlockData(BlockData data) { this.data = data; }
	public Location getLocation() { return new Location(world, x, y, z); }
	public World getWorld() { return world; }
	public BlockState getState() { return inventory != null ? new Chest(inventory) : new BlockState(); }
	/**
	 * Faces here are only horizontal, so y never changes, whereas Bukkit's getRelative also adds
	 * the face's y offset.
	 */
	public Block getRelative(BlockFace face) { return world.getBlockAt(x + face.getModX(), y, z + face.getModZ()); }

	public void setType(Material type) {
		this.type = type;
		data = type.createBlockData();
		inventory = type == Material.CHEST ? new Inventory(27) : null;
	}
}
