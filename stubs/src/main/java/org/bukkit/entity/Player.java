/* Stand-in for the Bukkit API (org.bukkit.entity.Player): only what KillCounter calls. */
package org.bukkit.entity;

import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

public interface Player extends LivingEntity, CommandSender {
	PlayerInventory getInventory();
}
