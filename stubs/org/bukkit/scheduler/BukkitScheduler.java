// Stand-in for the Bukkit API: tasks run when the console says "tick".
package org.bukkit.scheduler;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
	private final Map<Runnable, long[]> tasks=new LinkedHashMap<>();
	private long tick;

	public void runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
		tasks.put(task, new long[]{tick+delay, period});
	}

	// A task is due once its delay has passed, then every period.
	public void tick(int n) {
		for(int i=0; i<n; i++) {
			tick++;
			tasks.forEach((task, t) -> {
				if(t[0]>tick) return;
				t[0]+=t[1];
				task.run();
			});
		}
	}
}
