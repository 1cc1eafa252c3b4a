/*
 * Keeps the plug-in's shared state in statics: description values fixed on first use, the config,
 * user and message trees, and the language settings. load copies settings out of cfg and needs
 * msgs filled first, because it checks for a message section in every listed language. getMsg,
 * sayHelp and checkUpdates build on these.
 */
package mirara.plugin.library;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class MiraRa {
	/**
	 * Read by the static initialiser, so the class must first be used after the server has loaded
	 * the plug-in.
	 */
	public static final Main PLUG=JavaPlugin.getPlugin(Main.class);
	/**
	 * MAINALIASES joins the mirara command's aliases with ", ", the form sayHelp splits again.
	 */
	public static final String PLUG_NAME=PLUG.getDescription().getName(), PLUG_VER=PLUG.getDescription().getVersion(),
		PLUG_AUTHORS=String.join(", ", PLUG.getDescription().getAuthors()), PLUG_WEBSITE=PLUG.getDescription()
			.getWebsite(), PLUG_FOLDER=PLUG.getDataFolder().getPath()+File.separator, MAINCMD="mirara",
		MAINALIASES=String.join(", ", PLUG.getCommand(MAINCMD).getAliases());
	public static final CommandSender CONSOLE=Bukkit.getConsoleSender();
	// Empty, and in English, until the files are read, so that errors met on the way can be told.
	public static YamlConfiguration cfg=new YamlConfiguration(), users=new YamlConfiguration(),
		msgs=new YamlConfiguration();
	public static String lang="en";
	public static List<String> langs=new ArrayList<>();
	public static boolean check_updates, notify;

	public static boolean load() {
		return load(CONSOLE);
	}

	// Every language in langs needs its messages; the first is the server's default.
	public static boolean load(CommandSender s) {
		// Runs of spaces split the list, so "en  ru" gives [en, ru]. The ArrayList copy can grow,
		// unlike the fixed-size view from Arrays.asList.
		langs=new ArrayList<>(Arrays.asList(cfg.getString("langs", "").trim().split(" +")));
		lang=langs.get(0);
		check_updates=cfg.getBoolean("check-updates");
		notify=cfg.getBoolean("notify");
		// Stops at the first language without messages, after lang and the flags are already set.
		for(String l : langs)
			if(!msgs.contains(l)) {
				new Messages(Messages.Keys.MESSAGE_LOAD_ERROR, s, new String[]{"{LANG}", l});
				return false;
			}
		return true;
	}

	public static String getPrefix() {
		return cfg.getString("prefix", "");
	}

	public static String getMsg(CommandSender s, String path) {
		// A player uses the lang entry under his lowercased name, or the default when it is
		// missing. Eve with eve.lang ru reads ru.<path>, and a missing text gives an empty string.
		String l=s instanceof Player ? users.getString(s.getName().toLowerCase()+".lang", lang) : lang;
		return msgs.getString(l+"."+path, "");
	}

	public static void sayHelp(CommandSender s, String prefix, String permPrefix, String cmd, String aliases) {
		boolean fullPerms=s.hasPermission("*") || s.hasPermission(permPrefix+"*") || s.hasPermission(permPrefix+"cmd.*")
			|| s.hasPermission(permPrefix+"cmd."+cmd+".*");
		new Messages(Messages.Keys.LINE_SEPARATOR1, s, prefix);
		for(String sub : Commands.ARGS1)
			if(fullPerms || s.hasPermission(permPrefix+"cmd."+cmd+"."+sub))
				s.sendMessage(getMsg(s, "help."+sub).replace("{PREFIX}", prefix).replace("{CMD}", cmd).replace("{ALIAS}",
					aliases.split(", ")[0]));
		new Messages(Messages.Keys.LINE_SEPARATOR2, s, prefix);
	}

	// The newest version is the first line of the text at update-url.
	public static void checkUpdates(CommandSender s, String prefix, String name, String version) {
		try(BufferedReader r=new BufferedReader(new InputStreamReader(new URL(cfg.getString("update-url", "")
			.replace("{NAME}", name)).openStream()))) {
			// Any reply other than the exact version counts as new. An empty reply or a failed
			// request ends in the catch.
			String last=r.readLine().trim();
			if(last.equals(version)) new Messages(Messages.Keys.UPDATES_NOTFOUND, s, prefix);
			else new Messages(Messages.Keys.UPDATES_FOUNDED, s, prefix, new String[]{"{VERSION}", last});
		}
		catch(Exception e) {
			new Messages(Messages.Keys.ERR_CHECK_UPDATES, s, prefix);
		}
	}
}
