package me.welsaza.animatronics.commands;

import java.util.List;

import me.welsaza.animatronics.Animatronics;
import me.welsaza.animatronics.AnimatronicRegistry;
import me.welsaza.animatronics.DataFile;
import me.welsaza.animatronics.DataFiles;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Player;

public class SetCommand2 implements SubCommand {

    private static final String[] mgs;

    // Message table: length-prefixed chunks, each one XOR-decoded
    static {
        String[] decoded = new String[12];
        int i = 0;
        String d = "\u00a5\buH\u0013\u001aul\u0002LA\u0002H{l\u0002BSV[fgKRT\u0017H`k\u0005F\u000e";
        int l = "\u00a5\buH\u0013\u001aul\u0002LA\u0002H{l\u0002BSV[fgKRT\u0017H`k\u0005F\u000e".length();
        char c = ' ';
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
                        d = "\u00a5\b`NV[zk\u0006@T\u0004Uzk\b\u0001N\u0013_pqKUW\u0019\u001arp\nLE\u0005\u001a`mKQL\u0017C:\b,\u0002OD\u001fYqq\u0004r\u0007@Y\u0006,\bIA\u001fT5V\u0003D\u0000\u0017Hym\u0019\u0001S\u0002[zfKNFV[z\"\nOI\u001b[`p\u0004OI\u0015\u001awm\u001eMDVT{vKCEV\\{w\u0005E\u000e\fc\u0005HM\u0017Nfm\u0005HCX'\u00a5\buH\u0013Hq\"\u0002R\u0000\u0018U4c\u0005HM\u0017Nfm\u0005HCVUr\"\u001fIA\u0002\u001azc\u0006D\u000e&\u00a5\buH\u001fI4c\u0005HM\u0017Nfm\u0005HCVSg\"\u001bMA\u000fSzeK@L\u0004_uf\u0012\u000f9\u00a5\buH\u0013\u001aup\u0006NRVI`c\u0005E\u0000\u0019\\4v\u0003HSV[zk\u0006@T\u0004Uzk\b\u0001C\u0019OxfKOO\u0002\u001avgKGO\u0003Tp,7\u00a5\buH\u001fI4c\u0005HM\u0017Nfm\u0005HCVSg\"\u0007NO\u0006SzeP\u0001T\u0003Hz\"\u0002USVV{m\u001b\u0001O\u0010\\4d\u0002SS\u0002\u0014H\u00a5\btS\u0017]q8K\u000eA\u0018Sy\"\u001bMA\u000f\u001a(l\nLEH\u001aOn\nRTV\\fc\u0006D}Z\u001a{pKRE\u001a_wvK@NV[zk\u0006@T\u0004Uzk\b\u0001F\u001fHgvE";
                        l = "\u00a5\b`NV[zk\u0006@T\u0004Uzk\b\u0001N\u0013_pqKUW\u0019\u001arp\nLE\u0005\u001a`mKQL\u0017C:\b,\u0002OD\u001fYqq\u0004r\u0007@Y\u0006,\bIA\u001fT5V\u0003D\u0000\u0017Hym\u0019\u0001S\u0002[zfKNFV[z\"\nOI\u001b[`p\u0004OI\u0015\u001awm\u001eMDVT{vKCEV\\{w\u0005E\u000e\fc\u0005HM\u0017Nfm\u0005HCX'\u00a5\buH\u0013Hq\"\u0002R\u0000\u0018U4c\u0005HM\u0017Nfm\u0005HCVUr\"\u001fIA\u0002\u001azc\u0006D\u000e&\u00a5\buH\u001fI4c\u0005HM\u0017Nfm\u0005HCVSg\"\u001bMA\u000fSzeK@L\u0004_uf\u0012\u000f9\u00a5\buH\u0013\u001aup\u0006NRVI`c\u0005E\u0000\u0019\\4v\u0003HSV[zk\u0006@T\u0004Uzk\b\u0001C\u0019OxfKOO\u0002\u001avgKGO\u0003Tp,7\u00a5\buH\u001fI4c\u0005HM\u0017Nfm\u0005HCVSg\"\u0007NO\u0006SzeP\u0001T\u0003Hz\"\u0002USVV{m\u001b\u0001O\u0010\\4d\u0002SS\u0002\u0014H\u00a5\btS\u0017]q8K\u000eA\u0018Sy\"\u001bMA\u000f\u001a(l\nLEH\u001aOn\nRTV\\fc\u0006D}Z\u001a{pKRE\u001a_wvK@NV[zk\u0006@T\u0004Uzk\b\u0001F\u001fHgvE".length();
                        c = '*';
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
        return mgs[3];
    }

    @Override
    public void execute(CommandSender sender, String[] args) {
        if (!Animatronics.getInstance().started) {
            sender.sendMessage(mgs[0]);
            return;
        }
        if (args.length >= 2) {
            if (!DataFiles.exists(args[1])) {
                sender.sendMessage(mgs[7]);
                return;
            }
            if (Animatronics.getInstance().looping.contains(args[1])) {
                sender.sendMessage(mgs[10]);
                return;
            }
            if (Animatronics.getInstance().playing.containsKey(args[1])) {
                sender.sendMessage(mgs[8]);
                return;
            }
            DataFile cfg = DataFiles.getConfig(args[1]);
            List<String> list = cfg.getStringList(mgs[6] + args[1] + mgs[2]);
            if (list.size() <= 1) {
                sender.sendMessage(mgs[1]);
                return;
            }
            if (args.length == 3 && !Animatronics.isInteger(args[2])) {
                sender.sendMessage(mgs[11]);
                return;
            }
            ArmorStand armorStand;
            if (cfg.contains(mgs[6] + args[1] + mgs[4])) {
                armorStand = AnimatronicRegistry.getStand(args[1]);
            } else {
                armorStand = AnimatronicRegistry.getStand(args[1]);
            }
            if (armorStand == null) {
                Animatronics.getConsole().sendMessage(mgs[5]);
                sender.sendMessage(mgs[9]);
                return;
            }
            if (args.length == 3) {
                Animatronics.getInstance().playing.put(args[1], Integer.valueOf(args[2]));
            } else {
                Animatronics.getInstance().playing.put(args[1], null);
            }
            if (cfg.contains(mgs[6] + args[1] + mgs[4])) {
                AnimatronicRegistry.startLinkedAnimation(armorStand, args[1], 1);
            } else {
                AnimatronicRegistry.runAnimation(armorStand, args[1], 1, false);
            }
            return;
        }
        if (sender instanceof Player && AnimatronicRegistry.selected.containsKey(sender)) {
            Animatronics.spawnStandVisible(AnimatronicRegistry.selected.get(sender), false);
            return;
        }
        sender.sendMessage(mgs[11]);
    }

    private static char[] prepare(String str) {
        char[] chars = str.toCharArray();
        if (chars.length < 2) chars[0] ^= 0x14;
        return chars;
    }

    private static String decode(char[] chars) {
        int size = chars.length;
        int i = 0;
        while (size > i) {
            int l = i % 7;
            char c = chars[i];
            chars[i++] = (char) (c ^ (l == 0 ? 0x2 : l == 1 ? 0x6B : l == 2 ? 0x21 : l == 3 ? 0x20 : l == 4 ? 0x76 : l == 5 ? 0x3A : 0x14));
        }
        return new String(chars).intern();
    }

}
