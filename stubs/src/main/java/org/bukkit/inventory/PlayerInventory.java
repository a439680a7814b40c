/* Stand-in for the Bukkit API (org.bukkit.inventory.PlayerInventory): only what KillCounter calls. */
package org.bukkit.inventory;

public interface PlayerInventory {
	void addItem(ItemStack... items);
}
