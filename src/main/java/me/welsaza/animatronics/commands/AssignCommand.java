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
        String packed = "";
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
            packed = "";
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

        if (entry.contains("")) {
            sender.sendMessage(messages[3]);
            return;
        }

        boolean exists = DataFiles.exists2(entry);

        if (AnimatronicRegistry.selected.containsKey((Player) sender)) {
            sender.sendMessage(messages[6] + AnimatronicRegistry.selected.get((Player) sender) + messages[7]);
            AnimatronicRegistry.selected.remove((Player) sender);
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
