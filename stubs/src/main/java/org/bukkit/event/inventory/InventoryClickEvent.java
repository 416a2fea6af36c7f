// Stand-in of the Bukkit API for running the plug-in without a Minecraft server: only the members that are called.
package org.bukkit.event.inventory;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends InventoryInteractEvent {
    private final int rawSlot;
    private final ClickType click;
    private final InventoryAction action;

    public InventoryClickEvent(InventoryView view, int rawSlot, ClickType click, InventoryAction action) {
        super(view);
        this.rawSlot = rawSlot;
        this.click = click;
        this.action = action;
    }

    public int getSlot() { return transaction.convertSlot(rawSlot); }
    public ClickType getClick() { return click; }
    public InventoryAction getAction() { return action; }

    public Inventory getClickedInventory() {
        // A negative raw slot, as outside the window, gives the bottom inventory here; Bukkit
        // gives null.
        return rawSlot < transaction.getTopInventory().getSize() ? transaction.getTopInventory() : transaction.getBottomInventory();
    }

    public ItemStack getCurrentItem() { return getClickedInventory().getItem(getSlot()); }
}
