/* Stand-in for the Bukkit API (org.bukkit.configuration.file.FileConfiguration): a config.yml, kept as YAML. */
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/**
 * Values sit under dotted paths: "Config.enable-on-startup" is the key enable-on-startup in the
 * section Config. A value that is missing, or of another type, falls back to its default.
 */
public class FileConfiguration {
	private final Map<String, Object> values = new LinkedHashMap<>();
	private final Map<String, Object> defaults = new LinkedHashMap<>();
	private final FileConfigurationOptions options = new FileConfigurationOptions();

	public void addDefault(String path, Object value) {
		defaults.put(path, value);
	}

	public FileConfigurationOptions options() {
		return options;
	}

	/**
	 * A null value stays in the map as a null entry and is saved as such, whereas Bukkit's set
	 * removes the key for null.
	 */
	public void set(String path, Object value) {
		section(path, true).put(key(path), value);
	}

	public int getInt(String path) {
		return get(path, Number.class, 0).intValue();
	}

	public boolean getBoolean(String path) {
		return get(path, Boolean.class, false);
	}

	/**
	 * Bukkit's load and save declare the checked IOException; this stub wraps a read or write
	 * failure in UncheckedIOException instead.
	 */
	public void load(File file) {
		try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
			Map<String, Object> loaded = new Yaml().load(reader);
			if (loaded != null) {
				values.putAll(loaded);
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public void save(File file) {
		if (options.copyDefaults()) {
			defaults.forEach((path, value) -> {
				if (find(path) == null) {
					set(path, value);
				}
			});
		}
		DumperOptions dumper = new DumperOptions();
		dumper.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		try (Writer writer = Files.newBufferedWriter(file.toPath(), StandardCharsets.UTF_8)) {
			new Yaml(dumper).dump(values, writer);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private <T> T get(String path, Class<T> type, T none) {
		Object value = find(path);
		if (!type.isInstance(value)) {
			value = defaults.get(path);
		}
		return type.isInstance(value) ? type.cast(value) : none;
	}

	private Object find(String path) {
		Map<String, Object> section = section(path, false);
		return section == null ? null : section.get(key(path));
	}

	private static String key(String path) {
		return path.substring(path.lastIndexOf('.') + 1);
	}

	/** The map that holds the path's last key; with create, missing sections are added. */
	@SuppressWarnings("unchecked")
	private Map<String, Object> section(String path, boolean create) {
		Map<String, Object> section = values;
		String[] names = path.split("\\.");
		for (int i = 0; i < names.length - 1 && section != null; i++) {
			Object child = section.get(names[i]);
			if (!(child instanceof Map) && create) {
				child = new LinkedHashMap<String, Object>();
				section.put(names[i], child);
			}
			section = child instanceof Map ? (Map<String, Object>) child : null;
		}
		return section;
	}
}
