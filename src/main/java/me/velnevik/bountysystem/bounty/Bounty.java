/*
 * Handles /bounty. With no arguments it prints usage. 'get' opens a 54-slot Rewards chest filled
 * from the sender's stored rewards. 'set <name>' opens an empty chest titled '<name> - Bounty
 * Set', whose contents BountyFactory turns into a bounty when it is closed. 'view <name>' opens
 * that player's stored pool inventory. The chest titles are what tie these views to
 * BountyFactory's handlers.
 */
package me.velnevik.bountysystem.bounty;

import java.util.HashMap;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class Bounty implements CommandExecutor{
	
	@Override
	public boolean onCommand(CommandSender sender, Command c, String l, String[] args) {
		
		// Console and other non-player senders fall through to return true with no output.
		if(sender instanceof Player) {
			Player player = (Player)sender;
			Player target = null;
			String targetName = null;
			String playerName = player.getName();
			int length = args.length;
			
			if(length == 0) {
				player.sendMessage(ChatColor.GREEN + "To set a bounty please use:");
				player.sendMessage(ChatColor.RED + "/bounty set <PlayerName>");
				player.sendMessage(ChatColor.GREEN + "To get your bounties:");
				player.sendMessage(ChatColor.RED + "/bounty get");
				player.sendMessage(ChatColor.GREEN + "To view the current list of bounty:");
				player.sendMessage(ChatColor.RED + "/bounty view");
			}
			
			if(length > 0) {
				String cmd = args[0];
				if(cmd.equalsIgnoreCase("get")) {
					if(BountyFactory.rewards.containsKey(playerName)) {
						Inventory inv = Bukkit.createInventory(null, 54, "Rewards");
						List<ItemStack> items = BountyFactory.rewards.get(playerName);
						// Only the first 54 entries fit the chest. The close handler keeps entries
						// from index 54 on, so a 60-item list shows 54 now and carries 6 over.
						for(ItemStack item : items.subList(0, Math.min(54, items.size()))) {
							inv.addItem(item);
						}
						player.openInventory(inv);
						return true;
					}else {
						player.sendMessage(ChatColor.RED + "You do not have any rewards to collect!");
						return true;
					}
				}
				
				if(length == 2) {
					// An unknown or offline target returns false, which makes Bukkit show the
					// command's usage text.
					if(Bukkit.getPlayer(args[1]) == null) {
						return false;
					}
					
					target = Bukkit.getPlayer(args[1]);
					targetName = target.getName();
					
					HashMap<String, Inventory> bounty = BountyFactory.bountyList;
					if(cmd.equalsIgnoreCase("set")) {
						if(bounty.containsKey(targetName)) {
							// Counts occupied slots in the target's existing pool; a pool with all
							// 54 slots filled blocks any further bounty on that target.
							int ammount = 0;
							for(ItemStack item : bounty.get(targetName)) {
								if(item == null) {
									continue;
								}
								ammount += 1;
							}
							if(ammount >= 54) {
								player.sendMessage(ChatColor.RED + "You may no longer put a bounty on this player!");
								return true;
							}
							
							Inventory inv = Bukkit.createInventory(null, 54, targetName + " - Bounty Set");
							
							player.openInventory(inv);
						}else {
							Inventory inv = Bukkit.createInventory(null, 54, targetName + " - Bounty Set");
							player.openInventory(inv);
						}
					}
					
					if(cmd.equalsIgnoreCase("view")) {
						
						if(bounty.containsKey(targetName)) {
							// Opens the stored pool inventory itself. Its '- Bounty Pool' title
							// makes BountyFactory cancel clicks in it.
							Inventory inv = bounty.get(targetName);
							player.openInventory(inv);
						}else {
							player.sendMessage(ChatColor.RED + "No active bounty for this player!");
						}
					}
				}else {
					player.sendMessage(ChatColor.RED + "Please enter the target name");
				}
			}
			
			
		}
		
		
		return true;
	}
	
}
