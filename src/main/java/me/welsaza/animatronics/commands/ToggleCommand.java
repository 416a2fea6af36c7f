package me.welsaza.animatronics.commands;

import me.welsaza.animatronics.AnimatronicRegistry;
import me.welsaza.animatronics.Animatronics;
import me.welsaza.animatronics.DataFile;
import me.welsaza.animatronics.DataFiles;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class ToggleCommand implements SubCommand {

	@Override
	public String getName() {
		return messages[9];
	}

	private static final String[] messages; // All strings

	// Decodes the packed string table, which is split over two strings;
	// each entry is prefixed by its length.
	static {
		String sStr = "\u00062\u000ex}nM\u0006\u0006L8\u0015xvl!\u00c5:]mp\"A\u0016(]uvlC\u0007?]xqkE\u0003/\u000fvqkK\u0011{\u0014j?\u0007\u00075\u001c{sgL\u001b\u00c582ws{\b\u00127\u001c`zp[B8\u001cw?fGB/\u0015xk,\u0018\u00c58]pl\"F\r/]mmwMB4\u000f9ycD\u0011>S\f\u00035\u0014t~vZ\r5\u0014z1";
		int iStr = sStr.length();
		String[] strArray = new String[13];
		int sourceIndex = -1, strArrayIndex = 0, length = 8;
		boolean secondPart = false;
		while (true) {
			String sub = sStr.substring(++sourceIndex, sourceIndex + length);
			strArray[strArrayIndex++] = xorDecode(toXorChars(sub));
			sourceIndex += length;
			if (sourceIndex < iStr) {
				char c = sStr.charAt(sourceIndex);
				length = c;
			} else if (!secondPart) {
				sStr = "\u00c5:S9?\"\bB{]9?\"\bB{]\u0002\u00c58\u0005\u00013\u001cpq2\u00c58.|sgK\u0016{\u001cw?cF\u000b6\u001cmmmF\u000b8]\u007fvp[\u0016a]6~lA\u000f{\u000e|sgK\u0016{Aw~oM\\\u0010\u00c5:>q~kF\u000b5\u001a9pd\b\u00c5>!\u00c58(j~eMX{RxqkEB8\u0015xvl\b^/\u000flz~N\u00037\u000e|!";
				iStr = sStr.length();
				length = 17;
				sourceIndex = -1;
				secondPart = true;
			} else {
				break;
			}
		}
		messages = strArray;
	}

	@Override
	public void execute(CommandSender sender, String[] args) {
		if (!DeleteCommand.cancelled && sender instanceof Player player) {

			if (!AnimatronicRegistry.selected.containsKey(player)) {
				sender.sendMessage(messages[10]);
			} else if (args.length != 2) {
				sender.sendMessage(messages[12]);
			} else if (!Animatronics.isBoolean(args[1])) {
				sender.sendMessage(messages[8] + args[1] + messages[5]);
			} else {
				// Switching off removes the entry; switching on stores it.
				Boolean enable = Boolean.valueOf(args[1]);

				String actionName;
				if (enable) actionName = messages[3];
				else actionName = messages[0];

				sender.sendMessage(messages[11] + (AnimatronicRegistry.selected.get(sender) + messages[2]) + actionName + messages[7]);

				DataFile data = DataFiles.getConfig(AnimatronicRegistry.selected.get(sender));
				if (!DeleteCommand.cancelled && !enable) {
					data.set(messages[6] + AnimatronicRegistry.selected.get(player) + messages[1], null);
					data.save();
				} else {
					data.set(messages[6] + (AnimatronicRegistry.selected.get(player) + messages[1]), enable);
					data.save();
				}
			}
		} else {
			sender.sendMessage(messages[4]);
		}
	}

    private static char[] toXorChars(String s) {
        char[] Array = s.toCharArray();
        if (Array.length < 2) {
            Array[0] = (char) (Array[0] ^ 40);
        }
        return Array;
    }

    // Reverses the position-dependent XOR applied to the string table.
    private static String xorDecode(char[] charArray) {
        char[] chars = charArray;
        int length = chars.length;
        for (int index = 0; length > index; index++) {
            char[] target = chars;
            int position = index;
            char current = target[position];
            int key;
            switch (index % 7) {
                case 0:
                    key = 98;
                    break;
                case 1:
                    key = 91;
                    break;
                case 2:
                    key = 125;
                    break;
                case 3:
                    key = 25;
                    break;
                case 4:
                    key = 31;
                    break;
                case 5:
                    key = 2;
                    break;
                default:
                    key = 40;
                    break;
            }
            int mask = key;
            current = (char) (current ^ mask);
            target[position] = current;
        }
        return new String(chars).intern();
    }
}
