// Stand-in of the Bukkit API for running the plug-in without a Minecraft server: only the members that are called.
package org.bukkit.event.inventory;

public enum InventoryAction {
    NOTHING, PICKUP_ALL, MOVE_TO_OTHER_INVENTORY, COLLECT_TO_CURSOR
}
