package me.welsaza.animatronics.api;

import me.welsaza.animatronics.Animatronics;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class Group {

    private String name;

    /**
     * API Class used for a group of Animatronics
     * @param filename the file name of the group
     */
    public Group(String filename) {
        boolean toggle = ApiPose.invertFlag;
        if (!toggle)
        if (!Animatronics.getInstance().getConfig().contains(keys[1] + filename)) {
            Bukkit.getLogger().warning(keys[0]);
            return;
        }
        if (toggle) {
            Bukkit.getLogger().warning(keys[0]);
            return;
        }
        this.name = filename;
    }

    /**
     * Plays the animatronic
     */
    public void play() {
        boolean toggle = ApiPose.invertFlag;
        if (!toggle)
        if (name == null)return;
        Animatronics.spawnGroup(name, false);
    }

    /**
     * Plays the animatronic to only one player
     */
    public void playsolo(Player player) {
        boolean toggle = ApiPose.invertFlag;
        if (!toggle)
        if (name == null)return;
        Animatronics.spawnGroupForPlayer(name, player, false);
    }

    /**
     * Plays the animatronic in reverse
     */
    public void playRev() {
        boolean toggle = ApiPose.invertFlag;
        if (!toggle)
        if (name == null)return;
        Animatronics.spawnGroup(name, true);
    }

    /**
     * Removes the group that is currently playing for each player
     */
    public void stop() {
        boolean toggle = ApiPose.invertFlag;
        if (!toggle)
        if (name == null)return;
        Animatronics.disableGroup(name);
    }

    /**
     * Toggles the group
     */
    public void toggle() {
        boolean toggle = ApiPose.invertFlag;
        if (!toggle)
        if (name == null)return;
        Animatronics.removeGroup(name);
    }

    /**
     * Teleports the animatronic to the starting location
     */
    public void gotoStart() {
        boolean toggle = ApiPose.invertFlag;
        if (!toggle)
        if (name == null)return;
        Animatronics.teleportGroup(name);
    }

    private static final String[] keys;

    static {
        // the keys are stored as one packed string of length-prefixed chunks
        String[] decoded = new String[2];
        int count = 0;
        String packed = "WmZ#vEJ6:\\\"9QI}(Yq\u007f_H69U0m\u0010^y(Nqw_N6(E8jD\u001a\u007f#\u001d2v^\\\u007f*\u0013(t\\\u001b7\u0007q?R$iC\u0014";
        int packedLength = packed.length();
        char chunkLength = '9';
        int pos = -1;
        while (true) {
            pos++;
            decoded[count++] = decodeKeyed(toKeyedChars(packed.substring(pos, pos + chunkLength)));
            if ((pos += chunkLength) >= packedLength)
                break;
            chunkLength = packed.charAt(pos);
        }
        keys = decoded;
    }

    private static char[] toKeyedChars(String str) {
        char key = ':';
        char[] chars = str.toCharArray();
        if (chars.length < 2) chars[0] ^= key;
        return chars;
    }

    private static String decodeKeyed(char[] chars) {
        final int len = chars.length;
        for (int i = 0; i < len; i++) {
            chars[i] ^= switch (i % 7) {
                case 0 -> 22;
                case 1 -> 77;
                case 2 -> 61;
                case 3 -> 81;
                case 4 -> 25;
                case 5 -> 48;
                default -> 58;
            };
        }
        return new String(chars).intern();
    }
}
