/*
 * Wraps version-dependent server calls. The server's craftbukkit package suffix and a numeric game
 * version are worked out once when the class loads. The title, action bar and minimum-height
 * methods check that number before calling newer API.
 */
package mirara.plugin.library;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.ComponentBuilder;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Player;

public class Nms {
	public static final float GAMEVER=getGameVersion();
	public static final String NMS_VERSION=getNmsVersion(), BUKKIT_PACKAGE="org.bukkit.craftbukkit.v"+NMS_VERSION,
		NMS_PACKAGE="net.minecraft.server.v"+NMS_VERSION;

	private static String getNmsVersion() {
		String packageName=Bukkit.getServer().getClass().getPackage().getName();
		return packageName.substring(packageName.lastIndexOf('.')+1).replace("v", "");
	}

	private static float getGameVersion() {
		// Example: suffix "1_8_R3" gives "1.08" = 1.08f, and "1_17_R1" gives 1.17f. A suffix
		// without "_" gives 0.0f.
		String[] parts=getNmsVersion().split("_");
		return parts.length>=2 ? Float.parseFloat(
			parts[0]+"."+(parts[1].length()<2 ? '0'+parts[1] : parts[1])) : 0.0f;
	}

	/**
	 * Send title
	 */
	public void sendTitle(Player p, String title, String subtitle, int fadeIn, int fadeOut, int stay) {
		// At 1.07 and below nothing is sent; up to 1.10 the untimed call is used. Above that, the
		// arguments are passed to Bukkit as fade-in, stay, fade-out.
		if(GAMEVER<=1.07f) return;
		if(GAMEVER<=1.10f) p.sendTitle(title, subtitle);
		if(GAMEVER>1.10f) p.sendTitle(title, subtitle, fadeIn, stay, fadeOut);
	}

	/**
	 * Send action bar message
	 */
	public void sendActionBar(Player p, String message) {
		if(GAMEVER<=1.08f) return;
		p.spigot().sendMessage(ChatMessageType.ACTION_BAR, new ComponentBuilder(message).create());
	}

	/**
	 * Get min height of current world (for 1.17 versions)
	 *
	 * @return Min height of world
	 */
	public int getWorldMinHeight(World w) {
		// Before 1.17 the minimum height is taken to be 0.
		return GAMEVER<1.17f ? 0 : w.getMinHeight();
	}

	/**
	 * Get min height of current world (for 1.17 versions)
	 *
	 * @return Min height of world
	 */
	public int getWorldMinHeight(Location loc) {
		return GAMEVER<1.17f ? 0 : loc.getWorld().getMinHeight();
	}
}
