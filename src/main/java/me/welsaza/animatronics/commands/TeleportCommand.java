package me.welsaza.animatronics.commands;

import me.welsaza.animatronics.Animatronics;
import me.welsaza.animatronics.AnimatronicRegistry;
import me.welsaza.animatronics.DataFiles;
import me.welsaza.animatronics.PoseRegistry;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Player;

public class TeleportCommand implements SubCommand {

    private static final String[] messages;
    static {
        // Unpacks the length-prefixed segments of two packed strings, one after the other
        String[] fields = new String[7];
        int index = 0;
        String packed = "l\u0011\u000bMx7>W\u000bN\u001em$=\\Y\u0001\u000b9$=\u0018\u0018\u0000\u0004t$'J\u0016\u0000\u0004ze0W\f\u0002\t9+<LY\f\b9#<M\u0017\nC9es\u0018YNM9es\u0018YNM9es\u0018YNM9es\u0018YNM9es\u0018YNM9es\u0018YN";
        int packedLength = packed.length();
        char partLength = 94;
        int pos = -1;
        boolean lastPart = false;

        while (true) {
            pos++;
            fields[index++] = xorDecode(prepareChars(packed.substring(pos, pos + partLength)));
            if ((pos += partLength) < packedLength) {
                partLength = packed.charAt(pos);
                continue;
            }
            if (lastPart) {
                break;
            }

            lastPart = true;
            packed = "\u009f\u001a:\u0005p6sY\u0017\u0007\u0000x1!W\u0017\u0007\u000e9, \u0018\t\u0002\f`,=_Y\u000f\u0001k 2\\\u0000@M9es\u0018YNM9es\u0018YN9\u009f\u001a:\u0005|e2J\u0014\u0001\u001f96'Y\u0017\nMv#sL\u0011\u0007\u001e9$=Q\u0014\u000f\u0019k*=Q\u001aN\u000ev0?\\Y\u0000\u0002me1]Y\b\u0002l+7\u0016'\u009f\u001a:\u0005|76\u0018\u0010\u001dMw*sY\u0017\u0007\u0000x1!W\u0017\u0007\u000e9*5\u0018\r\u0006\fme=Y\u0014\u000bC\u0006J\u001c\u0019\u0004w!7\u009f\u001a:\u0005p6sY\u0017\u0007\u0000x1!W\u0017\u0007\u000e9, \u0018\u0015\u0001\u0002i,=_BN\u0019l7=\u0018\u0010\u001a\u001e9)<W\tN\u0002\u007f#s^\u0010\u001c\u001emk+\u009f\u001a \ft sY\u0017N\fw,>Y\r\u001c\u0002w,0\u0014Y\u0001\u001f966T\u001c\r\u00199*=]Y\b\u0004k6'\u0016";
            packedLength = packed.length();
            partLength = 52;
            pos = -1;
        }
        messages = fields;
    }

    @Override
    public String getName() {
        return messages[4];
    }

    @Override
    public void execute(CommandSender sender, String[] args) {
        String entry;

        if (args.length == 2) {
            entry = args[1];
            // Only an existing entry that is neither playing nor looping is teleported
            if (DataFiles.exists(entry)) {
                if (Animatronics.getInstance().playing.containsKey(entry)) {
                    sender.sendMessage(messages[1]);
                    return;
                } else if (Animatronics.getInstance().looping.contains(entry)) {
                    sender.sendMessage(messages[5]);
                    return;
                } else {
                    // Locate the armor stand using the given args
                    ArmorStand stand = AnimatronicRegistry.getStand(entry);
                    if (stand == null) {
                        // Armor stand not found
                        Animatronics.getConsole().sendMessage(messages[0]);
                        sender.sendMessage(messages[2]);
                        return;
                    }
                    // Teleport to remembered location and set the pose
                    stand.teleport(PoseRegistry.getLocation(entry));

                    PoseRegistry.applyPose(stand, entry, 1);
                    return;
                }
            } else {
                sender.sendMessage(messages[3]);
                return;
            }
        }
        if (!(sender instanceof Player)) {
            sender.sendMessage(messages[6]);
            return;
        }
        if (!AnimatronicRegistry.selected.containsKey(sender)) {
            sender.sendMessage(messages[6]);
            return;
        }
        entry = AnimatronicRegistry.selected.get(sender);

        // Use the animatronic the player has selected
        ArmorStand stand = AnimatronicRegistry.getStand(entry);
        if (stand == null) {
            Animatronics.getConsole().sendMessage(messages[0]);
            sender.sendMessage(messages[2]);
            return;
        }
        // Teleports to entry's remembered location
        stand.teleport(PoseRegistry.getLocation(entry));

        PoseRegistry.applyPose(stand, entry, 1);
    }

    private static char[] prepareChars(String encoded) {
        char[] chars = encoded.toCharArray();
        if (chars.length < 2) chars[0] = (char) (chars[0] ^ 83);
        return chars;
    }

    private static String xorDecode(char[] chars) {
        char[] buffer = chars;
        int length = buffer.length;
        int index;
        for (index = 0; length > index; ++index) {
            char current = buffer[index];
            char key = switch(index % 7) {
                case 0 -> (char) 56;
                case 1 -> (char) 121;
                case 2 -> (char) 110;
                case 3 -> (char) 109;
                case 4 -> (char) 25;
                case 5 -> (char) 69;
                default -> (char) 83;
            };
            buffer[index] = (char) (current ^ key);
        }
        return (new String(buffer)).intern();
    }
}
