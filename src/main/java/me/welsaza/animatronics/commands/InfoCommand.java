/*
 * Provides a subcommand whose name is decoded once, when the class loads, from a scrambled
 * literal, and whose execution passes the sender to Animatronics.checkForUpdates. The static
 * initializer runs toXorChars and then xorDecode, and getName returns the cached result.
 */
package me.welsaza.animatronics.commands;

import me.welsaza.animatronics.Animatronics;

import org.bukkit.command.CommandSender;

public class InfoCommand implements SubCommand {

	private static final String name;

	static {
		// The static block fills the name before any call to getName can run.
		name = xorDecode(toXorChars("CX@k_H4"));
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public void execute(CommandSender sender, String[] args) {
		Animatronics.checkForUpdates(sender);
	}

    /**
     * Single-character input gets an extra XOR with 90 on its first char, on top of the
     * per-position key that xorDecode applies afterwards.
     */
    private static char[] toXorChars(String s) {
        char[] Array = s.toCharArray();
        if (Array.length < 2) {
            Array[0] = (char) (Array[0] ^ 90);
        }
        return Array;
    }

    // Reverses the position-dependent XOR applied to the string.
    private static String xorDecode(char[] charArray) {
        char[] chars = charArray;
        int length = chars.length;
        for (int index = 0; length > index; index++) {
            char[] target = chars;
            int position = index;
            char current = target[position];
            int key;
            // The key cycles with period 7 over positions; for example, index 8 uses 8 % 7 = 1, so
            // key 61. XOR is its own inverse, so applying the same keys again restores the input.
            switch (index % 7) {
                case 0:
                    key = 53;
                    break;
                case 1:
                    key = 61;
                    break;
                case 2:
                    key = 50;
                    break;
                case 3:
                    key = 24;
                    break;
                case 4:
                    key = 54;
                    break;
                case 5:
                    key = 39;
                    break;
                default:
                    key = 90;
                    break;
            }
            int mask = key;
            current = (char) (current ^ mask);
            target[position] = current;
        }
        // Interning makes the decoded name share the pooled instance of any equal string.
        return new String(chars).intern();
    }
}
