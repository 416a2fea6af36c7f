package me.welsaza.animatronics.commands;

import java.util.TimerTask;

import org.bukkit.command.CommandSender;

class CountdownTask extends TimerTask {
	private final int totalCount;
	private final MenuLoadTask menuLoadTask;

	CountdownTask(MenuLoadTask menuLoadTask, int totalCount) {
		this.menuLoadTask = menuLoadTask;
		this.totalCount = totalCount;
	}

	private static final String[] messages; // All strings

	// Decodes the packed string table: each entry is prefixed by its length.
	static {
		String sStr = "\u00f5*\u0016lQ\u000f\u0015<(zwX\u000e\\3!3nQ\u001f\u000e=!3`CK\u00117!/-\u001eE\u0016\u00f5xzb^\u0002\u00113;(l^\u0002\u001f!o.l\u0010\f\u0013|\u0013\u00f5x\twY\u0007\u0010r#5bT\u0002\u00125uz\u00a4V";
		int iStr = sStr.length();
		String[] strArray = new String[3];
		int sourceIndex = -1, strArrayIndex = 0, length = 34;
		do {
			String sub = sStr.substring(++sourceIndex, sourceIndex + length);
			strArray[strArrayIndex++] = xorDecode(toXorChars(sub));
			sourceIndex += length;
			if (!(sourceIndex < iStr)) break;
			char c = sStr.charAt(sourceIndex);
			length = c;
		} while (true);
		messages = strArray;
	}

	@Override
	public void run() {
		if (!DeleteCommand.cancelled && MenuCommand.ready) {
			menuLoadTask.sender.sendMessage(messages[2] + (this.totalCount - MenuCommand.counter + messages[1]));
		} else {
			if (!DeleteCommand.cancelled) {
				MenuCommand.ready = true;
			}
			menuLoadTask.sender.sendMessage(messages[0]);
			if (DeleteCommand.cancelled) {
				menuLoadTask.sender.sendMessage(messages[2] + (this.totalCount - MenuCommand.counter + messages[1]));
			}
		}
	}


    private static char[] toXorChars(String s) {
        char[] Array = s.toCharArray();
        if (Array.length < 2) {
            Array[0] = (char) (Array[0] ^ 124);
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
                    key = 82;
                    break;
                case 1:
                    key = 79;
                    break;
                case 2:
                    key = 90;
                    break;
                case 3:
                    key = 3;
                    break;
                case 4:
                    key = 48;
                    break;
                case 5:
                    key = 107;
                    break;
                default:
                    key = 124;
                    break;
            }
            int mask = key;
            current = (char) (current ^ mask);
            target[position] = current;
        }
        return new String(chars).intern();
    }
}
