// Stand-in of the Bukkit API for running the plug-in without a Minecraft server: only the members that are called.
package org.bukkit;

public enum Material {
    AIR, STONE, ARMOR_STAND, ARROW, NAME_TAG, TRIPWIRE_HOOK, BARRIER, PLAYER_HEAD,
    LEATHER_HELMET, DIAMOND_HELMET, IRON_CHESTPLATE, DIAMOND_CHESTPLATE, LEATHER_LEGGINGS, IRON_LEGGINGS,
    GOLDEN_BOOTS, IRON_BOOTS, DIAMOND_SWORD, STICK, SHIELD, TORCH
}
