/*
 * Drives the plug-in end to end through CraftServer. start enables it once in a temporary folder
 * with System.out captured, and each test feeds console lines through run, then checks the printed
 * text or the files written. All tests share that server, its files and MiraRa's statics, so some
 * put back what they change, such as config.yml or the console's language.
 */
package mirara.plugin.library;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.management.ManagementFactory;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;

import com.sun.net.httpserver.HttpServer;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.craftbukkit.v1_17_R1.CraftServer;
import org.junit.BeforeClass;
import org.junit.Test;

// Enabled once on the stand-in server, in a fresh folder: MiraRa's statics are set once a JVM.
public class PluginTest {
	static final CraftServer SRV=new CraftServer();
	static final ByteArrayOutputStream OUT=new ByteArrayOutputStream();
	static Path dir;
	static String started;

	@BeforeClass public static void start() throws Exception {
		// Autoflush and UTF-8 let the Russian texts read back intact from the buffer.
		System.setOut(new PrintStream(OUT, true, "UTF-8"));
		dir=Files.createTempDirectory("mirara");
		SRV.start(dir.toFile());
		// Kept for startMainAndAbout, since the enable output leaves the buffer at the next run.
		started=run();
	}

	// What the console lines print
	static String run(String... lines) throws Exception {
		// Reads and clears the buffer, so each call returns only what was printed since the
		// previous one. With no lines it collects the output of direct calls.
		for(String line : lines) SRV.console(line);
		String s=OUT.toString("UTF-8");
		OUT.reset();
		return s;
	}

	static Path file(String name) {return Path.of(MiraRa.PLUG_FOLDER+name);}

	@Test public void startMainAndAbout() throws Exception {
		assertTrue(started.contains("v1.0 by MiraRa") && Files.exists(file("messages.yml")));
		assertTrue(run("mrl").endsWith("§b/mirara help§f, aliases: mrl, miraralib\n"));
		assertTrue(run("mirara about").endsWith("v1.0 by MiraRa\nhttps://example.org/mirara\n"));
	}

	@Test public void badConfigs() throws Exception {
		String cfg=Files.readString(file("config.yml"));
		Files.writeString(file("config.yml"), "langs: en xx");
		assertTrue(run("mirara reload").endsWith("§cNo messages for xx\n"));
		// A second server on the same folder re-enables the plug-in with the bad config. Its start
		// took over Bukkit's server, so SRV is set back afterwards.
		new CraftServer().start(dir.toFile());
		assertTrue(run().endsWith("§cBad files.\n§cDisabled.\n"));
		Bukkit.setServer(SRV);
		// An unclosed flow list is not valid YAML, so the reload fails while loading.
		Files.writeString(file("config.yml"), "langs: [");
		assertTrue(run("mirara reload").endsWith("Can't load config.yml\n"));
		Files.writeString(file("config.yml"), cfg);
		assertTrue(run("mirara reload").endsWith("Done.\n"));
	}

	@Test public void update() throws Exception {
		// An array, so the handler lambda sees the body changed further down.
		String[] body={"9.9"};
		HttpServer http=HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/MiraRaLibrary", x -> {
			x.sendResponseHeaders(200, 0);
			x.getResponseBody().write(body[0].getBytes());
			x.close();
		});
		http.start();
		MiraRa.cfg.set("update-url", "http://127.0.0.1:"+http.getAddress().getPort()+"/{NAME}");
		assertTrue(run("mirara update").endsWith("New version: 9.9\n"));
		body[0]="1.0";
		assertTrue(run("mirara update").endsWith("No updates.\n"));
		http.stop(0);
		assertTrue(run("mirara update").endsWith("Update check failed.\n"));
	}

	@Test public void setlang() throws Exception {
		String s=run("join Eve mirara.library.cmd.mirara.setlang", "as Eve mirara setlang RU", "mirara reload");
		assertTrue(s.contains("[Eve actionbar] §aГотово") && Files.readString(file("users.yml")).contains("lang: ru"));
		assertTrue(run("as Eve mirara setlang").contains("Так: §b/mirara setlang §clang"));
		assertTrue(run("mirara setlang ru").contains("Готово.") && Files.readString(file("config.yml"))
			.contains("langs: ru en"));
		run("mirara setlang en");
		assertTrue(run("mirara setlang xx").contains("No such language."));
	}

	@Test public void getserver() throws Exception {
		// 300 MiB stays reachable until the assertion, where its length times zero adds nothing to
		// the tolerance. This keeps the measured heap use well away from zero.
		byte[] ballast=new byte[300<<20];
		String s=run("mirara getserver");
		double used=ManagementFactory.getMemoryMXBean().getHeapMemoryUsage().getUsed()/1073741824.0;
		// Pulls used, maximum and percent out of the colour-coded line. Commas become points for
		// locales that print a decimal comma.
		String[] m=s.replaceAll("(?s).*§e(.+)GB§f/§b(.+)GB §f\\(~(\\d+)%.*", "$1 $2 $3").replace(',', '.').split(" ");
		assertTrue(s.contains("Java "+System.getProperty("java.runtime.version")) && s.contains(
			"OS "+System.getProperty("os.name")) && s.contains("Server CraftBukkit") && m.length==3);
		double u=Double.parseDouble(m[0]);
		assertEquals(used, u, 0.1+ballast.length*0);
		// The percent must match used over maximum within two points; for example, 0.5 of 2.0 GB
		// gives 25.
		assertEquals(u*100/Double.parseDouble(m[1]), Integer.parseInt(m[2]), 2);
	}

	@Test public void permsHelpAndTab() throws Exception {
		// Cy's node lacks the cmd.mirara part, so none of the subcommand checks pass for him.
		run("join Bo mirara.library.cmd.mirara.help mirara.library.cmd.mirara.about", "join Cy mirara.library.cmd.about");
		String[] help=run("as Bo mirara help").split("\n");
		assertTrue(help.length==4 && help[0].contains("§8---") && help[2].contains("/mirara about") && help[3]
			.contains("§8---"));
		assertTrue(run("as Cy mirara about").contains("No permission.") && run("mirara x").contains("No such action."));
		assertEquals("help\nabout\n", run("tab Bo mirara a"));
		assertEquals("", run("tab Cy mirara a"));
		assertEquals("en\nru\n", run("tab Cy mirara setlang r"));
	}

	@Test public void joinQuitAndPlaytime() throws Exception {
		String s=run("join Dan mirara.library.cmd.mirara.setlang");
		assertTrue(s.contains("[Dan] §8[§bMiraRa§8]§f Language: §b/mrl setlang <en, ru>") && s.contains(
			"[Dan title] Language | /mrl setlang") && MiraRa.users.contains("dan.lastplay"));
		run("tick 200");
		assertTrue(MiraRa.users.getInt("dan.playtime")==60 && Files.readString(file("users.yml")).contains("playtime: 60"));
		// Zeroed so the check after quit shows that the quit wrote a new time.
		MiraRa.users.set("dan.lastplay", 0L);
		run("as Dan mirara setlang en", "quit Dan");
		assertTrue((Long)MiraRa.users.get("dan.lastplay")>0 && run("join Dan").isEmpty());
	}

	@Test public void consoleMessages() throws Exception {
		MiraRa.msgs.set("en.custom-text-block.title", "T\nS");
		MiraRa.msgs.set("en.custom-text-block.actionbar", "A");
		new Messages(Messages.Keys.CUSTOM_TEXT_BLOCK);
		MiraRa.msgs.set("en.custom-text-block.actionbar", null);
		new Messages(Messages.Keys.CUSTOM_TEXT_BLOCK);
		// One placeholder without its replacement gives the odd-placeholders message.
		new Messages(Messages.Keys.ACTION_COMPLETED, new String[]{"{X}"});
		assertTrue(run().startsWith("A\nT\nS\n§8[§bMiraRa§8]§f §cSee the console.\n§8[§bMiraRa§8]§f §cOdd placeholders: {X}\n"));
	}

	@Test public void nms() {
		// The World here has one method, so a lambda serves as a world with min height -64.
		World w=() -> -64;
		assertTrue(Nms.GAMEVER==1.17f && new Nms().getWorldMinHeight(w)==-64 && new Nms().getWorldMinHeight(new Location(
			w, 0, 0, 0))==-64);
	}
}
