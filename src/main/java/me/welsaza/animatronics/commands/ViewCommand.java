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
 * Spawns an animatronic for the given player only and starts its view animation.
 */
public class ViewCommand implements SubCommand {
    private static final String[] messages;

    static {
        // The messages are stored as length-prefixed chunks in two packed strings
        String[] decoded = new String[13];
        int count = 0;
        String[] packed = {"\u00d3\u0017$\u0018\u0015\r\u001d\u001a\u0013T\u0012\u001b\u0006T\u001b\u001a\u0011T\u0004\u0018\u0015\r\u0011\u0006T\u001a\u0011\u0011\u0010\u0007T\u0000\u001c\u0011T$\u0006\u001b\u0000\u001b\u0017\u001b\u00188\u001d\u0016T\u0004\u0018\u0001\u0013Y\u001d\u001aZTTTTTTTTTTTTTTTTTTTT\bZ\u001d\u001a\u0010\u001d\u0017\u0011\u0007.7\u001b\u0001\u0018\u0010T\u001a\u001b\u0000T\u0007\u0004\u0015\u0003\u001aT\u0015\u001aT\u0015\u0006\u0019\u001b\u0006T\u0007\u0000\u0015\u001a\u0010T\u0012\u001b\u0006T\u001b\u001a\u0011T\u0004\u0018\u0015\r\u0011\u0006Z", "\u00d3\u0017 \u001c\u0011T\u0015\u001a\u001d\u0019\u0015\u0000\u0006\u001b\u001a\u001d\u0017\u0007T\u0015\u0006\u0011T\u0007\u0000\u0015\u0006\u0000\u001d\u001a\u0013ZTTTTTTTTTTTTTTTTT\u0006Z\u0017\u001c\u0015\u001d\u001a*\u00d3\u00175\u001aT\u0015\u001a\u001d\u0019\u0015\u0000\u0006\u001b\u001a\u001d\u0017T\u001a\u0011\u0011\u0010\u0007T\u0000\u0003\u001bT\u0012\u0006\u0015\u0019\u0011\u0007T\u0000\u001bT\u0004\u0018\u0015\rZ#\u00d3\u0017!\u0007\u0015\u0013\u0011NT[\u0015\u001a\u001d\u0019T\u0002\u001d\u0011\u0003TH\u001a\u0015\u0019\u0011JTH\u0004\u0018\u0015\r\u0011\u0006J!\u00d3\u00177\u001b\u0001\u0018\u0010T\u001a\u001b\u0000T\u0007\u0004\u0015\u0003\u001aT\u0015\u001aT\u0015\u0006\u0019\u001b\u0006T\u0007\u0000\u0015\u001a\u0010Z7\u00d3\u0017 \u001c\u001d\u0007T\u0015\u001a\u001d\u0019\u0015\u0000\u0006\u001b\u001a\u001d\u0017T\u001d\u0007T\u0018\u001b\u001b\u0004\u001d\u001a\u0013OT\u0000\u0001\u0006\u001aT\u001d\u0000\u0007T\u0018\u001b\u001b\u0004T\u001b\u0012\u0012T\u0012\u001d\u0006\u0007\u0000Z'\u00d3\u0017 \u001c\u0011\u0006\u0011T\u001d\u0007T\u001a\u001bT\u0015\u001a\u001d\u0019\u0015\u0000\u0006\u001b\u001a\u001d\u0017T\u001b\u0012T\u0000\u001c\u0015\u0000T\u001a\u0015\u0019\u0011Z\u0004\u0002\u001d\u0011\u0003\u001c\u00d3\u0017 \u001c\u0015\u0000T\u0004\u0018\u0015\r\u0011\u0006T\u001d\u0007T\u001a\u001b\u0000T\u001b\u001a\u0018\u001d\u001a\u0011Z\f\u0015\u001a\u001d\u0019\u0015\u0000\u0006\u001b\u001a\u001d\u0017Z"};
        char[] firstChunkLengths = {'K', '1'};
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
        return messages[10];
    }

    @Override
    public void execute(CommandSender sender, String[] args) {
        if (!Animatronics.getInstance().started) {
            sender.sendMessage(messages[3]);
        } else if (!Animatronics.getInstance().dependencyReady) {
            sender.sendMessage(messages[0]);
        } else {
            if (args.length != 3) {
                sender.sendMessage(messages[6]);
            } else {
                if (!DataFiles.exists2(args[1])) {
                    sender.sendMessage(messages[9]);
                } else {
                    if (Animatronics.getInstance().blacklist.contains(args[1])) {
                        sender.sendMessage(messages[8]);
                    } else {
                        Player player = Bukkit.getServer().getPlayerExact(args[2]);
                        if (player == null) {
                            sender.sendMessage(messages[11]);
                        } else {
                            DataFile config = DataFiles.getConfig(args[1]);
                            ArrayList<String> positions = (ArrayList<String>) config.getStringList(messages[12] + args[1] + messages[1]);
                            if (positions.size()>1) {
                                ArmorStand spawnedMob = AnimatronicRegistry.createStand(args[1], true);
                                if (spawnedMob == null) {
                                    Animatronics.getConsole().sendMessage((messages[2]));
                                    sender.sendMessage(messages[7]);
                                } else {
                                    spawnedMob.setVisible(false);

                                    Animatronics.getInstance().spawnedEntities.add(spawnedMob);
                                    // Hide the entity from everyone except the target player
                                    for (Player p : Bukkit.getOnlinePlayers()) {
                                        if (!p.getDisplayName().equals(args[2])) {
                                            Animatronics.getInstance().getListManager().hideEntity(p, spawnedMob);

                                        }
                                    }
                                    spawnedMob.setVisible(true);
                                    if (config.contains(messages[12] + args[1] + messages[4])){
                                        AnimatronicRegistry.runAnimation(spawnedMob, args[1], 1, true);
                                    }else {
                                        AnimatronicRegistry.runAnimation(spawnedMob, args[1], 1, true);
                                    }
                                }
                            } else {
                                sender.sendMessage(messages[5]);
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
            chars[0] ^= 112+4;
        }
        return chars;
    }
    private static String decodeChars(char[] charArray) {
        // decode the array with a repeating 7-character xor key
        for (int i = 0, n = charArray.length; i < n; i++) {
            char d;
            switch (i % 7) {
                case 0:{
                    d= 'S';
                    break;
                }
                case 1:{
                    d= 'M';
                    break;
                }
                case 2:{
                    d= 'g';
                    break;
                }
                case 3:{
                    d= 'a';
                    break;
                }
                case 4:{
                    d= 'V';
                    break;
                }
                case 5:{
                    d= 'b';
                    break;
                }
                default:{
                    d= 't';
                }
            }
            charArray[i]^=d;
        }

        //return to its string
        return new String(charArray).intern();
    }
}
