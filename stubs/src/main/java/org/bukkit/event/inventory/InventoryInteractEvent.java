// Stand-in of the Bukkit API for running the plug-in without a Minecraft server: only the members that are called.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.inventory.InventoryView;

public abstract class InventoryInteractEvent extends InventoryEvent implements Cancellable {
    private Result result = Result.DEFAULT;

    protected InventoryInteractEvent(InventoryView transaction) { super(transaction); }

    public HumanEntity getWhoClicked() { return transaction.getPlayer(); }
    public void setResult(Result result) { this.result = result; }
    @Override public boolean isCancelled() { return result == Result.DENY; }
    /**
     * Uncancelling sets DEFAULT here, unlike Bukkit, which sets ALLOW.
     */
    @Override public void setCancelled(boolean cancel) { result = cancel ? Result.DENY : Result.DEFAULT; }
}
