package me.welsaza.animatronics.commands;

import java.util.List;

import me.welsaza.animatronics.Animatronics;
import me.welsaza.animatronics.AnimatronicRegistry;
import me.welsaza.animatronics.DataFile;
import me.welsaza.animatronics.DataFiles;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Player;

public class EnableCommand implements SubCommand {

    private static final String[] mgs;

    // Message table: length-prefixed chunks, each one XOR-decoded
    static {
        String[] decoded = new String[10];
        int i = 0;
        String d = "\u00aa}\u001ee8kL\u007fs%\u007f}8Ylp.-2-\ryv#~}*Cds+y/$Cd}jn2>Ai>$b)kOh>,b(%I#>j-}k\r->j-}k\r->j-}k\r->j-}k\r->j-}k\r->j>\u00aa}\u001f~<,H7>el3\"@-l/{89^h>vc<&H32jb/k^hr/n)kLc>+c4&Lyl%c4(\rkw8~)e \u00aa}\u001ee8kLcw'l)9Bcw)~}*_h>9y<9Ydp-#'\u00aa}\u001ee89H-w9-3$\rlp#`<?_bp#n}$K-j\"l)kCls/#\flp#`<?_bp#ns%\u00aa}\u001ee48\rlp#`<?_bp#n}#L~>$b}-_ls/~}2Hy0\b#w$i4(H~7\u00aa}\u001ee48\rlp#`<?_bp#n}\"^-r%b-\"Cj%jy(9C-w>~}'Bbnjb;-\rkw8~)e";
        int l = "\u00aa}\u001ee8kL\u007fs%\u007f}8Ylp.-2-\ryv#~}*Cds+y/$Cd}jn2>Ai>$b)kOh>,b(%I#>j-}k\r->j-}k\r->j-}k\r->j-}k\r->j-}k\r->j>\u00aa}\u001f~<,H7>el3\"@-l/{89^h>vc<&H32jb/k^hr/n)kLc>+c4&Lyl%c4(\rkw8~)e \u00aa}\u001ee8kLcw'l)9Bcw)~}*_h>9y<9Ydp-#'\u00aa}\u001ee89H-w9-3$\rlp#`<?_bp#n}$K-j\"l)kCls/#\flp#`<?_bp#ns%\u00aa}\u001ee48\rlp#`<?_bp#n}#L~>$b}-_ls/~}2Hy0\b#w$i4(H~7\u00aa}\u001ee48\rlp#`<?_bp#n}\"^-r%b-\"Cj%jy(9C-w>~}'Bbnjb;-\rkw8~)e".length();
        char c = '^';
        int k = -1;
        outer:
        while (true) {
            k++;
            String ss0 = d.substring(k, k + c);
            int n = -1;
            while (true) {
                String s1 = decode(prepare(ss0));
                switch (n) {
                    case 0:
                        decoded[i++] = s1;
                        if ((k += c) < l) {
                            c = d.charAt(k);
                            break;
                        }
                        break outer;
                    default:
                        decoded[i++] = s1;
                        if ((k += c) < l) {
                            c = d.charAt(k);
                            continue outer;
                        }
                        d = "\u00aa}\u001ee48\rlp#`<?_bp#n}\"^-n&l$\"Cj>+a/.Ligd\u0007\u007f{<h/8H";
                        l = "\u00aa}\u001ee48\rlp#`<?_bp#n}\"^-n&l$\"Cj>+a/.Ligd\u0007\u007f{<h/8H".length();
                        c = '&';
                        k = -1;
                        break;
                }
                k++;
                ss0 = d.substring(k, k + c);
                n = 0;
            }
        }
        mgs = decoded;
    }

    @Override
    public String getName() {
        return mgs[9];
    }

    @Override
    public void execute(CommandSender sender, String[] args) {
        if (!Animatronics.getInstance().started) {
            sender.sendMessage(mgs[2]);
            return;
        }
        if (args.length == 2) {
            if (!DataFiles.exists(args[1])) {
                sender.sendMessage(mgs[3]);
                return;
            }
            if (Animatronics.getInstance().looping.contains(args[1])) {
                sender.sendMessage(mgs[7]);
                return;
            }
            if (Animatronics.getInstance().playing.containsKey(args[1])) {
                sender.sendMessage(mgs[8]);
                return;
            }
            DataFile cfg = DataFiles.getConfig(args[1]);
            List<String> list = cfg.getStringList(mgs[4] + args[1] + mgs[6]);
            if (list.size() >= 1) {
                ArmorStand armorStand = AnimatronicRegistry.getStand(args[1]);
                if (armorStand == null) {
                    Animatronics.getConsole().sendMessage(mgs[0]);
                    sender.sendMessage(ChatColor.RED + mgs[0]);
                    return;
                }
                Animatronics.getInstance().playing.put(args[1], null);
                AnimatronicRegistry.runReverseAnimation(armorStand, args[1], list.size(), false);
            } else {
                sender.sendMessage(mgs[5]);
            }
            return;
        }
        if (sender instanceof Player && AnimatronicRegistry.selected.containsKey(sender)) {
            Animatronics.spawnStandVisible(AnimatronicRegistry.selected.get(sender), true);
            return;
        }
        sender.sendMessage(mgs[1]);
    }

    private static char[] prepare(String str) {
        char[] chars = str.toCharArray();
        if (chars.length < 2) chars[0] ^= 0x2D;
        return chars;
    }

    private static String decode(char[] chars) {
        int size = chars.length;
        int i = 0;
        while (size > i) {
            int l = i % 7;
            char c = chars[i];
            chars[i++] = (char) (c ^ (l == 0 ? 0xD : l == 1 ? 0x1E : l == 2 ? 0x4A : l == 3 ? 0xD : l == 4 ? 0x5D : l == 5 ? 0x4B : 0x2D));
        }
        return new String(chars).intern();
    }

}
