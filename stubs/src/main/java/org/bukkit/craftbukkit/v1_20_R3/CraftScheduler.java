// Stand-in of the host server (CraftBukkit), in memory, for running the plug-in without Minecraft.
package org.bukkit.craftbukkit.v1_20_R3;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Level;
import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

/** Sync tasks run on the server thread by tick(); async tasks on a pool of their own. */
public class CraftScheduler implements BukkitScheduler {
    private final CraftServer server;
    private final List<Task> tasks = new ArrayList<>();
    private final ExecutorService async = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "Server async task");
        t.setDaemon(true);
        return t;
    });
    private int nextId = 1;
    private long currentTick;

    CraftScheduler(CraftServer server) { this.server = server; }

    private final class Task implements BukkitTask {
        final int id;
        final Plugin owner;
        final Runnable runnable;
        final long period;
        long nextRun;
        volatile boolean cancelled;

        Task(int id, Plugin owner, Runnable runnable, long delay, long period) {
            this.id = id; this.owner = owner; this.runnable = runnable; this.period = period;
            this.nextRun = currentTick + Math.max(1, delay);
        }

        @Override public int getTaskId() { return id; }
        @Override public Plugin getOwner() { return owner; }
        @Override public boolean isCancelled() { return cancelled; }
        @Override public void cancel() { cancelled = true; }
    }

    public long getCurrentTick() { return currentTick; }

    private synchronized Task add(Plugin plugin, Runnable runnable, long delay, long period) {
        if (!plugin.isEnabled()) throw new IllegalStateException("Plugin attempted to register task while disabled");
        Task task = new Task(nextId++, plugin, runnable, delay, period);
        tasks.add(task);
        return task;
    }

    /** Runs one server tick: every sync task that is due, in the order they were scheduled. */
    public void tick() {
        List<Task> due = new ArrayList<>();
        synchronized (this) {
            currentTick++;
            tasks.removeIf(t -> t.cancelled);
            for (Task t : tasks) if (t.nextRun <= currentTick) due.add(t);
        }
        for (Task t : due) {
            if (t.cancelled) continue;
            try {
                t.runnable.run();
            } catch (Throwable e) {
                server.getLogger().log(Level.WARNING, "Task #" + t.id + " for " + t.owner.getName() + " generated an exception", e);
            }
            synchronized (this) {
                if (t.period > 0) t.nextRun = currentTick + t.period;
                else tasks.remove(t);
            }
        }
    }

    @Override public int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) { return add(plugin, task, delay, 0).id; }
    @Override public BukkitTask runTask(Plugin plugin, Runnable task) { return add(plugin, task, 0, 0); }
    @Override public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) { return add(plugin, task, delay, Math.max(1, period)); }

    @Override
    public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) {
        if (!plugin.isEnabled()) throw new IllegalStateException("Plugin attempted to register task while disabled");
        Task t;
        synchronized (this) { t = new Task(nextId++, plugin, task, 0, 0); }
        // The task starts on the pool at once and is never put in the task list, so tick() never
        // sees it and cancelTasks(plugin) cannot reach it; CraftBukkit queues an async task for
        // the next tick and cancels it along with the plug-in's other tasks.
        async.execute(() -> {
            try {
                if (!t.cancelled) task.run();
            } catch (Throwable e) {
                server.getLogger().log(Level.WARNING, "Async task for " + plugin.getName() + " generated an exception", e);
            }
        });
        return t;
    }


    @Override
    public synchronized void cancelTasks(Plugin plugin) { for (Task t : tasks) if (t.owner == plugin) t.cancelled = true; }

}
