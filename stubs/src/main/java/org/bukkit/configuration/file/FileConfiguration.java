// Stand-in for the Bukkit API's config file: YAML kept through SnakeYAML, a dotted path being nested sections.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
	private final File file;
	private Map<String, Object> root = new LinkedHashMap<>();

	public FileConfiguration(File file) {
		this.file = file;
		if (!file.isFile()) return;
		try (Reader in = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
			Map<String, Object> loaded = new Yaml().load(in);
			if (loaded != null) root = loaded;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	@SuppressWarnings("unchecked")
	private Map<String, Object> section(String[] keys, boolean make) {
		Map<String, Object> m = root;
		for (int i = 0; i < keys.length - 1; i++) {
			Object next = m.get(keys[i]);
			if (!(next instanceof Map)) {
				if (!make) return null;
				next = new LinkedHashMap<String, Object>();
				m.put(keys[i], next);
			}
			m = (Map<String, Object>) next;
		}
		return m;
	}

	private Object get(String path) {
		String[] keys = path.split("\\.");
		Map<String, Object> m = section(keys, false);
		return m == null ? null : m.get(keys[keys.length - 1]);
	}

	public void set(String path, Object value) {
		String[] keys = path.split("\\.");
		Map<String, Object> m = section(keys, value != null);
		if (m == null) return;
		if (value == null) m.remove(keys[keys.length - 1]);
		else m.put(keys[keys.length - 1], value);
	}

	public boolean contains(String path) {
		return get(path) != null;
	}

	/**
	 * Falls back to 0 at once, whereas Bukkit's getInt first looks for a default value set for the
	 * path.
	 */
	public int getInt(String path) {
		return getInt(path, 0);
	}

	public int getInt(String path, int def) {
		Object v = get(path);
		return v instanceof Number ? ((Number) v).intValue() : def;
	}

	public String getString(String path) {
		Object v = get(path);
		return v == null ? null : v.toString();
	}

	/**
	 * Writes to the file given at construction; Bukkit's FileConfiguration instead takes the
	 * target file as an argument to save.
	 */
	public void save() {
		file.getParentFile().mkdirs();
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		try (Writer out = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
			new Yaml(options).dump(root, out);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
