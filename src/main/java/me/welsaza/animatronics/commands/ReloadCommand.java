package me.welsaza.animatronics.commands;

import me.welsaza.animatronics.Animatronics;

import org.bukkit.command.CommandSender;

public class ReloadCommand
implements SubCommand {
    private static final String[] strings;

    // Decodes the command's name and message.
    static {
        String[] decoded = new String[2];
        int count = 0;
        String encoded = "w\rC*G0 \u00a2\t{-Ctlk\u0001B$R&bk\u0001L6\u00065\u007f`H] J;la\rKk";
        int encodedLength = "w\rC*G0 \u00a2\t{-Ctlk\u0001B$R&bk\u0001L6\u00065\u007f`H] J;la\rKk".length();
        char chunkLength = '\u0006';
        int position = -1;
        while (true) {
            position++;
            String value = decode(decodeChars(encoded.substring(position, position + chunkLength)));
            decoded[count++] = value;
            if ((position += chunkLength) >= encodedLength) {
                break;
            }
            chunkLength = encoded.charAt(position);
        }
        strings = decoded;
    }

    @Override
    public String getName() {
        return strings[0];
    }

    @Override
    public void execute(CommandSender commandSender, String[] arrstring) {
        Animatronics.reloadPlugin();
        String string = strings[1];
        commandSender.sendMessage(string);
    }

    private static char[] decodeChars(String string) {
        char[] chars = string.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0xd;
        }
        return chars;
    }

    private static String decode(char[] chars) {
        int length = chars.length;
        for (int i = 0; length > i; i++) {
            int key;
            switch (i % 7) {
                case 0:
                    key = 5;
                    break;
                case 1:
                    key = 104;
                    break;
                case 2:
                    key = 47;
                    break;
                case 3:
                    key = 69;
                    break;
                case 4:
                    key = 38;
                    break;
                case 5:
                    key = 84;
                    break;
                default:
                    key = 13;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
