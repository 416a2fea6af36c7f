package me.welsaza.animatronics.commands;

import me.welsaza.animatronics.AnimatronicRegistry;
import me.welsaza.animatronics.DataFiles;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class AssignCommand implements SubCommand {

    private static final String[] messages;
    static {
        // Unpacks the length-prefixed segments of two packed strings, one after the other
        String[] fields = new String[9];
        int index = 0;
        String packed = "\u008f\u001c#(.oHI\u0011\u001f6k<\u0002D\u001a\u0015/ks\tI\u0012\u0013e\u0019\u008f\u001e5)..\u0013M\u001bV:%+G[\u001a\u001a>(;\u0002L_\u00d1>)\u008f\u001c95'6GX\u0013\u0017\".=\u0014\b\u001c\u00175k<\u0002D\u001a\u0015/k.\t\b\u001e\u00182&.\u0013Z\u0010\u00182(a\u001f\u008f\u001c7{%.\nM_\u001b:2o\tG\u000bV8$!\u0013I\u0016\u0018{*o\u0003G\u000bX";
        int packedLength = packed.length();
        char partLength = 25;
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
            packed = "\u008f\u001eX{\r\u008f\u001e%>'*\u0004\\\u001a\u0012{\u00ec*\u0016\u008fH84k#\bF\u0018\u0013)k*\u0003A\u000b\u001f5,o\u00c0M\u0003\u008fHX\u0006[\u001a\u001a>(;";
            packedLength = packed.length();
            partLength = 4;
            pos = -1;
        }
        messages = fields;
    }

    @Override
    public String getName() {
        return messages[8];
    }

    @Override
    public void execute(CommandSender sender, String[] args) {
        if (args.length != 2) {
            sender.sendMessage(messages[0]);
            return;
        }

        if (!(sender instanceof Player)) {
            sender.sendMessage(messages[2]);
            return;
        }

        String entry = args[1];

        if (entry.contains(".")) {
            sender.sendMessage(messages[3]);
            return;
        }

        boolean exists = DataFiles.exists(entry);

        if (AnimatronicRegistry.selected.containsKey(sender)) {
            sender.sendMessage(messages[6] + AnimatronicRegistry.selected.get(sender) + messages[7]);
            AnimatronicRegistry.selected.remove(sender);
        }

        AnimatronicRegistry.selected.put((Player) sender, args[1]);
        sender.sendMessage((exists ? messages[5] : messages[1]) + args[1] + messages[4]);
    }

    private static char[] prepareChars(String encoded) {
        char[] chars = encoded.toCharArray();
        if (chars.length < 2) chars[0] = (char) (chars[0] ^ 103);
        return chars;
    }

    private static String xorDecode(char[] chars) {
        char[] buffer = chars;
        int length = buffer.length;
        int index;
        for (index = 0; length > index; ++index) {
            char current = buffer[index];
            char key = switch(index % 7) {
                case 0 -> (char) 40;
                case 1 -> (char) 127;
                case 2 -> (char) 118;
                case 3 -> (char) 91;
                case 4 -> (char) 75;
                case 5 -> (char) 79;
                default -> (char) 103;
            };
            buffer[index] = (char) (current ^ key);
        }
        return (new String(buffer)).intern();
    }
}
