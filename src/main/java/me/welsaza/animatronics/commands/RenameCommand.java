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
        String packed = "\u00e6\u0002\u0005]\u0012^\u001b$\u0007wY\u0012V\u001b \u0017%W\u0012V\u0015{C\u00f0]\b\u00e6\u0002wL\u0013\u001f\u00d1$\u00063\u00069Y\u0011Z'\u00e6\u0000\u0003P\u0019M\u0013a\n$\u0018\u0012PV \r>U\u001dK\u0004.\r>[\\P\u0010a\u0017?Y\b\u001f\u0018 \u000e2\u0016+\u00e6\u0000\u0002K\u001dX\u0013{CxY\u0012V\u001ba\u00112V\u001dR\u0013a_8T\u0018\u001f\u0018 \u000e2\u0006\\\u0003\u0018$\u0014wV\u001dR\u0013\u007f";
        int packedLength = "\u00e6\u0002\u0005]\u0012^\u001b$\u0007wY\u0012V\u001b \u0017%W\u0012V\u0015{C\u00f0]\b\u00e6\u0002wL\u0013\u001f\u00d1$\u00063\u00069Y\u0011Z'\u00e6\u0000\u0003P\u0019M\u0013a\n$\u0018\u0012PV \r>U\u001dK\u0004.\r>[\\P\u0010a\u0017?Y\b\u001f\u0018 \u000e2\u0016+\u00e6\u0000\u0002K\u001dX\u0013{CxY\u0012V\u001ba\u00112V\u001dR\u0013a_8T\u0018\u001f\u0018 \u000e2\u0006\\\u0003\u0018$\u0014wV\u001dR\u0013\u007f".length();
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
                        packed = "\u00e6\u0002y\u00180\u00e6\u0000\u0016V\\^\u0018(\u000e6L\u000eP\u0018(\u0000wW\u001a\u001f\u0002)\u0006wV\u0019HV/\u0002:]\\Z\u000e(\u0010#K\\^\u001a3\u00066\\\u0005\u0011";
                        packedLength = "\u00e6\u0002y\u00180\u00e6\u0000\u0016V\\^\u0018(\u000e6L\u000eP\u0018(\u0000wW\u001a\u001f\u0002)\u0006wV\u0019HV/\u0002:]\\Z\u000e(\u0010#K\\^\u001a3\u00066\\\u0005\u0011".length();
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
        boolean halt = DeleteCommand.cancelled;
        if (!halt && args.length != 3) {
            sender.sendMessage(strings[4]);
            return;
        }

        if (halt || !DataFiles.exists(args[1])) {
            sender.sendMessage(strings[3]);
            return;
        }
        if (halt || DataFiles.exists(args[2])) {
            sender.sendMessage(strings[6]);
            return;
        }

        // first, unregister this animatronic
        DeleteCommand.unregisterAnimatronic(args[1]);
        // now, actually rename the file
        DataFiles.rename(args[1], args[2]);
        sender.sendMessage(strings[0] + args[1] + strings[1] + args[2] + strings[5]);

        if (!halt && AnimatronicRegistry.selected.containsKey(sender)) {
            String name = AnimatronicRegistry.selected.get(sender);
            if (halt || name.equals(args[1])) {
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
