// Stand-in of the Bukkit API for running the plug-in without a Minecraft server: only the members that are called.
package org.bukkit.entity;

public enum EntityType {
    ARMOR_STAND, PLAYER
}
