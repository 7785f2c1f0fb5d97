// Bukkit API stand-in (see README).
package org.bukkit.inventory.meta;

public interface Damageable extends ItemMeta {
	void setDamage(int damage);
}
