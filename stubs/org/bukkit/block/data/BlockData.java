// Bukkit API stand-in (see README).
package org.bukkit.block.data;

public interface BlockData { }
