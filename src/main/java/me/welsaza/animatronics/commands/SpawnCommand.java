package me.welsaza.animatronics.commands;

import java.util.ArrayList;

import me.welsaza.animatronics.AnimatronicRegistry;
import me.welsaza.animatronics.Animatronics;
import me.welsaza.animatronics.DataFile;
import me.welsaza.animatronics.DataFiles;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Player;

/**
 * Spawns an animatronic that only the given player can see.
 */
public class SpawnCommand implements SubCommand {
    private static final String[] messages;

    static {
        // The messages are stored as length-prefixed chunks in two packed strings
        String[] decoded = new String[12];
        int count = 0;
        String[] packed = {"1.\"05\"1\"54\"\u001c\u00e0$\u0013/&3g7+&>\"5g.4g)(3g()+.)\"i'\u00e0$\u0013/\"5\"g.4g)(g&).*&35().$g(!g3/&3g)&*\"i7\u00e0$\u0017+&>.) g!(5g()\"g7+&>\"5g)\"\"#4g3/\"g\u00175(3($(+\u000b.%g7+2 j.)i*\u00e0$\u0006)g&).*&35().$g)\"\"#4g30(g!5&*\"4g3(g7+&>i*\u00e0$\u00124& \"}gh&).*g1.\"05\"1\"54\"g{)&*\"yg{7+&>\"5y.\u0004(2+#g)(3g47&0)g&)g&5*(5g43&)#g!(5g()\"g7+&>\"5i7\u00e0$\u0013/.4g&).*&35().$g.4g+((7.) |g325)g.34g+((7g(!!g!.543i\bi.)#.$\"4!\u00e0$\u0004(2+#g)(3g47&0)g&)g&5*(5g43&)#i", "&).*&35().$i \u00e0$\u0013/\"g&).*&35().$4g&5\"g43&53.) i"};
        char[] firstChunkLengths = {'\u000b', '\f'};
        for (int part = 0; part < packed.length; part++) {
            String data = packed[part];
            int length = data.length();
            char chunkLength = firstChunkLengths[part];
            int index = -1;
            do {
                index++;
                decoded[count++] = decodeChars(xorChars(data.substring(index, index + chunkLength)));
                index += chunkLength;
                if (index < length) {
                    chunkLength = data.charAt(index);
                }
            } while (index < length);
        }
        messages = decoded;
    }

    @Override
    public String getName() {
        return messages[0];
    }

    @Override
    public void execute(CommandSender sender, String[] args) {
        if (!Animatronics.getInstance().started) {
            sender.sendMessage(messages[11]);
        } else if (!Animatronics.getInstance().dependencyReady) {
            sender.sendMessage(messages[3]);
        } else {
            if (args.length != 3) {
                sender.sendMessage(messages[5]);
            } else {
                if (!DataFiles.exists2(args[1])) {
                    sender.sendMessage(messages[2]);
                } else {
                    if (Animatronics.getInstance().blacklist.contains(args[1])) {
                        sender.sendMessage(messages[7]);
                    } else {
                        Player player = Bukkit.getServer().getPlayerExact(args[2]);
                        if (player == null) {
                            sender.sendMessage(messages[1]);
                        } else {
                            DataFile config = DataFiles.getConfig(args[1]);
                            ArrayList<String> positions = (ArrayList<String>) config.getStringList(messages[10] + args[1] + messages[8]);
                            if (positions.size()>1) {
                                ArmorStand spawnedMob = AnimatronicRegistry.createStand(args[1], true);
                                if (spawnedMob == null) {
                                    Animatronics.getConsole().sendMessage((messages[6]));
                                    sender.sendMessage(messages[9]);
                                    return;
                                }
                                spawnedMob.setVisible(false);

                                Animatronics.getInstance().spawnedEntities.add(spawnedMob);
                                // Hide the entity from everyone except the target player
                                for (Player p : Bukkit.getOnlinePlayers()) {
                                    if (!p.getDisplayName().equals(args[2])) {
                                        Animatronics.getInstance().getListManager().hideEntity(p, spawnedMob);

                                    }
                                }
                                spawnedMob.setVisible(true);
                                AnimatronicRegistry.runReverseAnimation(spawnedMob, args[1], positions.size(), true);

                            } else {
                                sender.sendMessage(messages[4]);
                            }
                        }
                    }
                }
            }
        }
    }
    private static char[] xorChars(String word) {
        // single-character chunks get an extra xor on their only character
        char[] chars = word.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 64+7;
        }
        return chars;
    }
    private static String decodeChars(char[] charArray) {
        // decode the array with a repeating 7-character xor key
        for (int i = 0, n = charArray.length; i < n; i++) {
            char d;
            switch (i % 7) {
                case 0:{
                    d= 'O';
                    break;
                }
                case 1:{
                    d= 27;
                    break;
                }
                case 2:{
                    d= '+';
                    break;
                }
                case 3:{
                    d= 'c';
                    break;
                }
                case 4:{
                    d= 'J';
                    break;
                }
                case 5:{
                    d= 'p';
                    break;
                }
                default:{
                    d= 'G';
                }
            }
            charArray[i]^=d;
        }

        //return to its string
        return new String(charArray).intern();
    }
}
