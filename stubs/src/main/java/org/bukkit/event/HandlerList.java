// Stand-in of the Bukkit API for running the plug-in without a Minecraft server: only the members that are called.
package org.bukkit.event;

import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.v1_20_R3.CraftPluginManager;
import org.bukkit.plugin.Plugin;

public final class HandlerList {
    private HandlerList() {}

    /** Removes every listener that the plug-in registered. */
    public static void unregisterAll(Plugin plugin) {
        ((CraftPluginManager) Bukkit.getPluginManager()).unregisterAll(plugin);
    }
}
