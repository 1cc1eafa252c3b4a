/*
 * Runs the plugin's main command and its tab completion. onCommand hands the arguments to action,
 * which checks permissions and then routes to help, setlang, reload, about, update or getserver,
 * or reports an unknown action. Tab completion offers the first-argument subcommands the sender
 * may use, and language names after "setlang". State is shared through MiraRa's static fields
 * (langs, lang, users, cfg); setlang changes them and saves them with YmlData.save.
 */
package mirara.plugin.library;

import java.lang.management.ManagementFactory;
import java.lang.management.MemoryUsage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

/**
 * Handles the main command and its tab completion; every subcommand is checked against
 * "mirara.library." permission nodes.
 */
public class Commands implements CommandExecutor, TabCompleter {
	/**
	 * Subcommands offered by tab completion, in this order; action matches the same names after
	 * lowercasing.
	 */
	public static final List<String> ARGS1 = Arrays
		.asList(new String[]{"help", "about", "update", "reload", "setlang", "getserver"});

	@Override public List<String> onTabComplete(CommandSender s, Command cmd, String label, String[] args) {
		List<String> list=new ArrayList<>();
		if(args.length==0) return list; //if args list is empty
		// Any of these wildcard nodes unlocks every subcommand; otherwise each subcommand needs
		// its own "cmd.<MAINCMD>.<arg>" node.
		boolean fullPerms=s.hasPermission("*") || s.hasPermission("mirara.library.*") || perms(s, "cmd.*")
			|| perms(s, "cmd."+MiraRa.MAINCMD+".*");
		if(args.length==1)
			ARGS1.forEach((arg) -> {
				if(fullPerms || perms(s, "cmd."+MiraRa.MAINCMD+"."+arg))
					list.add(arg);
			});
		else if(args.length==2)
			if(args[0].equals("setlang"))
				MiraRa.langs.forEach((lang) -> {
					list.add(lang);
				});
		return list;
	}

	private void reload(CommandSender s, String[] args) {
		// Short-circuit order: MiraRa.load runs only if YmlData.load succeeded, and the
		// confirmation is sent only when both return true.
		if(YmlData.load() && MiraRa.load(s))
			new Messages(Messages.Keys.ACTION_COMPLETED, s);
		else return;
	}

	private void setlang(CommandSender s, String[] args) {
		if(args.length<2) {
			new Messages(Messages.Keys.NOT_ENOUGH_ARGS, s, new String[]{"{USAGE}", "§b/mirara setlang §clang"});
			return;
		}
		// Lowercased before the lookup, so "EN" matches an "en" entry.
		String lang=args[1].toLowerCase();
		if(!MiraRa.langs.contains(lang)) {
			new Messages(Messages.Keys.LANG_NOTFOUND, s);
			return;
		}
		// A player's choice is stored only for that player as "<name>.lang" in users.yml; any
		// other sender changes the global default instead.
		if(s instanceof Player) {
			MiraRa.users.set(s.getName().toLowerCase()+".lang", lang);
			YmlData.save(MiraRa.users, MiraRa.PLUG_FOLDER+"users.yml");
		}
		else {
			// Puts the chosen language first. Example: langs [en, ru, de], lang en, setlang de:
			// [ru, de], then [ru, de, en], then [ru, en], then [de, ru, en], saved as "de ru en".
			MiraRa.langs.remove(MiraRa.lang);
			MiraRa.langs.add(MiraRa.lang);
			MiraRa.langs.remove(lang);
			MiraRa.lang=lang;
			MiraRa.langs.add(0, lang);
			MiraRa.cfg.set("langs", String.join(" ", MiraRa.langs));
			YmlData.save(MiraRa.cfg, MiraRa.PLUG_FOLDER+"config.yml");
		}
		new Messages(Messages.Keys.ACTION_COMPLETED, s);
	}

	private void getServer(CommandSender s) {
		MemoryUsage mem=ManagementFactory.getMemoryMXBean().getHeapMemoryUsage();
		// Byte counts are converted to GiB by dividing by 1024³.
		double used=mem.getUsed()/(1024.0*1024.0*1024.0);
		double max=mem.getMax()/(1024.0*1024.0*1024.0);
		double perPercent=max/100.0;
		// Truncated percentage plus one, so it never shows 0. Example: used 2.0, max 8.0 gives
		// perPercent 0.08 and 2.0/0.08 = 25, shown as ~26%.
		int percents=(int)(used/perPercent)+1;
		new Messages(Messages.Keys.SERVER_INFO, s, new String[]{
			"{JAVA}", System.getProperty("java.runtime.version"),
				"{OS}", System.getProperty("os.name")+" ("+System.getProperty("os.version")+")",
				"{SRV}", Bukkit.getServer().getName()+" | "+Bukkit.getServer().getVersion(),
				"{MEMORY}", "§e"+String.format("%.2f", used)+"GB§f/§b"+String.format("%.2f", max)+"GB "+"§f(~"+percents+"%)"});
	}

	/**
	 * Every node checked here is prefixed with "mirara.library.".
	 */
	private boolean perms(CommandSender s, String perm) {
		return s.hasPermission("mirara.library."+perm);
	}

	private void action(CommandSender s, String[] args) {
		boolean fullPerms=s.hasPermission("*") || perms(s, "*") || perms(s, "cmd.*") || perms(s,
			"cmd."+MiraRa.MAINCMD+".*");
		// Without full perms, "/cmd reload" needs "mirara.library.cmd.<MAINCMD>.reload", and a
		// bare "/cmd" needs "mirara.library.cmd.<MAINCMD>".
		if(!fullPerms && !perms(s, "cmd."+MiraRa.MAINCMD+(args.length>0 ? '.'+args[0].toLowerCase() : ""))) {
			new Messages(Messages.Keys.YOU_DONT_HAVE_PERMS, s);
			return;
		}
		// An empty first argument is treated like no argument and shows the main message.
		if(args.length==0 || args[0].isEmpty()) {
			String msg=MiraRa.getMsg(s, "all-cmd-main");
			// {ALIAS} takes the first entry of the ", "-separated alias list.
			if(msg!=null && !msg.isEmpty())
				s.sendMessage(
					msg.replace("{PREFIX}", MiraRa.getPrefix()).replace("{CMD}", MiraRa.MAINCMD).replace("{ALIASES}",
						MiraRa.MAINALIASES).replace("{ALIAS}", MiraRa.MAINALIASES.split(", ")[0])
				);
			return;
		}
		// Written back into args, so setlang and reload see the lowercased subcommand.
		args[0]=args[0].toLowerCase();
		if(args[0].equals("help")) {
			MiraRa.sayHelp(s, MiraRa.getPrefix(), "mirara.library.", MiraRa.MAINCMD, MiraRa.MAINALIASES);
			return;
		}
		if(args[0].equals("setlang")) setlang(s, args);
		else if(args[0].equals("reload")) reload(s, args);
		else if(args[0].equals("about")) new Messages(Messages.Keys.PLUGIN_ABOUT, s, new String[]{"{AUTHORS}",
			MiraRa.PLUG_AUTHORS, "{VERSION}", MiraRa.PLUG_VER, "{LINK}", MiraRa.PLUG_WEBSITE});
		else if(args[0].equals("update")) MiraRa.checkUpdates(s, MiraRa.getPrefix(), MiraRa.PLUG_NAME, MiraRa.PLUG_VER);
		else if(args[0].equals("getserver")) getServer(s);
		else new Messages(Messages.Keys.ACTION_NOTFOUND, s);
	}

	@Override public boolean onCommand(CommandSender s, Command cmd, String label, String[] args) {
		action(s, args);
		// Always true, so Bukkit never prints the command's usage text.
		return true;
	}
}
