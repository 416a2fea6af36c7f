// Stand-in of the Bukkit API for running the plug-in without a Minecraft server: only the members that are called.
package org.bukkit;

import org.bukkit.entity.Entity;

public interface Chunk {
    int getX();
    int getZ();
    World getWorld();
    Entity[] getEntities();
    boolean isLoaded();
    boolean load();
    boolean unload();
}
