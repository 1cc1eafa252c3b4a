// Stand-in for the Bukkit API. The stand-in server loads one plug-in.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

import org.bukkit.Bukkit;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin implements Plugin {
	private static JavaPlugin plugin;
	private PluginDescriptionFile description;
	private File dataFolder;

	// The server hands in what a real plug-in class loader would.
	public final void init(PluginDescriptionFile description, File dataFolder) {
		this.description=description;
		this.dataFolder=dataFolder;
		plugin=this;
	}

	/**
	 * Casts the last plug-in given to init, where Bukkit finds the one whose class loader loaded
	 * c.
	 */
	public static <T extends JavaPlugin> T getPlugin(Class<T> c) {return c.cast(plugin);}
	public void onEnable() {}
	public void onDisable() {}
	public final File getDataFolder() {return dataFolder;}
	public final PluginDescriptionFile getDescription() {return description;}
	public PluginCommand getCommand(String name) {return Bukkit.getServer().getPluginCommand(name);}

	public void saveResource(String path, boolean replace) {
		File f=new File(dataFolder, path);
		if(f.exists() && !replace) return;
		try(InputStream in=getClass().getClassLoader().getResourceAsStream(path)) {
			f.getParentFile().mkdirs();
			Files.copy(in, f.toPath());
		}
		catch(IOException e) {
			throw new IllegalArgumentException(e);
		}
	}
}
