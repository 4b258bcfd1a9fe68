/*
 * Plugin entry point: onEnable stores the static instance, writes the default config, binds
 * /bounty to Bounty, registers BountyFactory's event handlers, and starts the announcement timer.
 */
package me.velnevik.bountysystem;

import me.velnevik.bountysystem.bounty.Announcement;
import me.velnevik.bountysystem.bounty.Bounty;
import me.velnevik.bountysystem.bounty.BountyFactory;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {

	private static Main instance;
	private Announcement announce;
	
	public Main() {
		announce = new Announcement(this);
	}
	
	public Announcement getAnnouncement() {
		return this.announce;
	}
	
	public void onEnable() {
		// Set before announceTheBounty runs, because that method reads the config through
		// getInstance.
		instance = this;
		this.getConfig().options().copyDefaults();
		this.saveDefaultConfig();
		
		this.getCommand("bounty").setExecutor(new Bounty());
		Bukkit.getPluginManager().registerEvents(new BountyFactory(), this);
		announce.announceTheBounty();
	}
	
	public void onDisable() {
		
	}
	
	public static Main getInstance() {
		return instance;
	}
}
