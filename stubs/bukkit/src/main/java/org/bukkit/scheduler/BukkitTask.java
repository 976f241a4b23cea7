// Stand-in for Bukkit's BukkitTask: a repeating task of the stand-in scheduler.
package org.bukkit.scheduler;

public class BukkitTask {
    private final Runnable runnable;
    private final long period;
    private long nextRun;
    private boolean cancelled;

    BukkitTask(Runnable runnable, long nextRun, long period) {
        this.runnable = runnable;
        this.nextRun = nextRun;
        this.period = Math.max(1, period);
    }

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    void runIfDue(long tick) {
        if (!cancelled && nextRun <= tick) {
            nextRun = tick + period;
            runnable.run();
        }
    }
}
