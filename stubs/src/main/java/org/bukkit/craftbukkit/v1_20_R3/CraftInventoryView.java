// Stand-in of the host server (CraftBukkit), in memory, for running the plug-in without Minecraft.
package org.bukkit.craftbukkit.v1_20_R3;

import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

/** A chest open on a player's screen above the player's own 36 slots. */
public class CraftInventoryView extends InventoryView {
    private final HumanEntity player;
    private final Inventory top;
    /**
     * A fresh empty inventory; CraftBukkit's view uses the player's own inventory here.
     */
    private final Inventory bottom = new CraftInventory(null, 36, "Inventory");

    public CraftInventoryView(HumanEntity player, Inventory top) {
        this.player = player;
        this.top = top;
    }

    @Override public Inventory getTopInventory() { return top; }
    @Override public Inventory getBottomInventory() { return bottom; }
    @Override public HumanEntity getPlayer() { return player; }
    @Override public String getTitle() { return top instanceof CraftInventory c ? c.getTitle() : "Chest"; }
}
