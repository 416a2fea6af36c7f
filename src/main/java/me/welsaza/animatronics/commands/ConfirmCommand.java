package me.welsaza.animatronics.commands;

import me.welsaza.animatronics.Animatronics;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class ConfirmCommand implements SubCommand {
    private static final String[] strings;

    // decodes the message table
    static {
        String[] decoded = new String[4];
        int index = 0;
        String packed = "\u00eag3\u000eC\u0003p$i\u0002FRL$=m\u0004\r\u0006B$>p\u0006\bB\u0003m>$\u0012\u0016\b\u0003\u0004=m\u0004\r";
        int packedLength = "\u00eag3\u000eC\u0003p$i\u0002FRL$=m\u0004\r\u0006B$>p\u0006\bB\u0003m>$\u0012\u0016\b\u0003\u0004=m\u0004\r".length();
        char chunkLength = '"';
        int position = -1;
        outer: while (true) {
            position++;
            String chunk = packed.substring(position, position + chunkLength);
            int state = -1;
            while (true) {
                String value = unscramble(toChars(chunk));
                switch (state) {
                    case 0:
                        decoded[index++] = value;
                        if ((position += chunkLength) < packedLength) {
                            chunkLength = packed.charAt(position);
                            break;
                        }
                        strings = decoded;
                        break outer;
                    default:
                        decoded[index++] = value;
                        if ((position += chunkLength) < packedLength) {
                            chunkLength = packed.charAt(position);
                            continue outer;
                        }
                        packed = "\u00eaa5\u000fAKp`g\u000b\u000fEH$9l\u0002FGQi\"vG\u0015RBj)$\b\u0000\u0006Bjme\t\u000fKBp?k\t\u000fE\u0003s$p\u000f\u000fH\u00035}$\u0014\u0003ELj)wG\u0012I\u0003w(h\u0002\u0005R\u0003m9*GF\u0006\u0003$m$GF\u0006\u0003$m$GF\u0006\u0003$m$GF\u0006\u0003$m$GF\u0006\u0003$m$GF\u0006\u0003$m$GF\u0006'\u00eag(\bJZ$=h\u0006\u001fCQwmg\u0006\b\u0006Sm.oG\u0007H\u0003e?i\b\u0014\u0006Pp,j\u0003H";
                        packedLength = "\u00eaa5\u000fAKp`g\u000b\u000fEH$9l\u0002FGQi\"vG\u0015RBj)$\b\u0000\u0006Bjme\t\u000fKBp?k\t\u000fE\u0003s$p\u000f\u000fH\u00035}$\u0014\u0003ELj)wG\u0012I\u0003w(h\u0002\u0005R\u0003m9*GF\u0006\u0003$m$GF\u0006\u0003$m$GF\u0006\u0003$m$GF\u0006\u0003$m$GF\u0006\u0003$m$GF\u0006\u0003$m$GF\u0006'\u00eag(\bJZ$=h\u0006\u001fCQwmg\u0006\b\u0006Sm.oG\u0007H\u0003e?i\b\u0014\u0006Pp,j\u0003H".length();
                        chunkLength = '|';
                        position = -1;
                        break;
                }
                position++;
                chunk = packed.substring(position, position + chunkLength);
                state = 0;
            }
        }
    }

    @Override
    public void execute(CommandSender sender, String[] args) {
        boolean halt = DeleteCommand.cancelled;
        if (!halt && sender instanceof Player) {
            sender.sendMessage(strings[2]);
            Animatronics.getInstance().players.add((Player) sender);
            // the pending confirmation expires after 200 ticks
            Bukkit.getScheduler().scheduleSyncDelayedTask(Animatronics.getInstance(), () -> {
                boolean halted = DeleteCommand.cancelled;
                boolean contains = Animatronics.getInstance().players.contains(sender);
                if (!halted) {
                    if (!contains) {
                        return;
                    }
                    Animatronics.getInstance().players.remove(sender);
                }
                sender.sendMessage(strings[0]);
            }, 200L);
            return;
        }
        sender.sendMessage(strings[3]);
    }

    @Override
    public String getName() {
        return strings[1];
    }

    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 4;
        }
        return chars;
    }

    private static String unscramble(char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 7) {
                case 0:
                    key = 77;
                    break;
                case 1:
                    key = 4;
                    break;
                case 2:
                    key = 103;
                    break;
                case 3:
                    key = 102;
                    break;
                case 4:
                    key = 38;
                    break;
                case 5:
                    key = 35;
                    break;
                default:
                    key = 4;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
