// Stand-in for a Minecraft 1.17 server: enables the plug-in, then reads console lines (see README).
package org.bukkit.craftbukkit.v1_17_R1;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class CraftServer implements Server {
	private final Map<String, Player> players=new HashMap<>();
	private final Map<String, PluginCommand> commands=new HashMap<>();
	private final CommandSender console=new CommandSender() {
		@Override public void sendMessage(String message) {System.out.println(message);}
		@Override public String getName() {return "CONSOLE";}
		@Override public boolean hasPermission(String name) {return true;}
	};

	public static void main(String[] args) throws Exception {
		CraftServer server=new CraftServer();
		server.start(new File("."));
		BufferedReader in=new BufferedReader(new InputStreamReader(System.in));
		for(String line; (line=in.readLine())!=null && !line.trim().equals("stop");)
			try {server.console(line);}
			catch(Exception e) {e.printStackTrace();}
	}

	// The host's part: registers plugin.yml's commands and enables its main class with plugins/<name>/.
	@SuppressWarnings("unchecked") public void start(File root) throws Exception {
		Bukkit.setServer(this);
		PluginDescriptionFile d=new PluginDescriptionFile(getClass().getClassLoader().getResourceAsStream("plugin.yml"));
		d.getCommands().forEach((name, c) -> {
			PluginCommand cmd=new PluginCommand((List<String>)c.getOrDefault("aliases", List.of()));
			commands.put(name, cmd);
			cmd.getAliases().forEach(a -> commands.put(a, cmd));
		});
		JavaPlugin p=(JavaPlugin)Class.forName(d.getMain()).getDeclaredConstructor().newInstance();
		p.init(d, new File(root, "plugins/"+d.getName()));
		p.onEnable();
	}

	public void console(String line) throws Exception {
		String[] w=line.trim().split(" +");
		if(w[0].equals("join")) {
			players.put(w[1], new Player(w[1], Arrays.asList(w).subList(2, w.length)));
			Bukkit.getPluginManager().callEvent(new PlayerJoinEvent(players.get(w[1])));
		}
		else if(w[0].equals("quit")) Bukkit.getPluginManager().callEvent(new PlayerQuitEvent(players.remove(w[1])));
		else if(w[0].equals("as")) run(players.get(w[1]), w, 2);
		else if(w[0].equals("tab")) commands.get(w[2]).tabComplete(w[1].equals("console") ? console : players.get(w[1]),
			w[2], Arrays.copyOfRange(w, 3, w.length)).forEach(System.out::println);
		else if(w[0].equals("tick")) Bukkit.getScheduler().tick(Integer.parseInt(w[1]));
		else run(console, w, 0);
	}

	private void run(CommandSender s, String[] w, int i) {
		PluginCommand c=commands.get(w[i].toLowerCase());
		if(c==null) System.out.println("Unknown command: "+w[i]);
		else c.execute(s, w[i], Arrays.copyOfRange(w, i+1, w.length));
	}

	@Override public String getName() {return "CraftBukkit";}
	/**
	 * A fixed text, where CraftBukkit reports its build and Minecraft version.
	 */
	@Override public String getVersion() {return "stand-in (MC: 1.17.1)";}
	@Override public Collection<? extends Player> getOnlinePlayers() {return players.values();}
	@Override public CommandSender getConsoleSender() {return console;}
	@Override public PluginCommand getPluginCommand(String name) {return commands.get(name);}
}
