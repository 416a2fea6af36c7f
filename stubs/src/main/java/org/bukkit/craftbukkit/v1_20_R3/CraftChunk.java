// Stand-in of the host server (CraftBukkit), in memory, for running the plug-in without Minecraft.
package org.bukkit.craftbukkit.v1_20_R3;

import java.util.ArrayList;
import java.util.List;
import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.craftbukkit.v1_20_R3.entity.CraftEntity;
import org.bukkit.entity.Entity;
import org.bukkit.event.world.ChunkLoadEvent;

/** A 16 x 16 column of the world that holds its entities, loaded or not. */
public class CraftChunk implements Chunk {
    private final CraftWorld world;
    private final int x, z;
    final List<CraftEntity> entities = new ArrayList<>();
    private boolean loaded;
    boolean forced;

    CraftChunk(CraftWorld world, int x, int z) { this.world = world; this.x = x; this.z = z; }

    public static int coordinate(double blockCoordinate) { return (int) Math.floor(blockCoordinate) >> 4; }

    public static boolean contains(Chunk chunk, Location loc) {
        return chunk.getWorld() == loc.getWorld() && coordinate(loc.getX()) == chunk.getX() && coordinate(loc.getZ()) == chunk.getZ();
    }

    @Override public int getX() { return x; }
    @Override public int getZ() { return z; }
    @Override public World getWorld() { return world; }
    @Override public boolean isLoaded() { return loaded; }
    /**
     * An unloaded chunk gives no entities here; CraftBukkit loads the chunk first and returns its
     * entities.
     */
    @Override public Entity[] getEntities() { return loaded ? entities.toArray(new Entity[0]) : new Entity[0]; }

    @Override
    public boolean load() {
        if (loaded) return true;
        loaded = true;
        world.getServer().getPluginManager().callEvent(new ChunkLoadEvent(this));
        return true;
    }

    @Override
    public boolean unload() {
        if (forced || world.hasPlayerIn(this)) return false;
        loaded = false;
        return true;
    }

    @Override
    public String toString() { return "Chunk{" + world.getName() + " " + x + "," + z + (loaded ? "" : " unloaded") + "}"; }
}
