// Stand-in of the Bukkit API for running the plug-in without a Minecraft server: only the members that are called.
package org.bukkit.entity;

import java.util.List;
import java.util.UUID;
import org.bukkit.Location;
import org.bukkit.World;

public interface Entity {
    UUID getUniqueId();
    EntityType getType();
    Location getLocation();
    World getWorld();
    boolean teleport(Location location);
    List<Entity> getNearbyEntities(double x, double y, double z);
    String getCustomName();
    void setCustomName(String name);
    void setCustomNameVisible(boolean visible);
    boolean isDead();
    boolean isValid();
    void remove();
}
