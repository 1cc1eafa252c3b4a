package mirara.plugin.library;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.YamlConfiguration;

public class YmlData {
	// The messages come first, to tell of a config.yml that can't be read; what fails to load
	// leaves the files in memory as they were.
	public static boolean load() {
		for(String name : new String[]{"config.yml", "messages.yml"})
			if(!new File(MiraRa.PLUG_FOLDER+name).exists()) MiraRa.PLUG.saveResource(name, false);
		YamlConfiguration msgs=load("messages.yml");
		if(msgs==null) return false;
		MiraRa.msgs=msgs;
		YamlConfiguration cfg=load("config.yml"), users=cfg==null ? null : load("users.yml");
		if(users==null) return false;
		MiraRa.cfg=cfg;
		MiraRa.users=users;
		return true;
	}

	private static YamlConfiguration load(String name) {
		File f=new File(MiraRa.PLUG_FOLDER+name);
		YamlConfiguration c=new YamlConfiguration();
		try {
			if(f.exists()) c.load(f);
			return c;
		}
		catch(Exception e) {
			new Messages(Messages.Keys.FILE_LOAD_ERROR, new String[]{"{FILE}", name});
			return null;
		}
	}

	public static void save(YamlConfiguration c, String path) {
		try {
			c.save(new File(path));
		}
		catch(IOException e) {
			new Messages(Messages.Keys.FILE_SAVE_ERROR, new String[]{"{FILE}", path});
		}
	}
}
