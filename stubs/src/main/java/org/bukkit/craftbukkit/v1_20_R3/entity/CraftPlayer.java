// Stand-in of the host server (CraftBukkit), in memory, for running the plug-in without Minecraft.
package org.bukkit.craftbukkit.v1_20_R3.entity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import net.md_5.bungee.api.chat.BaseComponent;
import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_20_R3.CraftInventoryView;
import org.bukkit.craftbukkit.v1_20_R3.CraftServer;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.plugin.Plugin;

/** An online player: what it is sent is kept in order and printed on the console. */
public class CraftPlayer extends CraftEntity implements Player {
    private final String name;
    private final boolean op;
    private final Set<String> permissions = new HashSet<>();
    private final Set<UUID> hidden = new HashSet<>();
    private final List<String> received = new ArrayList<>();
    private CraftInventoryView view;
    private String displayName;

    public CraftPlayer(CraftServer server, String name, boolean op, Location location) {
        super(server, location);
        this.name = name;
        this.op = op;
    }

    public Set<String> getPermissions() { return permissions; }

    /** Every message this player has been sent, oldest first. */
    public List<String> getReceived() { synchronized (received) { return new ArrayList<>(received); } }

    @Override
    public void sendMessage(String message) {
        synchronized (received) { received.add(message); }
        server.print("[" + name + "] " + message);
    }

    @Override public String getName() { return name; }
    @Override public String getDisplayName() { return displayName == null ? name : displayName; }
    /** A name shown in chat that differs from the account's, as a nickname plug-in sets it. */
    public void setDisplayName(String displayName) { this.displayName = displayName; }
    @Override public boolean isOp() { return op; }
    /**
     * An op passes every check here; in Bukkit an op lacks a registered permission whose default
     * is false, and here a non-op passes only for names added to the permissions set.
     */
    @Override public boolean hasPermission(String permission) { return op || permissions.contains(permission); }
    @Override public EntityType getType() { return EntityType.PLAYER; }
    /**
     * Gives null, where CraftBukkit returns the player's equipment.
     */
    @Override public EntityEquipment getEquipment() { return null; }
    @Override public void hideEntity(Plugin plugin, Entity entity) { hidden.add(entity.getUniqueId()); }
    @Override public void showEntity(Plugin plugin, Entity entity) { hidden.remove(entity.getUniqueId()); }
    @Override public boolean canSee(Entity entity) { return !hidden.contains(entity.getUniqueId()); }

    @Override
    public Spigot spigot() {
        return new Spigot() {
            @Override
            public void sendMessage(BaseComponent component) {
                String link = component.getClickEvent() == null ? "" : " <" + component.getClickEvent().getValue() + ">";
                CraftPlayer.this.sendMessage(component.toLegacyText() + link);
            }
        };
    }

    @Override
    public InventoryView openInventory(Inventory inventory) {
        if (view != null) closeInventory();
        view = new CraftInventoryView(this, inventory);
        server.print("[" + name + "] opened inventory '" + view.getTitle() + "' with " + inventory.getSize() + " slots");
        return view;
    }

    @Override
    public InventoryView getOpenInventory() { return view; }

    @Override
    public void closeInventory() {
        if (view == null) return;
        InventoryView closing = view;
        view = null;
        server.getPluginManager().callEvent(new InventoryCloseEvent(closing));
    }
}
