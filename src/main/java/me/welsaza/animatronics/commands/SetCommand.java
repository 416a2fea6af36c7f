package me.welsaza.animatronics.commands;

import me.welsaza.animatronics.AnimatronicRegistry;
import me.welsaza.animatronics.Animatronics;
import me.welsaza.animatronics.DataFile;
import me.welsaza.animatronics.DataFiles;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class SetCommand implements SubCommand {

    public static final String[] strings;

    // Builds the string table from its encoded form
    static {
        String[] decoded = new String[10];
        int count = 0;
        String data = "\u00bfG;\u000e7YEwP;\u0006d\rB{O;\u0004+\fEl\n;G\t\u00bfE;\u0013-\u001a@k\n";
        int dataLength = "\u00bfG;\u000e7YEwP;\u0006d\rB{O;\u0004+\fEl\n;G\t\u00bfE;\u0013-\u001a@k\n"
                .length();
        char chunkLength = '\u0019';
        int offset = -1;
        outer:
        while (true) {
            offset++;
            String chunk = data.substring(offset, offset + chunkLength);
            int stage = -1;
            while (true) {
                String value = decode(toChars(chunk));
                switch (stage) {
                    case 0:
                        decoded[count++] = value;
                        if ((offset += chunkLength) < dataLength) {
                            chunkLength = data.charAt(offset);
                            break;
                        }
                        strings = decoded;
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((offset += chunkLength) < dataLength) {
                            chunkLength = data.charAt(offset);
                            continue outer;
                        }
                        data = "\u00bfGN\u0014%\u001eN\"\u00044\u0006*\u0010F8Ht\b4\tJmW~Gx\rB{OhY\u0002\u00bfG \u00bfGO\u000f!Y[yQh\u0002d\u0010X8EoG(\u001cJkP;Wd\rB{OhI\ttKt\u00174\u0018^kA\ntKt\u0017i\tJmW~\u001b\u00bfGT\t(\u0000\u000bhHz\u001e!\u000bX8Gz\td\u001dD8Ps\u00060W\u0018\u00bfEO\u000f!YGwKkG4\u0018^kA;\u000e7YEwS;2\u00bfGH\u0002(\u001cHl\u0004z\td\u0018EqIz\u00136\u0016EqG;\u0001-\u000bXl\u001e;H%\u0017Bu\u0004h\u0002(\u001cHl\u0004'\t%\u0014N&";
                        dataLength = "\u00bfGN\u0014%\u001eN\"\u00044\u0006*\u0010F8Ht\b4\tJmW~Gx\rB{OhY\u0002\u00bfG \u00bfGO\u000f!Y[yQh\u0002d\u0010X8EoG(\u001cJkP;Wd\rB{OhI\ttKt\u00174\u0018^kA\ntKt\u0017i\tJmW~\u001b\u00bfGT\t(\u0000\u000bhHz\u001e!\u000bX8Gz\td\u001dD8Ps\u00060W\u0018\u00bfEO\u000f!YGwKkG4\u0018^kA;\u000e7YEwS;2\u00bfGH\u0002(\u001cHl\u0004z\td\u0018EqIz\u00136\u0016EqG;\u0001-\u000bXl\u001e;H%\u0017Bu\u0004h\u0002(\u001cHl\u0004'\t%\u0014N&"
                                .length();
                        chunkLength = ' ';
                        offset = -1;
                        break;
                }
                offset++;
                chunk = data.substring(offset, offset + chunkLength);
                stage = 0;
            }
        }
    }

    @Override
    public String getName() {
        return strings[5];
    }

    @Override
    public void execute(CommandSender sender, String[] args) {
        boolean halt = DeleteCommand.cancelled;
        if (!halt && sender instanceof Player) {
            if (AnimatronicRegistry.selected.containsKey(sender)) {
                if (args.length == 2) {
                    if (Animatronics.isInteger(args[1])) {
                        if (Integer.parseInt(args[1]) >= 0) {
                            String sceneName = AnimatronicRegistry.selected.get(sender);
                            DataFile sceneData = DataFiles.getConfig(sceneName);
                            sceneData.set(strings[6], args[1]);
                            sceneData.save();
                            sender.sendMessage(strings[8] + args[1] + strings[1]);
                        } else {
                            sender.sendMessage(strings[4]);
                        }
                    } else {
                        sender.sendMessage(strings[3] + args[1] + strings[0]);
                    }
                } else {
                    sender.sendMessage(strings[2]);
                }
            } else {
                sender.sendMessage(strings[9]);
            }
        } else {
            sender.sendMessage(strings[7]);
        }
    }

    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x2b;
        }
        return chars;
    }

    private static String decode(char[] chars) {
        int length = chars.length;
        for (int i = 0; length > i; i++) {
            char c = chars[i];
            int key;
            switch (i % 7) {
                case 0:
                    key = 24;
                    break;
                case 1:
                    key = 36;
                    break;
                case 2:
                    key = 27;
                    break;
                case 3:
                    key = 103;
                    break;
                case 4:
                    key = 68;
                    break;
                case 5:
                    key = 121;
                    break;
                default:
                    key = 43;
                    break;
            }
            chars[i] = (char) (c ^ key);
        }
        return new String(chars).intern();
    }

}
