// Stand-in for the Bukkit API: slots, null where empty, and the title that its view shows.
package org.bukkit.inventory;

import java.util.Arrays;
import java.util.Iterator;

import org.bukkit.event.inventory.InventoryType;

public class Inventory implements Iterable<ItemStack> {

	private final Object holder;
	private final ItemStack[] slots;
	private final InventoryType type;
	private final String title;

	public Inventory(Object holder, int size, InventoryType type, String title) {
		this.holder = holder;
		this.slots = new ItemStack[size];
		this.type = type;
		this.title = title;
	}

	public Object getHolder() {
		return holder;
	}

	public InventoryType getType() {
		return type;
	}

	public String getTitle() {
		return title;
	}

	public ItemStack[] getContents() {
		return slots.clone();
	}

	public ItemStack getItem(int slot) {
		return slots[slot];
	}

	public void setItem(int slot, ItemStack item) {
		slots[slot] = item;
	}

	// Fills empty slots and stacks of the same material, up to 64; the rest is lost.
	public void addItem(ItemStack item) {
		// Slots fill in order at 64 for every material, while Bukkit tops up partial stacks first
		// and uses each material's own limit. For example, DIRT x10 added to [empty, DIRT x60]
		// lands entirely in slot 0 here.
		for(int i = 0, left = item.amount; i < slots.length && left > 0; i++) {
			int held = slots[i] == null ? 0 : slots[i].getType() == item.getType() ? slots[i].amount : 64;
			if(held < 64) {
				slots[i] = new ItemStack(item.getType(), Math.min(64, held + left));
				left -= slots[i].amount - held;
			}
		}
	}

	public void clear() {
		Arrays.fill(slots, null);
	}

	@Override
	public Iterator<ItemStack> iterator() {
		return Arrays.asList(slots).iterator();
	}

	@Override
	public String toString() {
		String text = title + ":";
		for(int i = 0; i < slots.length; i++) {
			if(slots[i] != null) {
				text += " " + i + "=" + slots[i];
			}
		}
		return text;
	}
}
