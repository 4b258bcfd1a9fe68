/*
 * Keeps the shared state in two static maps keyed by player name: bountyList holds each target's
 * pool inventory, and rewards holds items a killer has won but not yet collected. Closing a
 * '<name> - Bounty Set' chest moves its allowed items into that name's pool. A kill by another
 * player moves the pool into the killer's rewards. Closing the Rewards chest writes back whatever
 * is left in it. Click and drag handlers, which tell views apart only by title, make pools
 * read-only and limit how items move in the Rewards chest.
 */
package me.velnevik.bountysystem.bounty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.velnevik.bountysystem.Main;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class BountyFactory implements Listener {

	/**
	 * Each pool is a 54-slot inventory titled '<name> - Bounty Pool', created on the first Bounty
	 * Set close for that name.
	 */
	public static HashMap<String, Inventory> bountyList = new HashMap<>();
	/**
	 * Lists can grow past 54 entries. The Rewards chest shows the first 54, and the close handler
	 * keeps the rest.
	 */
	public static HashMap<String, List<ItemStack>> rewards = new HashMap<>();
	
	@EventHandler
	public void onKill(PlayerDeathEvent e) {
		if(e.getEntity() instanceof Player) {
			Player player = e.getEntity();
			String playerName = player.getName();
			
			if(e.getEntity().getKiller() instanceof Player) {
				Player killer = e.getEntity().getKiller();
				String killerName = killer.getName();
				
				if(bountyList.containsKey(playerName)) {
					// A self-kill returns early, so the pool stays in place for a later kill.
					if(playerName.equalsIgnoreCase(killerName)) {
						return;
					}
					
					Inventory inv = bountyList.get(playerName);
					// Pool items are appended after any rewards not yet collected, so older
					// rewards show first in the Rewards chest.
					if(rewards.containsKey(killerName)) {
						List<ItemStack> reward = rewards.get(killerName);
						for(ItemStack item : inv.getContents()) {
							if(item == null) {
								continue;
							}
							reward.add(item);
						}
						rewards.replace(killerName, reward);
					}else {
						List<ItemStack> newItem = new ArrayList<>();
						for(ItemStack item : inv.getContents()) {
							if(item == null) {
								continue;
							}
							newItem.add(item);
						}
						rewards.put(killerName, newItem);
					}
					// Removing the entry lets a later Bounty Set for this name start a fresh pool
					// and broadcast again.
					bountyList.remove(playerName);
					
					if(Main.getInstance().getConfig().getBoolean("Keep_Inventory") == true) {
						e.setKeepInventory(true);
					}
					// A collected bounty drops 500 experience whatever the victim's level;
					// Keep_Inventory only decides whether the victim keeps their own items.
					e.setDroppedExp(500);
					e.setDeathMessage(ChatColor.GOLD + "The bounty for " + ChatColor.RED + playerName + ChatColor.GOLD + " has been collected!");
				}
			}
		}
	}
	
	@EventHandler
	public void onInventoryDrag(InventoryDragEvent e) {
		if("Rewards".equals(e.getView().getTitle())) {
			if(e.getInventory().getType() != InventoryType.PLAYER) {
				e.setCancelled(true);
			}
		}
	}
	
	@EventHandler
	public void onBountyListClick(InventoryClickEvent e) {
		String invName = e.getView().getTitle();
		// For a title like 'Steve - Bounty Pool', index 1 trimmed gives 'Bounty Pool'.
		String[] split = invName.split("-");
		if(split.length > 1) {
			String invType = split[1].trim();
			if(invType.equalsIgnoreCase("Bounty Pool")) {
				if(e.isShiftClick()) {
					e.setCancelled(true);
					return;
				}
				// Every click in a pool view is cancelled, including clicks in the viewer's own
				// inventory below it, so the view cannot change the pool.
				e.setCancelled(true);
			}
		}else {
			if(e.getView().getTitle().equalsIgnoreCase("Rewards")) {
				if(e.getClickedInventory() == null) {
					return;
				}
				
				// In the Rewards view, shift-clicking in the player's own inventory is blocked, so
				// nothing can be pushed into the chest.
				if(e.getClickedInventory().getType() == InventoryType.PLAYER) {
					if(e.isShiftClick() == true) {
						e.setCancelled(true);
					}
				}
				if(e.getClickedInventory().getType() == InventoryType.CHEST) {
					// Clicks in the chest with an empty cursor are allowed, so items can be taken
					// out; placing a held item is cancelled.
					if(e.getCursor().getType() == Material.AIR) {
						return;
					}
					e.setCancelled(true);
				}
			}
		}
		
	}
	
	@EventHandler
	public void onInventoryClose(InventoryCloseEvent e) {
		Inventory inv = e.getInventory();
		// Only holder-less inventories, like those made by Bukkit.createInventory(null, ...), are
		// handled here; any inventory with a holder returns at once.
		if(inv.getHolder() != null) {
			return;
		}
		
		String invName = e.getView().getTitle();
		String[] nameSplit = invName.split("-");
		Player player = (Player)e.getPlayer();
		
		if(invName.equalsIgnoreCase("Rewards")) {
			String playerName = player.getName();
			List<ItemStack> newItem = new ArrayList<>();
			for(ItemStack item : inv.getContents()) {
				if(item == null) {
					continue;
				}
				newItem.add(item);
			}
			
			// When the stored list had more than 54 entries, the ones from index 54 on were never
			// shown, so they are appended after the leftovers.
			if(rewards.get(playerName).size() > 54) {
				for(int i = 54; i < rewards.get(playerName).size(); i++) {
					newItem.add(rewards.get(playerName).get(i));
				}
				
				rewards.replace(playerName, newItem);
				e.getPlayer().sendMessage(ChatColor.GOLD + "There are still some rewards left!");
				return;
			}else {
				// An emptied chest with nothing held back removes the player's entry, so '/bounty
				// get' then reports no rewards.
				if(newItem.size() <= 0) {
					rewards.remove(playerName);
					return;
				}
				
				rewards.replace(playerName, newItem);
				
				e.getPlayer().sendMessage(ChatColor.GOLD + "There are still some rewards left!");
			}
		}else {
			if(nameSplit.length > 1) {
				String holderName = nameSplit[0].trim();
				String invType = nameSplit[1].trim();
				
				if(invType.equalsIgnoreCase("Rewards")) {
					if(inv.getContents() == null) {
						return;
					}
					List<ItemStack> newItem = new ArrayList<>();
					for(ItemStack item : inv.getContents()) {
						if(item == null) {
							continue;
						}
						newItem.add(item);
					}
					
					rewards.replace(holderName, newItem);
					
					e.getPlayer().sendMessage(ChatColor.GOLD + "There are still some rewards left!");
				}
				
				if(invType.equalsIgnoreCase("Bounty Set")) {
					// Entries are compared with Material enum names; matching items go back to the
					// closing player's inventory instead of into the pool.
					List<String> banMaterial = Main.getInstance().getConfig().getStringList("Materials");
					List<ItemStack> bountyItems = new ArrayList<>();
					boolean banItem = false;
					for(ItemStack item : inv.getContents()) {
						if(item == null || item.getType() == Material.AIR) {
							continue;
						}
						if(banMaterial.contains(item.getType().toString())) {
							player.getInventory().addItem(item);
							banItem = true;
							continue;
						}
						
						bountyItems.add(item);
					}
					
					if(banItem) {
						player.sendMessage(ChatColor.RED + "Some materials are not allowed to be used as a Bounty!");
						player.sendMessage(ChatColor.RED + "This materials has been returned to you.");
					}
					
					int bountyAmmount = bountyItems.size(); 
					if(bountyAmmount <= 0) {
						return;
					}
					
					if(bountyList.containsKey(holderName)) {
						Inventory bountyInv = bountyList.get(holderName);
						
						int ammount = 0;
						for(ItemStack item : bountyInv.getContents()) {
							if(item == null) 
								continue;
							
							ammount += 1; 
						}
						
						// Capacity is counted in slots, not item amounts. If the new stacks fit
						// within 54 slots, they are all added to the existing pool with no
						// broadcast.
						if(ammount + bountyAmmount <= 54) {
							for(ItemStack bountyItem : bountyItems) {
								bountyInv.addItem(bountyItem);
							}
							
							return;
						}else {
							// With 50 used slots, remainingSlot is 4, so bountyItems 0 to 3 go
							// into the pool and later ones go back to the setter.
							int remainingSlot = 54 - ammount;
							boolean hasExcess = false;
							for(int i = 0; i < bountyAmmount; i++) {
								ItemStack item = bountyItems.get(i);
								if(i < remainingSlot) {
									bountyInv.addItem(item);
									continue;
								}
								
								player.getInventory().addItem(item);
								hasExcess = true;
							}
							
							if(hasExcess) {
								player.sendMessage(ChatColor.RED + "Bounty Item for this player has reach it's limit, excess items has been given back to you.");
							}
							
							return;
						}
					}
					
					Inventory bountyInv = Bukkit.createInventory(null, 54, holderName + " - Bounty Pool");
					for(ItemStack item : bountyItems) {
						bountyInv.addItem(item);
					}
					bountyList.put(holderName, bountyInv);
					Bukkit.getServer().broadcastMessage(ChatColor.GOLD + "A BOUNTY HAS BEEN SET FOR " + ChatColor.RED + holderName);
					
					// The target's location is broadcast only when Announce_Set is true and the
					// target is online.
					if(Main.getInstance().getConfig().getBoolean("Announce_Set") && Bukkit.getPlayer(holderName) != null) {
						Player target = Bukkit.getPlayer(holderName);
						World.Environment environment = target.getLocation().getWorld().getEnvironment();
						String worldType = null;
						if(environment == World.Environment.NORMAL) {
							worldType = "Overworld";
						}else if(environment == World.Environment.NETHER) {
							worldType = "Nether";
						}else if(environment == World.Environment.THE_END) {
							worldType = "End";
						}
						
						int x = target.getLocation().getBlockX();
						int y = target.getLocation().getBlockY();
						int z = target.getLocation().getBlockZ();
						Bukkit.getServer().broadcastMessage(ChatColor.RED + holderName + ChatColor.GREEN + " Current location is at " + ChatColor.GRAY + worldType + " " + x + " " + y + " " + z);
					}
				}
			}
		}
	}
}
