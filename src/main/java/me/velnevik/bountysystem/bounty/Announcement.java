/*
 * Schedules a repeating broadcast that names the online player whose bounty pool holds the most
 * occupied slots, with that player's world and block coordinates. Each run reads BountyFactory's
 * shared bountyList map afresh, so bounties added or collected between runs are seen without
 * rescheduling.
 */
package me.velnevik.bountysystem.bounty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import me.velnevik.bountysystem.Main;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

public class Announcement {
	
	private Main plugin;
	
	public Announcement(Main plugin) {
		this.plugin = plugin;
	}
	
	public void announceTheBounty() {
		int minute = Main.getInstance().getConfig().getInt("Interval");
		boolean announce = Main.getInstance().getConfig().getBoolean("Announce");
		if(announce == false) {
			return;
		}
		
		// Interval is in minutes: 20 ticks per second times 60 gives 1200 ticks per minute, so an
		// Interval of 5 becomes a 6000-tick period.
		int interval = 1200 * minute;
		BukkitRunnable runable = new BukkitRunnable() {
			
			@Override
			public void run() {
				HashMap<String, Inventory> bountyMap = BountyFactory.bountyList;
				if(bountyMap.isEmpty()) {
					return;
				}
				
				Set<String> keys = bountyMap.keySet();
				String owner = null;
				int High = 0;
				for(String key : keys) {
					List<ItemStack> items = new ArrayList<>();
					for(ItemStack item : bountyMap.get(key).getContents()) {
						if(item == null || item.getType() == Material.AIR) {
							continue;
						}
						
						items.add(item);
					}
					
					// Strict greater-than keeps the first key met in map iteration order on a tie.
					// Offline players are skipped, so High only tracks online ones.
					if(items.size() > High) {
						if(Bukkit.getPlayer(key) != null) { 
							High = items.size();
							owner = key;
						}
					}
				}
				
				if(owner != null) {
					Player target = Bukkit.getPlayer(owner);
					Location loc = target.getLocation();
					World.Environment env = loc.getWorld().getEnvironment();
					String world = null;
					if(env == World.Environment.NETHER) {
						world = "Nether";
					}else if(env == World.Environment.THE_END) {
						world = "End";
					}else {
						world = "Overworld";
					}
					
					int x = loc.getBlockX();
					int y = loc.getBlockY();
					int z = loc.getBlockZ();
					
					Bukkit.getServer().broadcastMessage(ChatColor.RED + owner + ChatColor.GOLD + " Has the Highest Bounty that is currently Online!");
					Bukkit.getServer().broadcastMessage(ChatColor.GREEN + "Their current location is at " + ChatColor.AQUA + world + " " + x + " " + y + " " + z);
				}
			}
		};
		// The first run comes after 20 ticks, about one second, then it repeats every interval
		// ticks.
		runable.runTaskTimer(plugin, 20, interval);
		
	}
	
}
