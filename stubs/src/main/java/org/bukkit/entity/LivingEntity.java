/* Stand-in for the Bukkit API (org.bukkit.entity.LivingEntity): only what KillCounter calls. */
package org.bukkit.entity;

public interface LivingEntity {
	/** The player who killed this entity, or null when no player did. */
	Player getKiller();
}
