// Stand-in for the Bukkit API.
package org.bukkit;

import java.util.Collection;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;

public interface Server {
	String getName();
	String getVersion();
	Collection<? extends Player> getOnlinePlayers();
	CommandSender getConsoleSender();
	PluginCommand getPluginCommand(String name);
}
