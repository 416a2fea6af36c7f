package me.welsaza.animatronics.commands;

import java.util.List;

import me.welsaza.animatronics.AnimatronicRegistry;
import me.welsaza.animatronics.Animatronics;
import me.welsaza.animatronics.DataFile;
import me.welsaza.animatronics.DataFiles;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class DeletePoseCommand
implements SubCommand {
    private static final String[] strings;

    // Decodes the command's name, messages and config keys.
    static {
        String[] decoded = new String[13];
        int count = 0;
        String encoded = "xc?|d\u0004<vc?r+\u0010\u00bel\u0004th\u001f8|ivww\u0011#|-\u0003\u00belx";
        int encodedLength = "xc?|d\u0004<vc?r+\u0010\u00bel\u0004th\u001f8|ivww\u0011#|-\u0003\u00belx".length();
        char chunkLength = '\f';
        int position = -1;
        outer: while (true) {
            position++;
            String chunk = encoded.substring(position, position + chunkLength);
            int state = -1;
            while (true) {
                String value = decode(decodeChars(chunk));
                switch (state) {
                    case 0:
                        decoded[count++] = value;
                        if ((position += chunkLength) < encodedLength) {
                            chunkLength = encoded.charAt(position);
                            break;
                        }
                        strings = decoded;
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((position += chunkLength) < encodedLength) {
                            chunkLength = encoded.charAt(position);
                            continue outer;
                        }
                        encoded = "7d\"th\u0003`\r\u00benvejP<|`9g`^\u0001i\b7d8ul\u0013+j2\u00ben\u0005ti\u0015-m-7\u007f%\u0011 p`7ew\u001f pnvwl\u0002=m7v>d\u001e't-%ti\u0015-m-j\u007fd\u001d+'\u000bkh;~s\u0015(kl;t\u001b\u00ben\u0019\u007fi\tnia7h`\u0002=9n7\u007f%\u0014!9y>pq^\u0014\u00ben\u0002y`\u0002+9d%1k\u001fn\u007f\u007f7|`P\u0001k!\u00ben\u0002yl\u0003nxc?|d\u0004<vc?r%\u0018/j-8~%\u0016<x`3b+";
                        encodedLength = "7d\"th\u0003`\r\u00benvejP<|`9g`^\u0001i\b7d8ul\u0013+j2\u00ben\u0005ti\u0015-m-7\u007f%\u0011 p`7ew\u001f pnvwl\u0002=m7v>d\u001e't-%ti\u0015-m-j\u007fd\u001d+'\u000bkh;~s\u0015(kl;t\u001b\u00ben\u0019\u007fi\tnia7h`\u0002=9n7\u007f%\u0014!9y>pq^\u0014\u00ben\u0002y`\u0002+9d%1k\u001fn\u007f\u007f7|`P\u0001k!\u00ben\u0002yl\u0003nxc?|d\u0004<vc?r%\u0018/j-8~%\u0016<x`3b+".length();
                        chunkLength = '\u0007';
                        position = -1;
                        break;
                }
                position++;
                chunk = encoded.substring(position, position + chunkLength);
                state = 0;
            }
        }
    }

    @Override
    public String getName() {
        return strings[8];
    }

    @Override
    public void execute(CommandSender commandSender, String[] arrstring) {
        boolean cancelled = DeleteCommand.cancelled;
        CommandSender target = commandSender;
        if (!cancelled) {
            if (target instanceof Player) {
                boolean found = AnimatronicRegistry.selected.containsKey(commandSender);
                noSelection: {
                    noPoses: {
                        DataFile dataFile;
                        loadConfig: {
                            if (!cancelled) {
                                if (!found) {
                                    break noSelection;
                                }
                                dataFile = DataFiles.getConfig(AnimatronicRegistry.selected.get(commandSender));
                                if (cancelled) {
                                    break loadConfig;
                                }
                                found = dataFile.contains(strings[0]
                                        + AnimatronicRegistry.selected.get(commandSender) + strings[6]);
                            }
                            if (!found) {
                                break noPoses;
                            }
                            dataFile = DataFiles.getConfig(AnimatronicRegistry.selected.get(commandSender));
                        }
                        Player player = (Player) commandSender;
                        String name = AnimatronicRegistry.selected.get(player);
                        List<String> list = dataFile.getStringList(strings[0] + name + strings[6]);
                        int frame = list.size();
                        int length = arrstring.length;
                        removeLast: {
                            if (!cancelled) {
                                if (length == 2) {
                                    boolean isNumber = Animatronics.isInteger(arrstring[1]);
                                    if (cancelled) {
                                        break removeLast;
                                    }
                                    if (isNumber) {
                                        frame = Integer.parseInt(arrstring[1]);
                                        int requested = frame;
                                        if (cancelled) {
                                            break removeLast;
                                        }
                                        if (requested != list.size()) {
                                            if (removeIndex(name, frame)) {
                                                commandSender.sendMessage(strings[1] + frame + strings[2]);
                                                if (!cancelled) {
                                                    return;
                                                }
                                            }
                                            commandSender.sendMessage(strings[10] + frame + strings[4]);
                                            return;
                                        }
                                    }
                                }
                                dataFile.set(strings[0] + name + strings[3] + frame, null);
                                list.remove(String.valueOf(frame));
                            }
                        }
                        dataFile.set(strings[0] + name + strings[6], list);
                        dataFile.set(strings[0] + name + "" + frame, null);
                        dataFile.save();
                        AnimatronicRegistry.cache.remove(name + strings[5] + frame);
                        AnimatronicRegistry.cache.remove(name + strings[11] + frame);
                        DeleteCommand.unregisterAnimatronic(name);
                        commandSender.sendMessage(strings[1] + frame + strings[2]);
                        if (!cancelled) {
                            return;
                        }
                    }
                    commandSender.sendMessage(strings[12]);
                    if (!cancelled) {
                        return;
                    }
                }
                commandSender.sendMessage(strings[7]);
                if (!cancelled) {
                    return;
                }
            }
            target = commandSender;
        }
        target.sendMessage(strings[9]);
    }

    /**
     * Removes the given pose and shifts every following pose down by one.
     */
    public static boolean removeIndex(String name, int frame) {
        DataFile dataFile = DataFiles.getConfig(name);
        boolean halt = DeleteCommand.cancelled;
        List<String> list = dataFile.getStringList(strings[0] + name + strings[6]);
        int index = list.contains(String.valueOf(frame)) ? 1 : 0;
        if (!halt) {
            if (index == 0) {
                return false;
            }
            index = frame;
        }
        boolean exists;
        while (index < list.size()) {
            dataFile.set(strings[0] + name + "" + index,
                    dataFile.getConfigurationSection(strings[0] + name + "" + (index + 1)));
            if (!halt) {
                exists = dataFile.contains(strings[0] + name + strings[3] + (index + 1));
                if (halt) {
                    return exists;
                }
                dataFile.set(strings[0] + name + strings[3] + index,
                        dataFile.getConfigurationSection(strings[0] + name + strings[3] + (index + 1)));
                ++index;
            }
            if (halt) {
                break;
            }
        }
        list.remove(String.valueOf(list.size()));
        dataFile.set(strings[0] + name + strings[3] + (list.size() + 1), null);
        dataFile.set(strings[0] + name + "" + (list.size() + 1), null);
        dataFile.set(strings[0] + name + strings[6], list);
        dataFile.save();
        DeleteCommand.unregisterAnimatronic(name);
        return true;
    }

    private static char[] decodeChars(String string) {
        char[] chars = string.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x4e;
        }
        return chars;
    }

    private static String decode(char[] chars) {
        int length = chars.length;
        for (int i = 0; length > i; i++) {
            int key;
            switch (i % 7) {
                case 0:
                    key = 25;
                    break;
                case 1:
                    key = 13;
                    break;
                case 2:
                    key = 86;
                    break;
                case 3:
                    key = 17;
                    break;
                case 4:
                    key = 5;
                    break;
                case 5:
                    key = 112;
                    break;
                default:
                    key = 78;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
