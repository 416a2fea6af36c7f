/*
 * Passes each call to the Player's own hideEntity or showEntity with the stored plug-in as owner,
 * so the server tracks what is hidden per plug-in.
 */
package me.welsaza.animatronics;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

// Hides entities from some players, as the server lets a plug-in do.
public class VisibilityManager {

    private final Plugin plugin;

    public VisibilityManager(Plugin plugin, VisibilityPolicy policy) {
        this.plugin = plugin;
    }

    public void hideEntity(Player player, Entity entity) {
        player.hideEntity(plugin, entity);
    }

    public void showEntity(Player player, Entity entity) {
        player.showEntity(plugin, entity);
    }
}
