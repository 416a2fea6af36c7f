package me.welsaza.animatronics;

import com.google.common.io.Files;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.configuration.ConfigurationSection;

public class DataFiles {

    //  main files field

     static HashMap<String, DataFile> cache;
     public static boolean busy = false;

    // obtain a data file, cached or newly created

    public static DataFile getConfig(String name) {
        if (!busy) {
            if (!cache.containsKey(name)) {
                return new DataFile(name);
            }
        }
        return cache.get(name);
    }

    // functions for program manipulation with data files
    
    public static boolean exists(String fileName) {
        return new File(Animatronics.getInstance().getDataFolder() + KEYS[3], fileName+ KEYS[1]).exists();
    }
    
    public static void delete(String fileName) {
        boolean wasBusy = busy;
        File fl = new File(Animatronics.getInstance().getDataFolder() + KEYS[3], fileName+ KEYS[1]);
        if(wasBusy) return;
        if(!fl.delete()) Bukkit.getLogger().info(KEYS[0]);
        cache.remove(fileName);
    }
    
    public static Boolean isCached(String fileName) {
       return cache.containsKey(fileName);
    }
    
    public static File[] listDataFiles() {
        return new File(Animatronics.getInstance().getDataFolder() + KEYS[3]).listFiles();
    }
    
    public static ArrayList<String> listNames(boolean arrange) {
        ArrayList<String> list = new ArrayList<>();
        boolean wasBusy = busy;
        File[] files = listDataFiles();
        if(arrange)
            Arrays.sort(files, new LastModifiedComparator());
        else
            Arrays.sort(files);
        for (File f: files) {
            if(wasBusy) break;
            list.add(f.getName().replace(KEYS[1], ""));
        }
        return list;
    }
    

    public static Date lastModified(String fileName) {
        File file = new File(Animatronics.getInstance().getDataFolder() + KEYS[3], fileName+ KEYS[1]);
        return new Date(file.lastModified() );
    }

    public static void rename(String fileName, String newName){
        File file1 = new File(Animatronics.getInstance().getDataFolder() + KEYS[3], fileName+ KEYS[1]);
        File file2 = new File(Animatronics.getInstance().getDataFolder() + KEYS[3], newName+ KEYS[1]);
        try {Files.copy(file1, file2);} catch (IOException e) {e.printStackTrace(); return;}
        file1.delete();
        cache.remove(fileName);
        cache.remove(newName);
        DataFile file = getConfig(newName);
        ConfigurationSection section = file.getConfigurationSection(KEYS[2] + fileName);
        file.set(KEYS[2] + fileName, null);
        moveFrames(file, fileName, newName);
        file.set(KEYS[2] + newName, section);
        file.save();
    }

    public static void copy(String fileName, String newName){
        File file1 = new File(Animatronics.getInstance().getDataFolder() + KEYS[3], fileName+ KEYS[1]);
        File file2 = new File(Animatronics.getInstance().getDataFolder() + KEYS[3], newName+ KEYS[1]);
        try {Files.copy(file1, file2);} catch (IOException e) {e.printStackTrace(); return;}
        cache.remove(newName);
        DataFile file = getConfig(newName);
        ConfigurationSection section = file.getConfigurationSection(KEYS[2] + fileName);
        file.set(KEYS[2] + fileName, null);
        moveFrames(file, fileName, newName);
        file.set(KEYS[2] + newName, section);
        file.save();
    }
    
    
    // the frames stand beside the animatronic's section, under its name and their number; all are taken out before any is put back
    private static void moveFrames(DataFile file, String fileName, String newName) {
        ConfigurationSection root = file.getConfigurationSection(KEYS[2].substring(0, KEYS[2].length() - 1));
        HashMap<String, Object> frames = new HashMap<>();
        for (String key : root.getKeys(false)) {
            if (key.startsWith(fileName) && key.substring(fileName.length()).matches("[0-9]+")) {
                frames.put(key.substring(fileName.length()), root.get(key));
                file.set(KEYS[2] + key, null);
            }
        }
        frames.forEach((number, frame) -> file.set(KEYS[2] + newName + number, frame));
    }

     // string constants
     
     static final String[] KEYS;
     
     static {
        String[] decoded = new String[4];
        int count = 0;
        String encoded = "Zy\u0014E2\u0001~vbAM3MumsAHvEqmwAO?Mu\u00047o\fE\fxx\bD7Ubvx\bJx";
        int length = "Zy\u0014E2\u0001~vbAM3MumsAHvEqmwAO?Mu\u00047o\fE\fxx\bD7Ubvx\bJx".length();
        char chunk = 28;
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
                        encoded = "6w\u000f@;@dpy\u000fZy";
                        length = "6w\u000f@;@dpy\u000fZy".length();
                        chunk = 12;
                        pos = -1;
                        break;
                }
                pos++;
                part = encoded.substring(pos, pos + chunk);
                stage = 0;
            }
        }
        KEYS = decoded;
        cache = new HashMap<String, DataFile>();
    }

    private static char[] do_xor(String text) {
        char[] char_array = text.toCharArray();
        if(char_array.length<2)char_array[0] ^= 0x10;
        return char_array;
    }

    private static String decode(char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 7) {
                case 0:
                    key = 25;
                    break;
                case 1:
                    key = 22;
                    break;
                case 2:
                    key = 97;
                    break;
                case 3:
                    key = 41;
                    break;
                case 4:
                    key = 86;
                    break;
                case 5:
                    key = 33;
                    break;
                default:
                    key = 16;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
