/*
 * Each Messages object sends a localized message as soon as it is built and is used only for that
 * effect. The shorter constructors fill in defaults: recipient MiraRa.CONSOLE, prefix
 * MiraRa.getPrefix() and no placeholders. send looks up "<key>.chat", "<key>.title" and
 * "<key>.actionbar" through MiraRa.getMsg. replacer fills in {PREFIX} and placeholder/value pairs
 * before each part goes out.
 */
package mirara.plugin.library;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Messages {
	private CommandSender s;
	private String prefix;
	private String[] args;
	private String key;

	/**
	 * Each constant's path is the base of the message keys; send adds ".chat", ".title" or
	 * ".actionbar".
	 */
	public enum Keys {
		LINE_SEPARATOR1("line-separator1"),
		LINE_SEPARATOR2("line-separator2"),
		ACTION_COMPLETED("action-completed"),
		ACTION_NOTFOUND("action-notfound"),
		ARGS_LENGTH_INCORRECT("args-length-incorrect"),
		CONFIG_NOTLOADED("config-notloaded"),
		COMMAND_ONLY_PLAYER("command-only-player"),
		COMMAND_NOT_AVAILABLE("command-not-available"),
		COMMANDS_NOTFOUND("commands-notfound"),
		CUSTOM_TEXT_BLOCK("custom-text-block"),
		DATA_NOTFOUND("data-notfound"),
		DEPENDS_ECONOMY_NOTFOUND("depends-economy-notfound"),
		DEPENDS_PERMS_NOTFOUND("depends-perms-notfound"),
		DEPENDS_VAULT_NOTFOUND("depends-vault-notfound"),
		DIR_CREATE_ERROR("dir-create-error"),
		ERR_CHECK_UPDATES("err-check-updates"),
		ERR_GET_DATA("err-get-data"),
		FILE_CREATE_ERROR("file-create-error"),
		FILE_COPY_ERROR("file-copy-error"),
		FILE_DELETE_ERROR("file-delete-error"),
		FILE_GET_ERROR("file-get-error"),
		FILE_LOAD_ERROR("file-load-error"),
		FILE_SAVE_ERROR("file-save-error"),
		FILE_INCORRECT("file-incorrect"),
		INCORRECT_ARG("incorrect-arg"),
		INCORRECT_DATA("incorrect-data"),
		INCORRECT_LINK("incorrect-link"),
		INVENT_CLEARED_BY_PLAYER("invent-cleared-by-player"),
		LANG_NOTFOUND("lang-notfound"),
		LOOK_CONSOLE("look-console"),
		MESSAGE_LOAD_ERROR("message-load-error"),
		NO_CONNECTION("no-connection"),
		NOT_ENOUGH_ARGS("not-enough-args"),
		NOT_ENOUGH_MONEYS("not-enough-moneys"),
		OPERATION_ALREADY_RUNNING("operation-already-running"),
		OPERATION_ALREADY_STOPPED("operation-already-stopped"),
		PLAYER_NOTFOUND("player-notfound"),
		PLAYER_TELEPORTED_YOU("player-teleported-you"),
		PLEASE_WAIT("please-wait"),
		PLUGIN_ABOUT("plugin-about"),
		PLUGIN_DISABLED("plugin-disabled"),
		PLUGIN_WORK_NOT_CORRECTLY("plugin-work-not-correctly"),
		RESTART_CANCELED("restart-canceled"),
		RESTART_DELAY("restart-delay"),
		REQUESTS_NOTFOUND("requests-notfound"),
		REQUEST_CANT_SENT_ITSELF("request-cant-sent-itself"),
		SERVER_INFO("server-info"),
		SET_LANG("set-lang"),
		SOMETHING_PREVENTING("something-preventing"),
		TELEPORTATION("teleportation"),
		TELEPORT_REQ_GET("teleport-req-get"),
		TELEPORT_REQ_SENT("teleport-req-sent"),
		TEMPORARILY_PROTECTED("temporarily-protected"),
		UNKNOWN_ERROR("unknown-error"),
		UPDATES_FOUNDED("updates-founded"),
		UPDATES_NOTFOUND("updates-notfound"),
		VALUE_EXISTS("value-exists"),
		YOU_DONT_HAVE_PERMS("you-dont-have-perms"),
		WORLD_NOTFOUND("world-notfound")
		;

		public final String path;

		private Keys(String path) {
			this.path=path;
		}
	}

	/**
	 * All fields must be set before send, because send and replacer read them.
	 */
	public Messages(Keys key, CommandSender entity, String prefix, String[] args) {
		this.key=key.path;
		this.s=entity;
		this.args=args;
		this.prefix=prefix;
		send();
	}

	public Messages(Keys key, String prefix, String[] args) {
		this(key, MiraRa.CONSOLE, prefix, args);
	}

	public Messages(Keys key, String[] args) {
		this(key, MiraRa.CONSOLE, MiraRa.getPrefix(), args);
	}

	public Messages(Keys key) {
		this(key, MiraRa.CONSOLE, MiraRa.getPrefix(), null);
	}

	public Messages(Keys key, String prefix) {
		this(key, MiraRa.CONSOLE, prefix, null);
	}

	public Messages(Keys key, CommandSender s) {
		this(key, s, MiraRa.getPrefix(), null);
	}

	public Messages(Keys key, CommandSender s, String prefix) {
		this(key, s, prefix, null);
	}

	public Messages(Keys key, CommandSender s, String[] args) {
		this(key, s, MiraRa.getPrefix(), args);
	}

	private void send() {
		// Multi-line chat text is sent one line at a time.
		String message=MiraRa.getMsg(s, key+".chat");
		if(message!=null && !message.isEmpty())
			for(String line : replacer(message).split("\n"))
				s.sendMessage(line);
		// Non-players cannot get titles or action bars. If there was no chat text, they get the
		// action bar text, or failing that the title text, as one chat message.
		if(!(s instanceof Player)) {
			if(message!=null && !message.isEmpty()) return;
			message=MiraRa.getMsg(s, key+".actionbar");
			if(message==null || message.isEmpty()) message=MiraRa.getMsg(s, key+".title");
			if(message!=null && !message.isEmpty())
				s.sendMessage(replacer(message));
			return;
		}
		Player p=(Player)s;
		// Players get the title and action bar in addition to any chat text. Text before the first
		// newline is the title and the next line is the subtitle. Timings follow Nms's parameter
		// order: 20 ticks fade-in, 40 fade-out, 20 stay.
		message=replacer(MiraRa.getMsg(s, key+".title"));
		if(message!=null && !message.isEmpty()) new Nms()
			.sendTitle(p, message.split("\n")[0], (message.split("\n").length>1 ? message.split("\n")[1] : ""), 20, 40,
				20);
		message=replacer(MiraRa.getMsg(s, key+".actionbar"));
		if(message!=null && !message.isEmpty()) new Nms().sendActionBar(p, message);
	}

	/**
	 * {PREFIX} is replaced first. args holds placeholder/value pairs, e.g. {"{USAGE}", "/x"} turns
	 * {USAGE} into /x. A null placeholder is skipped and a null value becomes "NULL".
	 */
	private String replacer(String msg) {
		msg=msg.replace("{PREFIX}", prefix);
		if(args==null) return msg;
		if(args.length%2==0) {
			for(int i=0; i<args.length; i++)
				if(i==0 || i%2==0) if(args[i]!=null)
					msg=msg.replace(args[i], args[i+1]==null ? "NULL" : args[i+1]);
			return msg;
		}
		else {
			// With an odd-length args array no pairs are replaced; the recipient gets two warning
			// messages instead, and the text comes back with only {PREFIX} filled in.
			s.sendMessage(prefix+MiraRa.getMsg(s, Keys.LOOK_CONSOLE.path+".chat"));
			s.sendMessage(prefix+MiraRa.getMsg(s, Keys.ARGS_LENGTH_INCORRECT.path+".chat").replace("{ARGS}",
				String.join(", ", args)));
		}
		return msg;
	}
}
