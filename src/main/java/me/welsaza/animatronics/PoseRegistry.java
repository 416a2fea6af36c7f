package me.welsaza.animatronics;

import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.ArmorStand;

public class PoseRegistry {

    // fields
    
    public static HashMap<String, AnimatronicPose> poses;

    // load location from data file

    public static Location getLocation(String name) {
        return PoseRegistry.loadLocation(name, 1);
    }
    public static Location loadLocation(String animatronic, int index) {
        boolean wasBusy = DataFiles.busy;
        DataFile dataFile = DataFiles.getConfig(animatronic);
        if (!wasBusy) {
            if(dataFile==null) return null;
        }
        if (dataFile.contains(KEYS[4] + animatronic + "" + index + KEYS[0])) {
            return new Location(Bukkit.getWorld(dataFile.getString(KEYS[4] + animatronic + "" + index + KEYS[0])), dataFile.getDouble(KEYS[4] + animatronic + "" + index + KEYS[5]), dataFile.getDouble(KEYS[4] + animatronic + "" + index + KEYS[3]), dataFile.getDouble(KEYS[4] + animatronic + "" + index + KEYS[1]), (float) dataFile.getDouble(KEYS[4] + animatronic + "" + index + KEYS[6]), 0);
        } 
        else {
            return null;
        }
    }
    
    public static void applyPose(ArmorStand stand, String name, int index) {
        boolean wasBusy = DataFiles.busy;
        if(!wasBusy){
        if(poses.containsKey(name+KEYS[2]+index)) {poses.get(name+KEYS[2]+index).applyPose(stand);return;} 
        } else {
        poses.get(name+KEYS[2]+index).applyPose(stand);
        }
        new AnimatronicPose(name, index).applyPose(stand);
    }
    
    // string constants
    
    private static final String[] KEYS;
    
    static {
        String[] decoded = new String[7];
        int count = 0;
        String encoded = "kV\u0005goA\u0002k[\u0003fGI";
        int length = "kV\u0005goA\u0002k[\u0003fGI".length();
        char chunk = 6;
        int pos = -1;
        outer: while (true) {
            pos++;
            String part = encoded.substring(pos, pos + chunk);
            int stage = -1;
            while (true) {
                String value = decode(do_xor(part));
                switch (stage) {
                    case 0:
                        decoded[count++] = value;
                        if ((pos += chunk) < length) {
                            chunk = encoded.charAt(pos);
                            break;
                        }
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((pos += chunk) < length) {
                            chunk = encoded.charAt(pos);
                            continue outer;
                        }
                        // switch to the second encoded block
                        encoded = "kX\f$O\u0003xbQ,*O\u0003v-\u0002kY\u0004kX\u000bb";
                        length = "kX\f$O\u0003xbQ,*O\u0003v-\u0002kY\u0004kX\u000bb".length();
                        chunk = 2;
                        pos = -1;
                        break;
                }
                pos++;
                part = encoded.substring(pos, pos + chunk);
                stage = 0;
            }
        }
        KEYS = decoded;
        poses = new HashMap<String, AnimatronicPose>();
    }
    
    private static char[] do_xor(String text) {
        char[] char_array = text.toCharArray();
        if(char_array.length<2)char_array[0] ^= 0x5E;
        return char_array;
    }

    private static String decode(char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 7) {
                case 0:
                    key = 69;
                    break;
                case 1:
                    key = 33;
                    break;
                case 2:
                    key = 106;
                    break;
                case 3:
                    key = 21;
                    break;
                case 4:
                    key = 3;
                    break;
                case 5:
                    key = 37;
                    break;
                default:
                    key = 94;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
