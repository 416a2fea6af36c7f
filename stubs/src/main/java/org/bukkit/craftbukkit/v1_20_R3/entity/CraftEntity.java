// Stand-in of the host server (CraftBukkit), in memory, for running the plug-in without Minecraft.
package org.bukkit.craftbukkit.v1_20_R3.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.craftbukkit.v1_20_R3.CraftServer;
import org.bukkit.craftbukkit.v1_20_R3.CraftWorld;
import org.bukkit.entity.Entity;

/**
 * Keeps each entity as a plain location in an in-memory world: teleport always returns true, moves
 * non-player entities between world lists and loads the target chunk, and getNearbyEntities
 * compares locations per axis rather than bounding boxes, unlike CraftBukkit.
 */
public abstract class CraftEntity implements Entity {
    protected final CraftServer server;
    private UUID uuid = UUID.randomUUID();
    protected Location location;
    private String customName;
    private boolean customNameVisible;
    private boolean dead;

    protected CraftEntity(CraftServer server, Location location) {
        this.server = server;
        this.location = location;
    }

    @Override public UUID getUniqueId() { return uuid; }
    /** For entities read back from the world's save. */
    public void setUniqueId(UUID uuid) { this.uuid = uuid; }
    @Override public Location getLocation() { return location.clone(); }
    @Override public World getWorld() { return location.getWorld(); }
    @Override public String getCustomName() { return customName; }
    @Override public void setCustomName(String name) { this.customName = name; }
    @Override public void setCustomNameVisible(boolean visible) { this.customNameVisible = visible; }
    public boolean isCustomNameVisible() { return customNameVisible; }
    @Override public boolean isDead() { return dead; }

    @Override
    public boolean isValid() { return !dead && ((CraftWorld) getWorld()).chunkOf(location).isLoaded(); }

    @Override
    public boolean teleport(Location to) {
        CraftWorld from = (CraftWorld) getWorld();
        if (!(this instanceof CraftPlayer)) from.remove(this);
        location = to.clone();
        if (!(this instanceof CraftPlayer)) {
            ((CraftWorld) to.getWorld()).getChunkAt(to);
            ((CraftWorld) to.getWorld()).add(this);
        }
        return true;
    }

    @Override
    public List<Entity> getNearbyEntities(double x, double y, double z) {
        List<Entity> out = new ArrayList<>();
        for (Entity e : getWorld().getEntities()) {
            Location l = e.getLocation();
            if (e != this && Math.abs(l.getX() - location.getX()) <= x && Math.abs(l.getY() - location.getY()) <= y
                    && Math.abs(l.getZ() - location.getZ()) <= z) out.add(e);
        }
        return out;
    }

    @Override
    public void remove() {
        dead = true;
        ((CraftWorld) getWorld()).remove(this);
    }
}
