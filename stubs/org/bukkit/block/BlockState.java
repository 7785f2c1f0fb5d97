// Bukkit API stand-in (see README).
package org.bukkit.block;

public class BlockState { }
