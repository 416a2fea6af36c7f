package me.welsaza.animatronics.commands;

import java.util.List;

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
        String[] packed = {"9rN\u00148\u00151*iX\u0006\u001c\u00e8x\u007f\u000b+\u0004g?wJ\u001a/\u0002g&h\u000b\r%\u0004g uG\n$\u0015i'\u00e8x\u007f\u000b/\u0002\"orXC$\u001fg.uB\u000e+\u00045 uB\u0000j\u001f!ooC\u0002>P).vNM7\u00e8x{\u000f+\t.!|\u000b\u0005%\u0002g uNC:\u001c&6~YC$\u0015\"+h\u000b\u0017\"\u0015g\u001fiD\u0017%\u0013(#WB\u0001j\u0000+:|\u0006\n$^*\u00e8xj\rj\u0011)&vJ\u00178\u001f)&x\u000b\r/\u0015#<;_\u0014%P!=zF\u00069P3 ;[\u000f+\ti*\u00e8x~\u0010+\u0017\"u;\u0004\u0002$\u0019*omB\u0006=\u0002\"9~Y\u0010/P{!zF\u0006tP{?wJ\u001a/\u0002y.\ft^\u000f.P) o\u000b\u0010:\u00110!;J\rj\u00115\"tYC9\u0004&!\u007f\u000b\u0005%\u0002g uNC:\u001c&6~YM7\u00e8x\u007f\u000b#\u0003g.uB\u000e+\u00045 uB\u0000j\u00194owD\f:\u0019)( \u000b\u0017?\u0002)or_\u0010j\u001c( k\u000b\f,\u0016g)rY\u0010>^\barE\u0007#\u0013\"<!\u00e8xh\f?\u001c#ouD\u0017j\u00037.lEC+\u001eg.iF\f8P4;zE\u0007d", ".uB\u000e+\u00045 uB\u0000d \u00e8x\u007f\u000b/P&!rF\u0002>\u0002(!rH\u0010j\u00115*;X\u0017+\u00023&uLM"};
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
                if (!DataFiles.exists(args[1])) {
                    sender.sendMessage(messages[2]);
                } else {
                    if (Animatronics.getInstance().looping.contains(args[1])) {
                        sender.sendMessage(messages[7]);
                    } else {
                        Player player = Bukkit.getServer().getPlayerExact(args[2]);
                        if (player == null) {
                            sender.sendMessage(messages[1]);
                        } else {
                            DataFile config = DataFiles.getConfig(args[1]);
                            List<String> positions = config.getStringList(messages[10] + args[1] + messages[8]);
                            if (positions.size()>1) {
                                ArmorStand stand = AnimatronicRegistry.createStand(args[1], true);
                                if (stand == null) {
                                    Animatronics.getConsole().sendMessage(messages[6]);
                                    sender.sendMessage(messages[9]);
                                    return;
                                }
                                stand.setVisible(false);

                                Animatronics.getInstance().spawnedEntities.add(stand);
                                // Hide the entity from everyone except the target player
                                for (Player p : Bukkit.getOnlinePlayers()) {
                                    if (!p.equals(player)) {
                                        Animatronics.getInstance().getListManager().hideEntity(p, stand);

                                    }
                                }
                                stand.setVisible(true);
                                AnimatronicRegistry.runReverseAnimation(stand, args[1], positions.size(), true);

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
