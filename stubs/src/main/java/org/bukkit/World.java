// Stand-in of the Bukkit API for running the plug-in without a Minecraft server: only the members that are called.
package org.bukkit;

import java.util.List;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;

public interface World {
    String getName();
    Entity spawnEntity(Location location, EntityType type);
    List<Entity> getEntities();
    Chunk getChunkAt(int x, int z);
    Chunk getChunkAt(Location location);
    void setChunkForceLoaded(int x, int z, boolean forced);
}
