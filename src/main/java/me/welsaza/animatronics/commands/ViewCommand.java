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
 * Spawns an animatronic for the given player only and starts its view animation.
 */
public class ViewCommand implements SubCommand {
    private static final String[] messages;

    static {
        // The messages are stored as length-prefixed chunks in two packed strings
        String[] decoded = new String[13];
        int count = 0;
        String[] packed = {"\u00f4.7\r7\u001b\u001d=*G\u00079\u0010T<#\u0002A&\u000e\u0015*(\u0015A8\u0007\u00117>G\u0015>\u0007T\u0003?\b\u00159\u0001\u001b?\u0001\u000e\u0003v\u0012\u0018&*J\b8LTsmGAvBTsmGAvBTsmGAv\b}$\t\u0005?\u0001\u0011 .\u0010\"\u0012\r2B\u001a<9G\u0012&\u0003\u0003=m\u0006\u000fv\u0003\u0006>\"\u0015A%\u0016\u0015=)G\u00079\u0010T<#\u0002A&\u000e\u0015*(\u0015O", "\u00f4.3\t3B\u0015=$\n\u0000\"\u0010\u001b=$\u0004\u0012v\u0003\u00066m\u0014\u00157\u0010\u0000:#\u0000OvBTsmGAvBTsmGAvBT\u0006}.\u000f\u0000?\f*\u00f4.&\u000fv\u0003\u001a: \u0006\u0015$\r\u001a:.G\u000f3\u0007\u0010 m\u0013\u00169B\u0012!,\n\u0004%B\u0000<m\u0017\r7\u001bZ#\u00f4.2\u00127\u0005\u0011imH\u00008\u000b\u0019s;\u000e\u0004!BH=,\n\u0004hBH#!\u0006\u00183\u0010J!\u00f4.$\u000e#\u000e\u0010s#\b\u0015v\u0011\u00042:\tA7\fT2?\n\u000e$B\u0007',\t\u0005x7\u00f4.3\t?\u0011T2#\u000e\f7\u0016\u0006<#\u000e\u0002v\u000b\u0007s!\b\u000e&\u000b\u001a4vG\u0015#\u0010\u001as$\u0013\u0012v\u000e\u001b<=G\u000e0\u0004T5$\u0015\u0012\"L'\u00f4.3\t3\u0010\u0011s$\u0014A8\rT2#\u000e\f7\u0016\u0006<#\u000e\u0002v\r\u0012s9\u000f\u0000\"B\u001a2 \u0002O\u0004%$\u0002\u0016\u001c\u00f4.3\t7\u0016T#!\u0006\u00183\u0010T:>G\u000f9\u0016T<#\u000b\b8\u0007Z\f2#\u000e\f7\u0016\u0006<#\u000e\u0002x"};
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
                if (!DataFiles.exists(args[1])) {
                    sender.sendMessage(messages[9]);
                } else {
                    if (Animatronics.getInstance().looping.contains(args[1])) {
                        sender.sendMessage(messages[8]);
                    } else {
                        Player player = Bukkit.getServer().getPlayerExact(args[2]);
                        if (player == null) {
                            sender.sendMessage(messages[11]);
                        } else {
                            DataFile config = DataFiles.getConfig(args[1]);
                            List<String> positions = config.getStringList(messages[12] + args[1] + messages[1]);
                            if (positions.size()>1) {
                                ArmorStand stand = AnimatronicRegistry.createStand(args[1], true);
                                if (stand == null) {
                                    Animatronics.getConsole().sendMessage(messages[2]);
                                    sender.sendMessage(messages[7]);
                                } else {
                                    stand.setVisible(false);

                                    Animatronics.getInstance().spawnedEntities.add(stand);
                                    // Hide the entity from everyone except the target player
                                    for (Player p : Bukkit.getOnlinePlayers()) {
                                        if (!p.equals(player)) {
                                            Animatronics.getInstance().getListManager().hideEntity(p, stand);

                                        }
                                    }
                                    stand.setVisible(true);
                                    if (config.contains(messages[12] + args[1] + messages[4])){
                                        AnimatronicRegistry.runAnimation(stand, args[1], 1, true);
                                    }else {
                                        AnimatronicRegistry.runAnimation(stand, args[1], 1, true);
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
