// Stand-in for the Bukkit API.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;

public class InventoryCloseEvent extends InventoryEvent {

	public InventoryCloseEvent(Player player) {
		super(player);
	}
}
