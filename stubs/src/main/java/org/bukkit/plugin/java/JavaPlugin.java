// Stand-in for the Bukkit API: the class a plug-in's main class extends.
package org.bukkit.plugin.java;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.configuration.Configuration;

public class JavaPlugin {

	private Path file;
	private URL defaults;
	private Configuration config;

	public void init(Path dataFolder, URL defaults) throws IOException {
		this.file = dataFolder.resolve("config.yml");
		this.defaults = defaults;
		// There is no check for a missing bundled config.yml, so a plug-in without one fails here,
		// whereas Bukkit then just has no defaults.
		this.config = new Configuration(Configuration.read(defaults), Files.exists(file) ? Configuration.read(file.toUri().toURL()) : new HashMap<>());
	}

	public void onEnable() {
	}

	public Configuration getConfig() {
		return config;
	}

	public void saveDefaultConfig() {
		if(Files.exists(file)) {
			return;
		}
		try(InputStream in = defaults.openStream()) {
			Files.createDirectories(file.getParent());
			Files.copy(in, file);
		}catch(IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public Command getCommand(String name) {
		return Bukkit.getServer().getCommand(name);
	}
}
