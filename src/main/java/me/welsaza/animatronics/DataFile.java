/*
 * A YamlConfiguration bound to one file in the plug-in's data folder. The constructor loads the
 * file if it exists and puts this object in DataFiles.cache, so constructing the same name again
 * replaces the cached object. save and reload go through that file. The raw read and write bypass
 * the YAML model, and writeRaw reloads afterwards so the values in memory match the new text.
 */
package me.welsaza.animatronics;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.configuration.file.YamlConfiguration;

// One animatronic's YAML file, kept in DataFiles.cache once it is read.
public class DataFile extends YamlConfiguration {

    private final File file;

    public DataFile(String name) {
        this.file = new File(Animatronics.getInstance().getDataFolder() + DataFiles.KEYS[3], name + DataFiles.KEYS[1]);
        reload();
        DataFiles.cache.put(name, this);
    }

    public void save() {
        try {
            save(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void reload() {
        try {
            if (file.exists()) load(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public String getRawContents() throws IOException {
        return Files.readString(file.toPath(), StandardCharsets.UTF_8);
    }

    public void writeRaw(String text) {
        try {
            Files.writeString(file.toPath(), text, StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
        }
        reload();
    }

    // moves the value of an old key to its new key, as migrateLegacyData renames them
    public void moveKey(String to, String from) {
        // Nothing is saved here; when the old key is absent, the new key keeps whatever it had.
        if (!contains(from)) return;
        set(to, get(from));
        set(from, null);
    }
}
