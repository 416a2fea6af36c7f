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
                int delay = Integer.parseInt(args[1]);
                if (delay >= 1) {
                    if (AnimatronicRegistry.selected.containsKey(sender)) {
                        String asset = AnimatronicRegistry.selected.get(sender);
                        if (Animatronics.getInstance().looping.contains(asset)) {
                            sender.sendMessage(messages[8] + asset + messages[11]);
                            return;
                        }
                        DeleteCommand.unregisterAnimatronic(asset);
                        DataFile config = DataFiles.getConfig(AnimatronicRegistry.selected.get(sender));
                        config.set(messages[16] + AnimatronicRegistry.selected.get(sender) + messages[5], Integer.parseInt(args[1]));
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
                    int delay = Integer.parseInt(args[1]);
                    if (delay >= 1) {
                        if (AnimatronicRegistry.selected.containsKey(sender)) {
                            DataFile config = DataFiles.getConfig(AnimatronicRegistry.selected.get(sender));
                            if (config.contains(messages[16] + AnimatronicRegistry.selected.get(sender) + "" + args[2])) {
                                String animatronic = AnimatronicRegistry.selected.get(sender);
                                if (Animatronics.getInstance().looping.contains(animatronic)) {
                                    sender.sendMessage(messages[8] + animatronic + messages[11]);
                                    return;
                                }
                                setFrameDelay(animatronic, Integer.parseInt(args[2]), Integer.parseInt(args[1]));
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

    public static void setFrameDelay(String animatronic, int frame, int delay) {
        AnimatronicRegistry.cache.remove(animatronic + messages[13] + frame);
        AnimatronicRegistry.cache.remove(animatronic + messages[13] + (frame + 1));
        AnimatronicRegistry.cache.remove(animatronic + messages[15] + frame);
        AnimatronicRegistry.cache.remove(animatronic + messages[15] + (frame + 1));
        DataFile config = DataFiles.getConfig(animatronic);
        config.set(messages[16] + animatronic + "" + frame + messages[5], delay);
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
        String strKey = "\u00a8\u001e\u00b2h";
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
                l = (strKey = "\u00a8\u000f5b=} `\u00185jn3;b\u000epyn2(/\u0018|h%.`/L5+n}n/L5+n}n/L5+n}n/L5+n\f\u00a8\r5\u007f!}(}\rxnn\u0014\u00a8\u000fAc+/+/\u0005f+ 2ni\u001etf+}\u0017\u00a8\rAc+}*j\u0000trn;<`\u00015m<<#jL\u0006!\bpg/$\u0003\u00a8\u000f;\u0005k\tyj7\u0002\u00a8\t\u0011\u00a8\rAc+}*j\u0000trn2(/\u00cbp\n\u00a8\r5b=} `\u001b5'\u00a8\u000f5b=}\"`\u0003eb :u/\u0018`y }'{\u001f5g!2>/\u0003smn;'}\u001fa%\t\u00a8\r5\u007f'>%|B\u0001\u007f\u001b\u00a8\u000fZe\"$n\u007f\u0000tr+/=/\u000ften9!/\u0018}j:s\u0001}\fn\u0002|f/)<`\u0002|h`\u001f\u00a8\u000fT+*8\"n\u00155b=}/{Lyn/.:/\u0003{nn)'l\u0007;$\u00a8\u000f@x/:+5L:j 4#/\bpg/$n3\u0018|h%.p/7sy/0+R2\u00a8\u000fFn\"8-{Lten< f\u0001t\u007f<2 f\u000f5m'/={V5$/3'bLfn\"8-{L)e/0+1").length();
                strLen = '6';
            } else {
                break;
            }
        }

        messages = decodedMessages;
    }
}
