// Stand-in for the Bukkit API: dotted paths over nested maps.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

@SuppressWarnings("unchecked") public class YamlConfiguration {
	private Map<String, Object> root=new LinkedHashMap<>();

	public void load(File file) throws IOException {
		try(Reader r=Files.newBufferedReader(file.toPath())) {
			Map<String, Object> map=new Yaml().load(r);
			root=map==null ? new LinkedHashMap<>() : map;
		}
	}

	/**
	 * Unlike Bukkit's save, makes no missing parent folders.
	 */
	public void save(File file) throws IOException {
		DumperOptions o=new DumperOptions();
		o.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		Files.writeString(file.toPath(), new Yaml(o).dump(root));
	}

	public Object get(String path) {
		Object v=root;
		for(String k : path.split("\\.")) v=v instanceof Map ? ((Map<String, Object>)v).get(k) : null;
		return v;
	}

	public void set(String path, Object value) {
		String[] k=path.split("\\.");
		Map<String, Object> m=root;
		for(int i=0; i<k.length-1; i++) m=(Map<String, Object>)m.computeIfAbsent(k[i], x -> new LinkedHashMap<>());
		// A null stays as a null-valued key, which save writes out; Bukkit's set removes the key.
		m.put(k[k.length-1], value);
	}

	public boolean contains(String path) {return get(path)!=null;}
	public boolean getBoolean(String path) {return Boolean.TRUE.equals(get(path));}
	public int getInt(String path) {return get(path) instanceof Number n ? n.intValue() : 0;}

	public String getString(String path, String def) {
		Object v=get(path);
		return v==null ? def : v.toString();
	}
}
