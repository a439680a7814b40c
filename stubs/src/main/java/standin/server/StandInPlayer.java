/* Stand-in for a Bukkit server's player: prints what it receives to the stand-in server's console. */
package standin.server;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

class StandInPlayer implements Player, PlayerInventory {
	private final String name;
	boolean op;
	final Set<String> nodes = new HashSet<>();
	Player killer;

	StandInPlayer(String name) {
		this.name = name;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public void sendMessage(String message) {
		System.out.println("[" + name + "] " + ChatColor.stripColor(message));
	}

	@Override
	public boolean hasPermission(String node) {
		// An operator holds every node here, while in Bukkit an operator holds only nodes that
		// default to op or true.
		return op || nodes.contains(node);
	}

	@Override
	public Player getKiller() {
		return killer;
	}

	@Override
	public PlayerInventory getInventory() {
		return this;
	}

	@Override
	public void addItem(ItemStack... items) {
		for (ItemStack item : items) {
			System.out.println(name + " got " + item.getAmount() + " x item " + item.getTypeId());
		}
	}
}
