package me.welsaza.animatronics.listeners;

import me.welsaza.animatronics.Animatronics;
import me.welsaza.animatronics.AnimatronicRegistry;

import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;

class DelayedSpawnTask implements Runnable {
    final Entity entity;
    final ChunkLoadListener outer;
    private static final String doneMessage = xorDecode(splitChars("\u0011Q[[8)~cU\bB:#j*ZO\u000e4\"s.U\\\\:\"s "));

    DelayedSpawnTask(ChunkLoadListener outer, Entity loadedEntity) {
        this.outer = outer;
        entity = loadedEntity;
    }

    @Override
    public void run() {
        AnimatronicRegistry.runAnimation((ArmorStand) entity, entity.getCustomName(), 1, false);
        Animatronics.debugLog(doneMessage);
    }

    // Strings shorter than two chars get their first char XORed once more
    private static char[] splitChars(String s) {
        char[] cs = s.toCharArray();
        if (cs.length < 2) cs[0] ^= 0x1a;
        return cs;
    }

    // XORs each char with a repeating seven-value key
    private static String xorDecode(char[] cs) {
        for (int i = 0, l = cs.length; l > i; i++) {
            cs[i] = (char)(cs[i] ^ (switch (i % 7) {
                case 0 -> 67;
                case 1 -> 52;
                case 2 -> 40;
                case 3 -> 46;
                case 4 -> 85;
                case 5 -> 76;
                default -> 26;
            }));
        } return new String(cs).intern();
    }
}
