/*
 * Checks a data file name given as the second argument, then hands it to the plugin's shared
 * worker thread. It returns without a message if there are fewer than two arguments, if DataFiles
 * reports no file for that name, or if the name is already cached. Otherwise it starts the worker
 * if it is not alive and enqueues the name. The command name is decoded once at class load through
 * decodeChars and then decode.
 */
package me.welsaza.animatronics.commands;

import me.welsaza.animatronics.Animatronics;
import me.welsaza.animatronics.DataFiles;
import me.welsaza.animatronics.TaskQueueThread;

import org.bukkit.command.CommandSender;

public class StartCommand implements SubCommand {
    private static final String name = decode(decodeChars("t(|\b.;x"));

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void execute(CommandSender commandSender, String[] arrstring) {
        boolean cancelled = DeleteCommand.cancelled;
        int check = arrstring.length;
        if (!cancelled) {
            // arrstring[1] is read below, so an array shorter than two returns before it is
            // indexed.
            if (check < 2) {
                return;
            }
            check = DataFiles.exists(arrstring[1]) ? 1 : 0;
        }
        if (!cancelled) {
            if (check == 0) {
                return;
            }
            // A nonzero check here means the name is already cached, so it is not queued again.
            check = DataFiles.isCached(arrstring[1]) ? 1 : 0;
        }
        TaskQueueThread tracker;
        if (!cancelled) {
            if (check != 0) {
                return;
            }
            tracker = Animatronics.getInstance().getTracker();
            if (cancelled) {
                tracker.enqueue(arrstring[1]);
                return;
            }
            check = tracker.isAlive() ? 1 : 0;
        }
        // Start the worker thread on first use.
        if (check == 0) {
            Animatronics.getInstance().getTracker().start();
        }
        tracker = Animatronics.getInstance().getTracker();
        tracker.enqueue(arrstring[1]);
    }

    /**
     * A one-character string gets an extra XOR before decode; longer strings pass through
     * unchanged.
     */
    private static char[] decodeChars(String string) {
        char[] chars = string.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x1c;
        }
        return chars;
    }

    /**
     * XORs each char in place with a key picked by its index modulo 7, so the keys repeat every
     * seven characters, and returns the interned result.
     */
    private static String decode(char[] chars) {
        int length = chars.length;
        for (int i = 0; length > i; i++) {
            int key;
            switch (i % 7) {
                case 0:
                    key = 4;
                    break;
                case 1:
                    key = 90;
                    break;
                case 2:
                    key = 25;
                    break;
                case 3:
                    key = 100;
                    break;
                case 4:
                    key = 65;
                    break;
                case 5:
                    key = 90;
                    break;
                default:
                    key = 28;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
