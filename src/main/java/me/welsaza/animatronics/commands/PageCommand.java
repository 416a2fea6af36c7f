package me.welsaza.animatronics.commands;

import me.welsaza.animatronics.AnimatronicRegistry;
import me.welsaza.animatronics.Animatronics;
import me.welsaza.animatronics.DataFile;
import me.welsaza.animatronics.DataFiles;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class PageCommand implements SubCommand {
    private static final String[] messages;

    @Override
    public String getName() {
        return messages[7];
    }
    @Override
    public void execute(CommandSender sender, String[] args) {
        if (!(sender instanceof Player)) {
            sender.sendMessage(messages[14]);
            return;
        }

        if (args.length == 2) {
            if (Animatronics.isInteger(args[1])) {
                int Page = Integer.parseInt(args[1]);
                if (Page >= 1) {
                    if (AnimatronicRegistry.selected.containsKey((Player) sender)) {
                        String asset = AnimatronicRegistry.selected.get((Player) sender);
                        if (Animatronics.getInstance().blacklist.contains(asset)) {
                            sender.sendMessage(messages[8] + asset + messages[11]);
                            return;
                        }
                        DeleteCommand.unregisterAnimatronic(asset);
                        DataFile config = DataFiles.getConfig(AnimatronicRegistry.selected.get((Player) sender));
                        config.set(messages[16] + AnimatronicRegistry.selected.get((Player) sender) + messages[5], Integer.parseInt(args[1]));
                        config.save();
                        sender.sendMessage(messages[9] + asset + messages[10] + args[1] + messages[12]);


                    } else {
                        sender.sendMessage(messages[19]);
                    }
                } else {
                    sender.sendMessage(messages[17]);
                }
            } else {
                sender.sendMessage(messages[0] + args[1] + messages[1]);
            }

        } else if (args.length == 3) {

            if (Animatronics.isInteger(args[1])) {
                if (Animatronics.isInteger(args[2])) {
                    int Page = Integer.parseInt(args[1]);
                    if (Page >= 1) {
                        if (AnimatronicRegistry.selected.containsKey((Player) sender)) {
                            DataFile config = DataFiles.getConfig(AnimatronicRegistry.selected.get((Player) sender));
                            if (config.contains(messages[16] + AnimatronicRegistry.selected.get((Player) sender) + "" + args[2])) {
                                String Animatronic = AnimatronicRegistry.selected.get((Player) sender);
                                if (Animatronics.getInstance().blacklist.contains(Animatronic)) {
                                    sender.sendMessage(messages[8] + Animatronic + messages[11]);
                                    return;
                                }
                                resetPage(Animatronic, Integer.parseInt(args[2]), Integer.parseInt(args[1]));
                                sender.sendMessage(messages[4] + args[2] + messages[2] + (Integer.parseInt(args[2]) + 1) + messages[10] + args[1] + messages[12]);


                            } else {
                                sender.sendMessage(messages[3] + args[2] + messages[6]);
                            }
                        } else {
                            sender.sendMessage(messages[19]);
                        }
                    } else {
                        sender.sendMessage(messages[17]);
                    }
                } else {
                    sender.sendMessage(messages[0] + args[2] + messages[1]);
                }
            } else {
                sender.sendMessage(messages[0] + args[1] + messages[1]);
            }

        } else {
            sender.sendMessage(messages[18]);
        }
    }

    public static void resetPage(String animatronic, int Page, int Value) {
        AnimatronicRegistry.cache.remove(animatronic + messages[13] + Page);
        AnimatronicRegistry.cache.remove(animatronic + messages[13] + (Page + 1));
        AnimatronicRegistry.cache.remove(animatronic + messages[15] + Page);
        AnimatronicRegistry.cache.remove(animatronic + messages[15] + (Page + 1));
        DataFile config = DataFiles.getConfig(animatronic);
        config.set(messages[16] + animatronic + "" + Page + messages[5], Value);
        config.save();
    }
    
    private static char[] toXorChars(String text) {
        char[] chars = text.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x4E;
        }
        return chars;
    }

    private static String fromXorChars(char[] chars) {
        final int l = chars.length;
        for (int i = 0; l > i; ++i) {
            chars[i] ^= switch (i % 7) {
                case 0 -> 0x0F;
                case 1 -> 0x6C;
                case 2 -> 0x15;
                case 3 -> 0x0B;
                case 4 -> 0x4E;
                case 5 -> 0x5D;
                default -> 0x4E;
            };
        }
        return new String(chars).intern();
    }

    static {
        String[] decodedMessages = new String[20];

        // The encoded messages are two literals, each a run of length-prefixed parts.
        int charKey = -1;
        String strKey = "";
        boolean secondLiteral = false;

        int l = strKey.length(), p = 0;
        for (char strLen = '\u0004';;) {
            String part = strKey.substring(++charKey, charKey + strLen);
            decodedMessages[p++] = fromXorChars(toXorChars(part));
            if ((charKey += strLen) < l) {
                strLen = strKey.charAt(charKey);
            } else if (!secondLiteral) {
                secondLiteral = true;
                charKey = -1;
                l = (strKey = "").length();
                strLen = '6';
            } else {
                break;
            }
        }

        messages = decodedMessages;
    }
}
