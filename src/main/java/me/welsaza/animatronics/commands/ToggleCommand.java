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
		String sStr = "";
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
				sStr = "";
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
				// Switching off an entry that exists removes it; otherwise the value is stored.
				Boolean enable = Boolean.valueOf(args[1]);

				String actionName;
				if (enable) actionName = messages[3];
				else actionName = messages[0];

				sender.sendMessage(messages[11] + (AnimatronicRegistry.selected.get(sender) + messages[2]) + actionName + messages[7]);

				DataFile data = DataFiles.getConfig(AnimatronicRegistry.selected.get(sender));
				if (!DeleteCommand.cancelled && data.contains(messages[6] + (AnimatronicRegistry.selected.get(player) + messages[1]))
					&& !enable) {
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
        for (int index = 0; (length = length) > index; index++) {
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
