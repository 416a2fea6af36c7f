package me.welsaza.animatronics.commands;

import java.util.ArrayList;
import java.util.List;

import me.welsaza.animatronics.Animatronics;
import me.welsaza.animatronics.AnimatronicRegistry;
import me.welsaza.animatronics.DataFile;
import me.welsaza.animatronics.DataFiles;
import me.welsaza.animatronics.PoseRegistry;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class DeleteCommand implements SubCommand {
    // guard flag read by every command
    public static boolean cancelled;
    private static final String[] strings;

    // decodes the message table
    static {
        String[] decoded = new String[8];
        int index = 0;
        String packed = "\u00c5pT6,u:\u0007u02.y#\u0003eb<.y-X1\u00b76\u0007L}y=+u*\f\u0003\u007fy>!d<\r\u007fy0n";
        int packedLength = "\u00c5pT6,u:\u0007u02.y#\u0003eb<.y-X1\u00b76\u0007L}y=+u*\f\u0003\u007fy>!d<\r\u007fy0n".length();
        char chunkLength = '\u0019';
        int position = -1;
        outer: while (true) {
            position++;
            String chunk = packed.substring(position, position + chunkLength);
            int state = -1;
            while (true) {
                String value = unscramble(toChars(chunk));
                switch (state) {
                    case 0:
                        decoded[index++] = value;
                        if ((position += chunkLength) < packedLength) {
                            chunkLength = packed.charAt(position);
                            break;
                        }
                        strings = decoded;
                        break outer;
                    default:
                        decoded[index++] = value;
                        if ((position += chunkLength) < packedLength) {
                            chunkLength = packed.charAt(position);
                            continue outer;
                        }
                        packed = "\u00c5rE !w+X1?2.y#Buu?%d+B-~2-upB10s`0nB10s`0nB10s`0nB\u0006\u0006t|64u'\u00c5rD;%b+Bxcs.\u007fn\u0003\u007fy>!d<\r\u007fy0`\u007f(Bex240 \u0003|u}'\u00c5r_=,in\u0012}q*%b=Brq=`t+\u000etd6`q \u000b|q'2\u007f \u000brc}\u0003\u00c5p>";
                        packedLength = "\u00c5rE !w+X1?2.y#Buu?%d+B-~2-upB10s`0nB10s`0nB10s`0nB\u0006\u0006t|64u'\u00c5rD;%b+Bxcs.\u007fn\u0003\u007fy>!d<\r\u007fy0`\u007f(Bex240 \u0003|u}'\u00c5r_=,in\u0012}q*%b=Brq=`t+\u000etd6`q \u000b|q'2\u007f \u000brc}\u0003\u00c5p>".length();
                        chunkLength = '2';
                        position = -1;
                        break;
                }
                position++;
                chunk = packed.substring(position, position + chunkLength);
                state = 0;
            }
        }
    }

    @Override
    public String getName() {
        return strings[4];
    }

    @Override
    public void execute(CommandSender sender, String[] args) {
        boolean halt = cancelled;
        if (!halt && sender instanceof Player) {
            if (!halt && args.length == 2) {
                if (!halt && DataFiles.exists(args[1])) {
                    if (!halt) Animatronics.getInstance().looping.remove(args[1]);
                    AnimatronicRegistry.stopRequests.put(args[1], true);
                    Animatronics.getInstance().playing.remove(args[1]);
                    // take it out of the links of every animatronic linked to it
                    DataFile file = DataFiles.getConfig(args[1]);
                    if (!halt && file.contains(strings[2] + args[1] + strings[1])) {
                        for (String linked : file.getStringList(strings[2] + args[1] + strings[1])) {
                            DataFile linkedFile = DataFiles.getConfig(linked);
                            if (halt) break;
                            if (!halt && linkedFile.contains(strings[2] + linked + strings[1])) {
                                List<String> links = linkedFile.getStringList(strings[2] + linked + strings[1]);
                                links.remove(args[1]);
                                linkedFile.set(strings[2] + linked + strings[1], links);
                                linkedFile.save();
                            }
                        }
                    }
                    // delete the data file
                    DataFiles.delete(args[1]);

                    unregisterAnimatronic(args[1]);

                    sender.sendMessage(strings[0] + args[1] + strings[7]);
                    return;
                }
                // animatronic does not exist
                sender.sendMessage(strings[5]);
                return;
            }
            // invalid command parameters
            sender.sendMessage(strings[3]);
            return;
        }
        sender.sendMessage(strings[6]);
    }

    /**
     * Removes every registry entry belonging to an Animatronic.
     * The Poses of that Animatronic are removed as well.
     * @param name the name of the Animatronic to be removed
     */
    public static void unregisterAnimatronic(String name) {
        boolean halt = cancelled;
        // figure out which entries match the Animatronic
        List<String> keys = new ArrayList<>();
        for (String key : AnimatronicRegistry.cache.keySet()) {
            if (!halt && AnimatronicRegistry.cache.get(key).name.equals(name)) keys.add(key);
            if (halt) break;
        }
        // remove all occurrences of the corresponding Animatronic
        for (String key : keys) {
            if (halt) break;
            AnimatronicRegistry.cache.remove(key);
        }
        keys.clear();
        // collect all Poses associated with the deleted Animatronic
        for (String key : PoseRegistry.poses.keySet()) {
            if (!halt && PoseRegistry.poses.get(key).getName().equals(name)) keys.add(key);
            if (halt) break;
        }
        for (String key : keys) PoseRegistry.poses.remove(key);
    }

    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x4e;
        }
        return chars;
    }

    private static String unscramble(char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 7) {
                case 0:
                    key = 98;
                    break;
                case 1:
                    key = 17;
                    break;
                case 2:
                    key = 16;
                    break;
                case 3:
                    key = 83;
                    break;
                case 4:
                    key = 64;
                    break;
                case 5:
                    key = 16;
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
