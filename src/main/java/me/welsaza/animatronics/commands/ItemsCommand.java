package me.welsaza.animatronics.commands;

import me.welsaza.animatronics.AnimatronicRegistry;
import me.welsaza.animatronics.DataFile;
import me.welsaza.animatronics.DataFiles;
import me.welsaza.animatronics.EntityNbtHelper;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class ItemsCommand implements SubCommand {
    private static final String[] messages;

@Override
public String getName() {
    return messages[14];
}

@Override
public void execute(CommandSender sender, String[] args) {
    boolean halt = DeleteCommand.cancelled;
    if (!halt) {
        if (sender instanceof Player) {
            Player player = (Player) sender;
            isAnimatronicSelected:
            {
                if (!halt) {
                    if (!AnimatronicRegistry.selected.containsKey(player)) {
                        break isAnimatronicSelected;
                    }
                }
                final String name = AnimatronicRegistry.selected.get(player);
                sender.sendMessage(messages[0] + name + messages[10]);
                final DataFile animData = DataFiles.getConfig(AnimatronicRegistry.selected.get(sender));
                firstItem: {
                    if (!halt) {
                        if (!animData.contains(messages[17] + name + messages[6])) {
                            sender.sendMessage(messages[9]);
                            break firstItem;
                        }
                        sender.sendMessage(messages[21] + animData.getItemStack(messages[17] + name + messages[6], new ItemStack(AnimatronicRegistry.getSkullMaterial())).getType());
                    }
                    if (halt) {
                        sender.sendMessage(messages[9]);
                    }
                }
                if (animData.contains(messages[17] + name + messages[4])) {
                    sender.sendMessage(messages[16] + animData.getItemStack(messages[17] + name + messages[4]).getType());
                    if (halt) {
                        sender.sendMessage(messages[8]);
                    }
                }
                else {
                    sender.sendMessage(messages[8]);
                }
                if (animData.contains(messages[17] + name + messages[13])) {
                    sender.sendMessage(messages[1] + animData.getItemStack(messages[17] + name + messages[13]).getType());
                    if (halt) {
                        sender.sendMessage(messages[11]);
                    }
                }
                else {
                    sender.sendMessage(messages[11]);
                }
                if (animData.contains(messages[17] + name + messages[20])) {
                    sender.sendMessage(messages[18] + animData.getItemStack(messages[17] + name + messages[20]).getType());
                    if (halt) {
                        sender.sendMessage(messages[19]);
                    }
                }
                else {
                    sender.sendMessage(messages[19]);
                }
                if (animData.contains(messages[17] + name + messages[15])) {
                    sender.sendMessage(messages[7] + animData.getItemStack(messages[17] + name + messages[15]).getType());
                    if (halt) {
                        sender.sendMessage(messages[3]);
                    }
                }
                else {
                    sender.sendMessage(messages[3]);
                }
                boolean supported = EntityNbtHelper.supportsOffHand();
                supportedItem: {
                    if (!halt) {
                        if (!supported) {
                            break supportedItem;
                        }
                        supported = animData.contains(messages[17] + name + messages[12]);
                    }
                    if (supported) {
                        sender.sendMessage(messages[7] + animData.getItemStack(messages[17] + name + messages[12]).getType());
                        if (halt) {
                            sender.sendMessage(messages[3]);
                        }
                    }
                    else {
                        sender.sendMessage(messages[3]);
                    }
                }
                if (!halt) {
                    return;
                }
            }
            sender.sendMessage(messages[5]);
            if (!halt) {
                return;
            }
        }
    }
    sender.sendMessage(messages[2]);
    }

    // Decodes the packed message table.
    static {
        String[] decoded = new String[22];
        int count = 0;
        String packed = "\u00f4,ami\u00012:hFq,G&2wP\"\u007f\u0001='\u007fXv \u0001\u00f36";
        int packedLength = "\u00f4,ami\u00012:hFq,G&2wP\"\u007f\u0001='\u007fXv \u0001\u00f36"
                .length();
        char chunkLength = '\u001d';
        int offset = -1;
        outer:
        while (true) {
            offset++;
            String chunk = packed.substring(offset, offset + chunkLength);
            int pass = -1;
            while (true) {
                String value = xorToString(toXorChars(chunk));
                switch (pass) {
                    case 0:
                        decoded[count++] = value;
                        if ((offset += chunkLength) < packedLength) {
                            chunkLength = packed.charAt(offset);
                            break;
                        }
                        messages = decoded;
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((offset += chunkLength) < packedLength) {
                            chunkLength = packed.charAt(offset);
                            continue outer;
                        }
                        packed = "\u00f4-y`kF==}F?,\u00862\u001b\u00f4yzk`Xt#vT|iS'syTk,E;sn]dx\u000f\u0013\u00f4-}dbEt:nPh6\u0001\u00f3ktZki\u0013}sA`aRzb4VmiR #vTqi2\u00f4yf``D7':Tk,@::wTq~N::y\u0015ceS'' \u0015*mO=>:F``D7':\tkmL1m\r}sA`aRzb4]`mE\u000f\u00f4-}dbEt:nPh6\u0001\u00f35\u0014\u00f4-vmiR #vTqi\u001bt\u00f4\"[jbD\u000e\u00f4-}`mEns\u00bd\rkcO1\u0003\u00f4,\u000f\u0012\u00f4-y`kF==}F?,\u0086l=u[`\u0010}sA`aRzb4ZcjI5=~\u0011}sA`aRzb4Y`kF==}F\u0005:nPh\u007f\u000f}sA`aRzb4\\kd@:7\u0010\u00f4-vmiR #vTqi\u001bt\u00f4|\f2t\\hmU&<t\\f\"\u000b\u00f4-wjcU'i:\u0092c\u000f\u00f4-wjcU'i:\u0092=bN:6\u000e}sA`aRzb4WjcU'\n\u00f4-}`mEns\u00bdS";
                        packedLength = "\u00f4-y`kF==}F?,\u00862\u001b\u00f4yzk`Xt#vT|iS'syTk,E;sn]dx\u000f\u0013\u00f4-}dbEt:nPh6\u0001\u00f3ktZki\u0013}sA`aRzb4VmiR #vTqi2\u00f4yf``D7':Tk,@::wTq~N::y\u0015ceS'' \u0015*mO=>:F``D7':\tkmL1m\r}sA`aRzb4]`mE\u000f\u00f4-}dbEt:nPh6\u0001\u00f35\u0014\u00f4-vmiR #vTqi\u001bt\u00f4\"[jbD\u000e\u00f4-}`mEns\u00bd\rkcO1\u0003\u00f4,\u000f\u0012\u00f4-y`kF==}F?,\u0086l=u[`\u0010}sA`aRzb4ZcjI5=~\u0011}sA`aRzb4Y`kF==}F\u0005:nPh\u007f\u000f}sA`aRzb4\\kd@:7\u0010\u00f4-vmiR #vTqi\u001bt\u00f4|\f2t\\hmU&<t\\f\"\u000b\u00f4-wjcU'i:\u0092c\u000f\u00f4-wjcU'i:\u0092=bN:6\u000e}sA`aRzb4WjcU'\n\u00f4-}`mEns\u00bdS".length();
                        chunkLength = '\u000e';
                        offset = -1;
                        break;
                }
                offset++;
                chunk = packed.substring(offset, offset + chunkLength);
                pass = 0;
            }
        }
    }

    private static String xorToString(final char[] array) {
        final int length = array.length;
        for (int i = 0; i < length; i++) {
            int key;
            switch (i % 7) {
                case 0:
                    key = 83;
                    break;
                case 1:
                    key = 26;
                    break;
                case 2:
                    key = 53;
                    break;
                case 3:
                    key = 5;
                    break;
                case 4:
                    key = 12;
                    break;
                case 5:
                    key = 33;
                    break;
                default:
                    key = 84;
                    break;
            }
            array[i] = (char) (array[i] ^ key);
        }
        return new String(array).intern();
    }

    private static char[] toXorChars(final String s) {
        char[] charArray = s.toCharArray();
        if (charArray.length < 2) {
            charArray[0] ^= 0x54;
        }
        return charArray;
    }
}
