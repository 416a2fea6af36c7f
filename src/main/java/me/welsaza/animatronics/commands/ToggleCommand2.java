package me.welsaza.animatronics.commands;

import me.welsaza.animatronics.Animatronics;
import me.welsaza.animatronics.AnimatronicRegistry;
import me.welsaza.animatronics.DataFile;
import me.welsaza.animatronics.DataFiles;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class ToggleCommand2 implements SubCommand {

    public static final String[] messages;

    static {
        // Unpacks the length-prefixed segments of two packed strings, one after the other
        String[] fields = new String[13];
        int index = 0;
        String packed = "\u00fez\u0017r\t8nM=k2l<o\u0006\u00fez\u0019;jw\u00026u2\u00fexj7u2|-;X<96q0vX&k8q0x\u00194p%l-!\u0019}x9v4;J7u2|-;\u0005<x:zg,\u00fez~=p9xyyX1rwk6;_ x:zy*\u00193\u007f#z+;\\3z??+nWrv1?\u00fe~\u00036}_\f8uP?x#m6uP17%\u00fexl!x0zc;\u00163w>ryzL&v%z*~Mr%#m,~E4x;l<%\u001b\u00fexv<u.?)wX+|%lyxX<93pyoQ3my\u0002\u00fex";
        int packedLength = packed.length();
        char partLength = 4;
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
            packed = "\u00fex\u0019;jwq6o\u0019&k\"zytKr\u007f6s*~\u0017r\u0006wi\\!|#";
            packedLength = packed.length();
            partLength = 25;
            pos = -1;
        }
        messages = fields;
    }

    @Override
    public String getName() {
        return messages[1];
    }

    @Override
    public void execute(CommandSender sender, String[] args) {
        if (!(sender instanceof Player)) {
            sender.sendMessage(messages[9]);
            return;
        }

        if (!AnimatronicRegistry.selected.containsKey(sender)) {
            sender.sendMessage(messages[4]);
            return;
        }

        if (args.length != 2) {
            sender.sendMessage(messages[8]);
            return;
        }

        String value;
        if (Animatronics.isBoolean(value = args[1])) {
            boolean parsed = Boolean.valueOf(value);
            sender.sendMessage(messages[5] + AnimatronicRegistry.selected.get(sender) + messages[2] + (parsed ? messages[3] : messages[6]) + messages[0]);
            DataFile config = DataFiles.getConfig(AnimatronicRegistry.selected.get(sender));
            String key = messages[7] + AnimatronicRegistry.selected.get(sender) + messages[12];
            if (config.contains(key) && !parsed) {
                config.set(messages[7] + AnimatronicRegistry.selected.get(sender) + messages[12], null);
                config.save();
            } else {
                config.set(messages[7] + AnimatronicRegistry.selected.get(sender) + messages[12], parsed);
                config.save();
            }
        } else {
            sender.sendMessage(messages[10] + value + messages[11]);
        }
    }

    private static char[] prepareChars(String encoded) {
        char[] chars = encoded.toCharArray();
        if (chars.length < 2) chars[0] = (char) (chars[0] ^ 31);
        return chars;
    }

    private static String xorDecode(char[] chars) {
        char[] buffer = chars;
        int length = buffer.length;
        int index;
        for (index = 0; length > index; ++index) {
            char current = buffer[index];
            char key = switch(index % 7) {
                case 0 -> (char) 89;
                case 1 -> (char) 27;
                case 2 -> (char) 57;
                case 3 -> (char) 82;
                case 4 -> (char) 25;
                case 5 -> (char) 87;
                default -> (char) 31;
            };
            buffer[index] = (char) (current ^ key);
        }
        return (new String(buffer)).intern();
    }
}
