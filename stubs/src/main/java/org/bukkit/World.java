// Stand-in for the Bukkit API.
package org.bukkit;

/**
 * Has no name, unlike Bukkit's worlds.
 */
public class World {

	public enum Environment {
		NORMAL, NETHER, THE_END
	}

	private final Environment environment;

	public World(Environment environment) {
		this.environment = environment;
	}

	public Environment getEnvironment() {
		return environment;
	}
}
