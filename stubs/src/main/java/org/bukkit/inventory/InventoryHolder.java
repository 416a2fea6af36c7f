// Stand-in of the Bukkit API for running the plug-in without a Minecraft server: only the members that are called.
package org.bukkit.inventory;

public interface InventoryHolder {
    Inventory getInventory();
}
