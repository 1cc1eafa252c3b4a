// Stand-in for the Bukkit API: only the members that the plug-in calls.
package org.bukkit;

import java.util.Collection;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {
	private static final PluginManager pluginManager=new PluginManager();
	private static final BukkitScheduler scheduler=new BukkitScheduler();
	private static Server server;

	public static Server getServer() {return server;}
	/**
	 * Replaces any server already set, whereas Bukkit's setServer throws once one is set.
	 */
	public static void setServer(Server s) {server=s;}
	public static PluginManager getPluginManager() {return pluginManager;}
	public static BukkitScheduler getScheduler() {return scheduler;}
	public static Collection<? extends Player> getOnlinePlayers() {return server.getOnlinePlayers();}
	public static CommandSender getConsoleSender() {return server.getConsoleSender();}
}
