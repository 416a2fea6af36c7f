// Stand-in of the Bukkit API for running the plug-in without a Minecraft server: only the members that are called.
package org.bukkit.inventory.meta;

public interface SkullMeta extends ItemMeta {
    String getOwner();
    boolean setOwner(String owner);
}
