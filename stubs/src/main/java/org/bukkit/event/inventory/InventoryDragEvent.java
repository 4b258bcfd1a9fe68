// Stand-in for the Bukkit API.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;

public class InventoryDragEvent extends InventoryEvent {

	public InventoryDragEvent(Player player) {
		super(player);
	}
}
