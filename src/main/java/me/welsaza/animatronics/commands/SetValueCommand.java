package me.welsaza.animatronics.commands;

import me.welsaza.animatronics.DataFiles;

import org.bukkit.command.CommandSender;

public class SetValueCommand implements SubCommand {

	@Override
	public String getName() {
		return messages[6];
	}

	private static final String[] messages; // All strings

	// Decodes the packed string table, which is split over two strings;
	// each entry is prefixed by its length.
	static {
		String sStr = "\u00b8\u0014Z\r%_E%W \u001f*QM?\u0014`\u000e=\u0018\u001cy\u0005`\u0013z\u0018\u001ck\u00181^d\u0018\u0000?W/^d\u0018\u0000?W\u000b\u00b8\u0016L\u00114QE{W\u00a8\u001b'\u00b8\u0014[\u0016!JE?\u001e|^*W\u0000~\u0019f\u0013%LRp\u0019f\u001ddWF?\u0003g\u001f0\u0018N~\u001ajP-\u00b8\u0014N\u0010dYNv\u001an\n6WNv\u0014/\u0011\"\u0018Tw\u0016{^*YMzWj\u0006-KTlWn\u00126]A{\u000e!\b\u00b8\u0016/\n+\u0018\u0087z\u0003\u00b8\u0016!";
		int iStr = sStr.length();
		String[] strArray = new String[7];
		int sourceIndex = -1, strArrayIndex = 0, length = 44;
		boolean secondPart = false;
		while (true) {
			String sub = sStr.substring(++sourceIndex, sourceIndex + length);
			strArray[strArrayIndex++] = xorDecode(toXorChars(sub));
			sourceIndex += length;
			if (sourceIndex < iStr) {
				char c = sStr.charAt(sourceIndex);
				length = c;
			} else if (!secondPart) {
				sStr = "|\u0018\u007f\u0007";
				iStr = sStr.length();
				length = 4;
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
		if (!DeleteCommand.cancelled && args.length != 3) {
			sender.sendMessage(messages[0]);
		} else if (!DeleteCommand.cancelled && !DataFiles.exists(args[1])) {
			sender.sendMessage(messages[2]);
		} else if (!DeleteCommand.cancelled && !DataFiles.exists(args[2])) {
			DataFiles.copy(args[1], args[2]);
			sender.sendMessage(messages[1] + args[1] + messages[4] + args[2] + messages[5]);
		} else {
			sender.sendMessage(messages[3]);
			if (DeleteCommand.cancelled) {
				sender.sendMessage(messages[2]);
				sender.sendMessage(messages[0]);
			}
		}
	}

    private static char[] toXorChars(String s) {
        char[] Array = s.toCharArray();
        if (Array.length < 2) {
            Array[0] = (char) (Array[0] ^ 32);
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
                    key = 31;
                    break;
                case 1:
                    key = 119;
                    break;
                case 2:
                    key = 15;
                    break;
                case 3:
                    key = 126;
                    break;
                case 4:
                    key = 68;
                    break;
                case 5:
                    key = 56;
                    break;
                default:
                    key = 32;
                    break;
            }
            int mask = key;
            current = (char) (current ^ mask);
            target[position] = current;
        }
        return new String(chars).intern();
    }
}
