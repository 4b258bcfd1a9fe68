// Stand-in for the Bukkit API: AIR and a few items.
package org.bukkit;

public enum Material {
	AIR, BEDROCK, DIAMOND, DIRT, EMERALD, GOLD_INGOT
}
