// Stand-in for the Bukkit API, which no reachable registry serves: a configuration read from and
// written to a YAML file through snakeyaml.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/**
 * Unlike Bukkit, where FileConfiguration is abstract and YamlConfiguration reads YAML, this stub
 * is created directly, and bad YAML throws snakeyaml's YAMLException instead of
 * InvalidConfigurationException.
 */
public class FileConfiguration extends ConfigurationSection {
	public void load(File file) throws IOException {
		values.clear();
		try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
			Object root = new Yaml().load(reader);
			if (root instanceof Map<?, ?> map)
				read(map, this);
		}
	}

	public void save(File file) throws IOException {
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		try (Writer writer = Files.newBufferedWriter(file.toPath(), StandardCharsets.UTF_8)) {
			new Yaml(options).dump(write(this), writer);
		}
	}

	/** Keys are read as text, so a hand-written 1: is the same key as '1':. */
	private static void read(Map<?, ?> map, ConfigurationSection section) {
		for (Map.Entry<?, ?> entry : map.entrySet()) {
			String key = String.valueOf(entry.getKey());
			if (entry.getValue() instanceof Map<?, ?> child) {
				ConfigurationSection childSection = new ConfigurationSection();
				section.set(key, childSection);
				read(child, childSection);
			} else if (entry.getValue() != null) {
				section.set(key, entry.getValue());
			}
		}
	}

	private static Map<String, Object> write(ConfigurationSection section) {
		Map<String, Object> map = new LinkedHashMap<>();
		for (String key : section.getKeys(false)) {
			Object value = section.get(key);
			map.put(key, value instanceof ConfigurationSection child ? write(child) : value);
		}
		return map;
	}
}
