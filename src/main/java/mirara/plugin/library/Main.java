/*
 * Plugin entry point. If YmlData and MiraRa load, it registers the command executor and itself as
 * a listener, optionally checks for updates and prints the about text, then starts a repeating
 * task that adds playtime. If either load fails, it reports the failure and disables itself. Join
 * and quit only change MiraRa.users in memory; those changes reach users.yml the next time the
 * timer saves.
 */
package mirara.plugin.library;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener {
	@Override public void onEnable() {
		if(YmlData.load() && MiraRa.load()) {
			getCommand(MiraRa.MAINCMD).setExecutor(new Commands());
			Bukkit.getPluginManager().registerEvents(this, this);
			if(MiraRa.check_updates) MiraRa.checkUpdates(MiraRa.CONSOLE, MiraRa.getPrefix(), MiraRa.PLUG_NAME,
				MiraRa.PLUG_VER);
			if(MiraRa.notify) new Messages(Messages.Keys.PLUGIN_ABOUT, new String[]{"{AUTHORS}", MiraRa.PLUG_AUTHORS,
				"{LINK}", MiraRa.PLUG_WEBSITE, "{VERSION}", MiraRa.PLUG_VER});
			// The first run comes after 200 ticks and then every 1200 ticks, which is 10 s and 60
			// s at 20 ticks per second. Each run adds 60 seconds for every online player and saves
			// users.yml.
			Bukkit.getScheduler().runTaskTimer(this, () -> {
				for(Player p : Bukkit.getOnlinePlayers()) {
					String pName=p.getName().toLowerCase();
					if(!MiraRa.users.contains(pName+".playtime"))
						MiraRa.users.set(pName+".playtime", 60); //plays 60 seconds by default
					else MiraRa.users.set(pName+".playtime", MiraRa.users.getInt(pName+".playtime")+60); //+60 seconds
				}
				YmlData.save(MiraRa.users, MiraRa.PLUG_FOLDER+"users.yml");
			}, 20*10L, 20*60L);
		}
		else {
			new Messages(Messages.Keys.PLUGIN_WORK_NOT_CORRECTLY);
			new Messages(Messages.Keys.PLUGIN_DISABLED);
			Bukkit.getPluginManager().disablePlugin(this);
		}
	}

	@EventHandler public void onJoin(PlayerJoinEvent e) {
		String pName=e.getPlayer().getName().toLowerCase();
		// Players with no stored language are shown how to pick one from the available list.
		if(!MiraRa.users.contains(pName+".lang")) new Messages(Messages.Keys.SET_LANG, e.getPlayer(), new String[]{
			"{ALIAS}", MiraRa.MAINALIASES.split(", ")[0], "{LANGS}", String.join(", ", MiraRa.langs)});
		MiraRa.users.set(pName+".lastplay", System.currentTimeMillis());
	}

	@EventHandler public void onQuit(PlayerQuitEvent e) {
		MiraRa.users.set(e.getPlayer().getName().toLowerCase()+".lastplay", System.currentTimeMillis());
	}
}
