package me.welsaza.animatronics.commands;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.command.CommandSender;

import me.welsaza.animatronics.AnimatronicRegistry;
import me.welsaza.animatronics.DataFile;
import me.welsaza.animatronics.DataFiles;

public class LinkCommand implements SubCommand {

    public static final String[] messages;

    // Decodes the message table.
    static {
        String[] decoded = new String[9];
        int index = 0;
        String encoded = "$-L\n\u0017:x\u0004f(K\u000f\u000b\u00ad i\r\u00124yna\u0082\u0001\u001f\u00ad\"g\u000b\b7<k/L\t\u001d+ne/L\u0007\u000f\u007fq\u007f2QD\u0019'uy5\u000b";
        int length = "$-L\n\u0017:x\u0004f(K\u000f\u000b\u00ad i\r\u00124yna\u0082\u0001\u001f\u00ad\"g\u000b\b7<k/L\t\u001d+ne/L\u0007\u000f\u007fq\u007f2QD\u0019'uy5\u000b".length();
        char chunkLength = '\u0007';
        int position = -1;
        outer:
        while (true) {
            position++;
            String chunk = encoded.substring(position, position + chunkLength);
            int stage = -1;
            while (true) {
                String value = decode(unmask(chunk));
                switch (stage) {
                    case 0:
                        decoded[index++] = value;
                        if ((position += chunkLength) < length) {
                            chunkLength = encoded.charAt(position);
                            break;
                        }
                        messages = decoded;
                        break outer;
                    default:
                        decoded[index++] = value;
                        if ((position += chunkLength) < length) {
                            chunkLength = encoded.charAt(position);
                            continue outer;
                        }
                        encoded = "\u00ad \u0005\u0005\u0012;<\u00ad$/\u00ad\"p\u0017\u001d8y0a\n\u0005\u00126q*-L\n\u0017\u007f k/L\t\u001d+ne/L\u0007B\u007f k/L\t\u001d+ne/L\u0007B\u001f\u00ad \u001eD\b7ysaV\f\u001d-y*.K\u0001\\>ng.WD\u000f+}d%\u000b\u0006$2Q\u0005\u0012;\fk/L\t\u001d+ne/L\u0007R";
                        length = "\u00ad \u0005\u0005\u0012;<\u00ad$/\u00ad\"p\u0017\u001d8y0a\n\u0005\u00126q*-L\n\u0017\u007f k/L\t\u001d+ne/L\u0007B\u007f k/L\t\u001d+ne/L\u0007B\u001f\u00ad \u001eD\b7ysaV\f\u001d-y*.K\u0001\\>ng.WD\u000f+}d%\u000b\u0006$2Q\u0005\u0012;\fk/L\t\u001d+ne/L\u0007R".length();
                        chunkLength = '\t';
                        position = -1;
                        break;
                }
                position++;
                chunk = encoded.substring(position, position + chunkLength);
                stage = 0;
            }
        }
    }

    @Override
    public String getName() {
        return messages[1];
    }

    @Override
    public void execute(CommandSender sender, String[] args) {
        if (args.length != 3) {
            sender.sendMessage(messages[5]);
            return;
        }
        if (DataFiles.exists(args[1]) && DataFiles.exists(args[2])) {
            DataFile dataFile1 = DataFiles.getConfig(args[1]);
            addLink(dataFile1, args[1], args[2]);
            DataFile dataFile2 = DataFiles.getConfig(args[2]);
            addLink(dataFile2, args[2], args[1]);
            if (dataFile1.contains(messages[8] + args[1] + messages[7])) {
                AnimatronicRegistry.setStandUuid(dataFile1, args[1], dataFile1.getString(messages[8] + args[1] + messages[7]), true);
            } else if (dataFile2.contains(messages[8] + args[2] + messages[7])) {
                AnimatronicRegistry.setStandUuid(dataFile2, args[2], dataFile2.getString(messages[8] + args[2] + messages[7]), true);
            }
            sender.sendMessage(messages[2] + args[1] + messages[4] + args[2] + messages[6]);
        } else {
            sender.sendMessage(messages[3]);
        }
    }

    private void addLink(DataFile dataFile, final String ownName, final String linkedName) {
        List<String> result = null;
        if (dataFile.contains(messages[8] + ownName + messages[0])) {
            result = dataFile.getStringList(messages[8] + ownName + messages[0]);
            if (!result.contains(linkedName)) {
                result.add(linkedName);
            }
            dataFile.set(messages[8] + ownName + messages[0], result);
        } else {
            result = new ArrayList<>();
            result.add(linkedName);
            dataFile.set(messages[8] + ownName + messages[0], result);
        }
        dataFile.save();
        dataFile.reload();
    }

    private static char[] unmask(String text) {
        char[] chars = text.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x1c;
        }
        return chars;
    }

    private static String decode(char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 7) {
                case 0:
                    key = 10;
                    break;
                case 1:
                    key = 65;
                    break;
                case 2:
                    key = 37;
                    break;
                case 3:
                    key = 100;
                    break;
                case 4:
                    key = 124;
                    break;
                case 5:
                    key = 95;
                    break;
                default:
                    key = 28;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
