package me.welsaza.animatronics.commands;

import me.welsaza.animatronics.AnimatronicRegistry;
import me.welsaza.animatronics.DataFiles;

import org.bukkit.command.CommandSender;

public class RenameCommand implements SubCommand {
    private static final String[] strings;

    // decodes the message table
    static {
        String[] decoded = new String[7];
        int index = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\u0019';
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
                        packed = "";
                        packedLength = "".length();
                        chunkLength = '\u0004';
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
        boolean y = DeleteCommand.cancelled;
        if ((!y) && args.length != 3) {
            sender.sendMessage(strings[4]);
            return;
        }

        if ((y) || !DataFiles.exists2(args[1])) {
            sender.sendMessage(strings[3]);
            return;
        }
        if ((y) || DataFiles.exists2(args[2])) {
            sender.sendMessage(strings[6]);
            return;
        }

        // first, unregister this animatronic
        DeleteCommand.unregisterAnimatronic(args[1]);
        // now, actually rename the file
        DataFiles.rename(args[1], args[2]);
        sender.sendMessage(strings[0] + args[1] + strings[1] + args[2] + strings[5]);

        if ((!y) && AnimatronicRegistry.selected.containsKey(sender)) {
            String name = AnimatronicRegistry.selected.get(sender);
            if (y || name.equals(args[1])) {
                AnimatronicRegistry.selected.remove(sender);
            } else {
                return;
            }
        }
    }

    @Override
    public String getName() {
        return strings[2];
    }

    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x76;
        }
        return chars;
    }

    private static String unscramble(char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 7) {
                case 0:
                    key = 65;
                    break;
                case 1:
                    key = 99;
                    break;
                case 2:
                    key = 87;
                    break;
                case 3:
                    key = 56;
                    break;
                case 4:
                    key = 124;
                    break;
                case 5:
                    key = 63;
                    break;
                default:
                    key = 118;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
