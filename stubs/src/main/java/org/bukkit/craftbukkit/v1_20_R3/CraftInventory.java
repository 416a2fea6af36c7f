// Stand-in of the host server (CraftBukkit), in memory, for running the plug-in without Minecraft.
package org.bukkit.craftbukkit.v1_20_R3;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;

public class CraftInventory implements Inventory {
    private final InventoryHolder holder;
    private final String title;
    private ItemStack[] items;

    public CraftInventory(InventoryHolder holder, int size, String title) {
        this.holder = holder;
        this.title = title;
        this.items = new ItemStack[size];
    }

    public String getTitle() { return title; }
    @Override public int getSize() { return items.length; }
    @Override public ItemStack getItem(int slot) { return items[slot]; }
    @Override public void setItem(int slot, ItemStack item) { items[slot] = item; }
    @Override public ItemStack[] getContents() { return items.clone(); }
    /**
     * Longer arrays are cut to size here; CraftBukkit throws IllegalArgumentException for more
     * items than slots.
     */
    @Override public void setContents(ItemStack[] contents) { items = java.util.Arrays.copyOf(contents, items.length); }
    @Override public InventoryHolder getHolder() { return holder; }
}
