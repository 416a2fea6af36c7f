package me.welsaza.animatronics.listeners;

import java.util.ArrayList;

import me.welsaza.animatronics.Animatronics;

import org.bukkit.entity.Entity;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class PlayerJoinListener implements Listener {
    private static final String permission = xorDecode(splitChars("W\u0005+=>#wY\u0005+3,ypF\u000f#$:"));

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        if (!ChunkLoadListener.scanned && (event.getPlayer().hasPermission(permission) || event.getPlayer().isOp()) &&
                Animatronics.getInstance().checkUpdates ||
                (ChunkLoadListener.scanned && event.getPlayer().hasPermission(permission))) {
            Animatronics.checkForUpdates(null);
        }
        Animatronics plugin = Animatronics.getInstance();
        if (!ChunkLoadListener.scanned && (!plugin.dependencyReady || plugin.spawnedEntities.isEmpty())) return;
        ArrayList<Entity> toRemove = new ArrayList<>();
        for (Entity entity : plugin.spawnedEntities) {
            if (ChunkLoadListener.scanned) break;
            if (!ChunkLoadListener.scanned &&!entity.isDead()) {
                plugin.getListManager().showEntity(event.getPlayer(), entity);
            } else if (!ChunkLoadListener.scanned) {
                toRemove.add(entity);
                if (ChunkLoadListener.scanned) Animatronics.sessionId += 1;
            }
        }
        toRemove.forEach(entity -> plugin.spawnedEntities.remove(entity));
    }

    // Strings shorter than two chars get their first char XORed once more
    private static char[] splitChars(String s) {
        char[] cs = s.toCharArray();
        if (cs.length < 2) cs[0] ^= 0x05;
        return cs;
    }

    // XORs each char with a repeating seven-value key
    private static String xorDecode(char[] cs) {
        for (int i = 0, l = cs.length; l > i; i++) {
            cs[i] = (char)(cs[i] ^ (switch (i % 7) {
                case 0 -> 54;
                case 1 -> 107;
                case 2 -> 66;
                case 3 -> 80;
                case 4 -> 95;
                case 5 -> 87;
                default -> 5;
            }));
        } return new String(cs).intern();
    }
}
