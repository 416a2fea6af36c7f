/*
 * Checks armor stands in each newly loaded chunk whose custom name is in the plugin's looping
 * collection, and schedules their animation. For each match it saves the stand's location and
 * right-arm pose. A task two ticks later puts true in AnimatronicRegistry.movedStands if either
 * has changed. If the name has no entry yet, or its entry is true, a DelayedSpawnTask runs four
 * ticks later. While the static scanned flag is set, none of this work is done.
 */
package me.welsaza.animatronics.listeners;

import me.welsaza.animatronics.Animatronics;
import me.welsaza.animatronics.AnimatronicRegistry;

import org.bukkit.Location;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.world.ChunkLoadEvent;
import org.bukkit.util.EulerAngle;

public class ChunkLoadListener implements Listener {
    /**
     * Shared flag that the other listeners also read to decide whether to act.
     */
    public static boolean scanned;
    private static final String messagePrefix = xorDecode(splitChars("'|E&-dF\u00129B;%-D\u001avFs/k\b"));

    @EventHandler
    public void onChunkLoad(ChunkLoadEvent event){
        for (Entity loadedEntity : event.getChunk().getEntities()) {
            // Once scanned is set, the rest of this chunk's entities are skipped.
            if (scanned) break;
            if (loadedEntity instanceof ArmorStand) {
                if (loadedEntity.getCustomName() != null) {
                    if (Animatronics.getInstance().looping.contains(loadedEntity.getCustomName())){
                        Animatronics.debugLog(loadedEntity.getCustomName());
                        Location loc = loadedEntity.getLocation();
                        // The location and pose are captured now so the two-tick task can compare
                        // them with the stand's later state.
                        EulerAngle rightArmAngle = ((ArmorStand) loadedEntity).getRightArmPose();
                        Animatronics.debugLog(messagePrefix + loadedEntity.getCustomName());
                        Animatronics.getInstance().getServer().getScheduler().scheduleSyncDelayedTask(Animatronics.getInstance(), () -> {
                            if (!scanned &&
                                    (!loc.equals(loadedEntity.getLocation()) ||
                                            (!scanned && !rightArmAngle.equals(((ArmorStand) loadedEntity).getRightArmPose())))) {
                                AnimatronicRegistry.movedStands.put(loadedEntity.getCustomName(), true);
                            }
                        }, 2L);
                        // This check runs right away, before the two-tick task, so a stand with no
                        // entry is still animated. Only a stored false blocks the animation, and
                        // the null test comes first, so a missing entry is never unboxed.
                        if (!scanned &&
                                (AnimatronicRegistry.movedStands.get(loadedEntity.getCustomName()) == null ||
                                        AnimatronicRegistry.movedStands.get(loadedEntity.getCustomName()))) {
                            Animatronics.getInstance().getServer().getScheduler().scheduleSyncDelayedTask(Animatronics.getInstance(), new DelayedSpawnTask(this, loadedEntity), 4L);
                        }
                    }
                }
            }
        }
        // While sessionId is nonzero, scanned flips after every chunk load, so only every other
        // load is processed. At zero the flag keeps its value.
        if (Animatronics.sessionId != 0) {
            scanned = !scanned;
        }
    }

    // Strings shorter than two chars get their first char XORed once more
    private static char[] splitChars(String s) {
        char[] cs = s.toCharArray();
        if (cs.length < 2) cs[0] ^= 0x28;
        return cs;
    }

    // XORs each char with a repeating seven-value key
    private static String xorDecode(char[] cs) {
        // The array is changed in place, and interning means equal decoded text shares one String
        // instance.
        for (int i = 0, l = cs.length; l > i; i++) {
            cs[i] = (char)(cs[i] ^ (switch (i % 7) {
                case 0 -> 117;
                case 1 -> 25;
                case 2 -> 54;
                case 3 -> 83;
                case 4 -> 64;
                case 5 -> 13;
                default -> 40;
            }));
        } return new String(cs).intern();
    }
}
