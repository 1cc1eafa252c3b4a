// Stand-in for the Bukkit API: a player prints what he is shown.
package org.bukkit.entity;

import java.util.Collection;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.command.CommandSender;

public class Player implements CommandSender {
	private final String name;
	private final Collection<String> perms;

	public Player(String name, Collection<String> perms) {
		this.name=name;
		this.perms=perms;
	}

	@Override public String getName() {return name;}
	/**
	 * Only the exact nodes given count; Bukkit also applies permission defaults and op status.
	 */
	@Override public boolean hasPermission(String node) {return perms.contains(node);}
	@Override public void sendMessage(String message) {System.out.println("["+name+"] "+message);}
	public void sendTitle(String title, String subtitle) {System.out.println("["+name+" title] "+title+" | "+subtitle);}
	public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {sendTitle(title, subtitle);}
	public Spigot spigot() {return new Spigot();}

	public class Spigot {
		public void sendMessage(ChatMessageType type, BaseComponent... components) {
			System.out.println("["+name+" "+type.name().toLowerCase().replace("_", "")+"] "
				+BaseComponent.toPlainText(components));
		}
	}
}
