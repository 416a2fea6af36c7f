// Stand-in of the Bukkit API for running the plug-in without a Minecraft server: only the members that are called.
package org.bukkit.inventory;

import org.bukkit.entity.HumanEntity;

public abstract class InventoryView {
    public abstract Inventory getTopInventory();
    public abstract Inventory getBottomInventory();
    public abstract HumanEntity getPlayer();
    public abstract String getTitle();

    public int convertSlot(int rawSlot) {
        int size = getTopInventory().getSize();
        // Bukkit also reorders player hotbar slots; this stub only subtracts.
        return rawSlot < size ? rawSlot : rawSlot - size;
    }
}
