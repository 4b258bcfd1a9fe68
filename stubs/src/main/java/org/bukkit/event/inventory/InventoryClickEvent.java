// Stand-in for the Bukkit API.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * Carries no slot or clicked item, which Bukkit's event gives through getSlot and getCurrentItem.
 */
public class InventoryClickEvent extends InventoryEvent {

	private final Inventory clickedInventory;
	private final ItemStack cursor;
	private final boolean shiftClick;

	public InventoryClickEvent(Player player, Inventory clickedInventory, ItemStack cursor, boolean shiftClick) {
		super(player);
		this.clickedInventory = clickedInventory;
		this.cursor = cursor;
		this.shiftClick = shiftClick;
	}

	public Inventory getClickedInventory() {
		return clickedInventory;
	}

	public ItemStack getCursor() {
		return cursor;
	}

	public boolean isShiftClick() {
		return shiftClick;
	}
}
