// Stand-in for the Bukkit API: what inventory events share; the open inventory stands for its view.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

public class InventoryEvent {

	private final Player player;
	private final Inventory view;
	private boolean cancelled;

	public InventoryEvent(Player player) {
		this.player = player;
		this.view = player.getOpenInventory();
	}

	public Player getPlayer() {
		return player;
	}

	public Inventory getView() {
		return view;
	}

	public Inventory getInventory() {
		return view;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}
}
