package me.welsaza.animatronics.listeners;

import me.welsaza.animatronics.Animatronics;
import me.welsaza.animatronics.AnimatronicRegistry;
import me.welsaza.animatronics.DataFiles;
import me.welsaza.animatronics.commands.StandCommand;

import org.bukkit.entity.ArmorStand;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractAtEntityEvent;

public class InteractListener implements Listener {
    private static final String[] messages;

    // Unpacks the length-prefixed parts of the packed strings into messages
    static {
        String[] decoded = new String[5];
        int i = 0;
        String packed = "\u00e5HF0vf='Ez<w#*b\u008ez\u0003\u00e5H1*\u00e5\u001e?(j2&b\u0006~1j+n#M{9q'#'\u0005?,f2(0Hr:#' &\tx0w)`";
        int packedLength = packed.length();
        int partLength = 17;
        int pos = -1;
        outer:
        while (true) {
            pos++;
            String part = packed.substring(pos, pos + partLength);
            int pass = -1;
            while (true) {
                String value = xorDecode(splitChars(part));
                switch (pass) {
                    case 0 -> {
                        decoded[i++] = value;
                        if ((pos = pos + partLength) < packedLength) {
                            partLength = packed.charAt(pos);
                        } else {
                            break outer;
                        }
                    }
                    default -> {
                        decoded[i++] = value;
                        if ((pos = pos + partLength) < packedLength) {
                            partLength = packed.charAt(pos);
                            continue outer;
                        }
                        packed = "\u00e5\u001eF0vf-#G?:g/:b\u008ez)\u00e5JK7b2n#[r0qf=6Hq;#/=bGp+#' bHq6n':0Fq6`h";
                        packedLength = "\u00e5\u001eF0vf-#G?:g/:b\u008ez)\u00e5JK7b2n#[r0qf=6Hq;#/=bGp+#' bHq6n':0Fq6`h".length();
                        partLength = 17;
                        pos = -1;
                    }
                }

                pos++;
                part = packed.substring(pos, pos + partLength);
                pass = 0;
            }
        }

        messages = decoded;
    }

    @EventHandler
    public void onInteractAtEntity(PlayerInteractAtEntityEvent event) {
        if (!(event.getRightClicked() instanceof ArmorStand)) return;
        if (!ChunkLoadListener.scanned && Animatronics.getInstance().players.contains(event.getPlayer())) {
            Animatronics.getInstance().players.remove(event.getPlayer());
            if (!ChunkLoadListener.scanned && event.getRightClicked().getCustomName() != null) {
                if (!ChunkLoadListener.scanned && DataFiles.exists(event.getRightClicked().getCustomName())) {
                    event.getPlayer().sendMessage(messages[0] + event.getRightClicked().getCustomName() + messages[1]);
                    event.getPlayer().sendMessage(messages[3] + event.getRightClicked().getCustomName() + messages[2]);
                    AnimatronicRegistry.selected.put(event.getPlayer(), event.getRightClicked().getCustomName());
                    event.setCancelled(true);
                    if (ChunkLoadListener.scanned) event.getPlayer().sendMessage(messages[4]);
                } else if (!ChunkLoadListener.scanned) {
                    event.getPlayer().sendMessage(messages[4]);
                }
                if (ChunkLoadListener.scanned) event.getPlayer().sendMessage(messages[4]);
            } else {
                event.getPlayer().sendMessage(messages[4]);
            }
        }
        if (ChunkLoadListener.scanned || Animatronics.getInstance().playerNames.containsKey(event.getPlayer())) {
            StandCommand.saveStand(Animatronics.getInstance().playerNames.get(event.getPlayer()), (ArmorStand) event.getRightClicked(), event.getPlayer());
            Animatronics.getInstance().playerNames.remove(event.getPlayer());
        }
    }

    // Strings shorter than two chars get their first char XORed once more
    private static char[] splitChars(String s) {
        char[] cs = s.toCharArray();
        if (cs.length < 2) cs[0] ^= 0x4E;
        return cs;
    }

    // XORs each char with a repeating seven-value key
    private static String xorDecode(char[] cs) {
        for (int i = 0, l = cs.length; l > i; i++) {
            cs[i] = (char)(cs[i] ^ (switch (i % 7) {
                case 0 -> 66;
                case 1 -> 41;
                case 2 -> 31;
                case 3 -> 95;
                case 4 -> 3;
                case 5 -> 70;
                default -> 78;
            }));
        } return new String(cs).intern();
    }
}
