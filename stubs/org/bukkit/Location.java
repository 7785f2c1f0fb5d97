// Bukkit API stand-in (see README).
package org.bukkit;

import java.util.Objects;
import org.bukkit.block.Block;

public class Location {
	private final World world;
	private final double x;
	private final double y;
	private final double z;

	public Location(World world, double x, double y, double z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public World getWorld() { return world; }
	public double getX() { return x; }
	public double getY() { return y; }
	public double getZ() { return z; }
	public int getBlockX() { return (int) Math.floor(x); }
	public int getBlockY() { return (int) Math.floor(y); }
	public int getBlockZ() { return (int) Math.floor(z); }
	public Block getBlock() { return world.getBlockAt(getBlockX(), getBlockY(), getBlockZ()); }

	/**
	 * This ignores the worlds, where Bukkit's throws if either world is null or they differ.
	 */
	public double distanceSquared(Location o) {
		return (x - o.x) * (x - o.x) + (y - o.y) * (y - o.y) + (z - o.z) * (z - o.z);
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof Location && world == ((Location) other).world && x == ((Location) other).x
				&& y == ((Location) other).y && z == ((Location) other).z;
	}

	@Override
	public int hashCode() { return Objects.hash(world, x, y, z); }
}
