// Stand-in of the Bukkit API for running the plug-in without a Minecraft server: only the members that are called.
package org.bukkit.inventory;

public interface Inventory {
    int getSize();
    ItemStack getItem(int slot);
    void setItem(int slot, ItemStack item);
    ItemStack[] getContents();
    void setContents(ItemStack[] items);
    InventoryHolder getHolder();
}
