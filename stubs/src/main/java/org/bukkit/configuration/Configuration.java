// Stand-in for the Bukkit API: a plug-in's config, its values read over its defaults.
package org.bukkit.configuration;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class Configuration {

	private final Map<String, Object> defaults;
	private final Map<String, Object> values;

	public Configuration(Map<String, Object> defaults, Map<String, Object> values) {
		this.defaults = defaults;
		this.values = values;
	}

	public static Map<String, Object> read(URL url) throws IOException {
		try(InputStream in = url.openStream()) {
			return new Yaml().load(in);
		}
	}

	public Configuration options() {
		return this;
	}

	public void copyDefaults() {
		defaults.forEach(values::putIfAbsent);
	}

	/**
	 * Looks up only top-level keys, whereas Bukkit follows dotted paths into nested sections, so
	 * "a.b" finds nothing here.
	 */
	private Object get(String path) {
		return values.getOrDefault(path, defaults.get(path));
	}

	public int getInt(String path) {
		return get(path) instanceof Number number ? number.intValue() : 0;
	}

	public boolean getBoolean(String path) {
		return Boolean.TRUE.equals(get(path));
	}

	public List<String> getStringList(String path) {
		return get(path) instanceof List<?> items ? items.stream().map(String::valueOf).toList() : List.of();
	}
}
