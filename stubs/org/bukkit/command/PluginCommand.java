// Stand-in for the Bukkit API.
package org.bukkit.command;

import java.util.List;

public final class PluginCommand extends Command {
	private final List<String> aliases;
	private CommandExecutor executor;

	public PluginCommand(List<String> aliases) {this.aliases=aliases;}
	public List<String> getAliases() {return aliases;}
	public void setExecutor(CommandExecutor executor) {this.executor=executor;}

	public boolean execute(CommandSender s, String label, String[] args) {
		return executor!=null && executor.onCommand(s, this, label, args);
	}

	// As on a real server, an executor that is also a TabCompleter completes the command.
	public List<String> tabComplete(CommandSender s, String alias, String[] args) {
		return executor instanceof TabCompleter ? ((TabCompleter)executor).onTabComplete(s, this, alias, args)
			: List.of();
	}
}
