// Bukkit API stand-in (see README).
// Only the materials used here, with the game's stack sizes; some blocks face a direction.
package org.bukkit;

import org.bukkit.block.BlockFace;
import org.bukkit.block.data.BlockData;
import org.bukkit.block.data.Directional;

public enum Material {
	AIR, CHEST, CRAFTING_TABLE, OBSERVER(64, true), PISTON(64, true), MAGENTA_GLAZED_TERRACOTTA(64, true),
	WHITE_STAINED_GLASS_PANE, YELLOW_STAINED_GLASS_PANE, REDSTONE, CLOCK, COBBLESTONE, OAK_PLANKS,
	STICK, COAL, TORCH, SUGAR, WHEAT, EGG(16, false), BUCKET(16, false), MILK_BUCKET(1, false), CAKE(1, false);

	private final int maxStackSize;
	private final boolean directional;

	Material() { this(64, false); }

	Material(int maxStackSize, boolean directional) {
		this.maxStackSize = maxStackSize;
		this.directional = directional;
	}

	public int getMaxStackSize() { return maxStackSize; }

	/**
	 * CHEST gets empty data here, though Bukkit's chest data faces a direction, and Bukkit's data
	 * also holds other states, such as whether a piston is extended.
	 */
	public BlockData createBlockData() {
		if (!directional) {
			return new BlockData() { };
		}
		return new Directional() {
			private BlockFace facing = BlockFace.NORTH;
			public BlockFace getFacing() { return facing; }
			public void setFacing(BlockFace face) { facing = face; }
		};
	}
}
