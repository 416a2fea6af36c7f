// Stand-in of the Bukkit API for running the plug-in without a Minecraft server: only the members that are called.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import org.yaml.snakeyaml.Yaml;

public final class PluginDescriptionFile {
    private final Map<String, Object> map;

    @SuppressWarnings("unchecked")
    public PluginDescriptionFile(InputStream stream) {
        Object loaded = new Yaml().load(stream);
        if (!(loaded instanceof Map)) throw new IllegalArgumentException("plugin.yml is not a map");
        this.map = (Map<String, Object>) loaded;
        // Bukkit throws the checked InvalidDescriptionException and also requires version; this
        // stub throws IllegalArgumentException and lets version be absent.
        if (getName() == null || getMain() == null) throw new IllegalArgumentException("plugin.yml needs name and main");
    }

    public PluginDescriptionFile(String name, String version, String main) {
        this.map = new java.util.HashMap<>(Map.of("name", name, "version", version, "main", main));
    }

    public String getName() { return (String) map.get("name"); }
    public String getVersion() { return String.valueOf(map.get("version")); }
    public String getMain() { return (String) map.get("main"); }
    public String getFullName() { return getName() + " v" + getVersion(); }

    @SuppressWarnings("unchecked")
    public List<String> getDepend() {
        Object d = map.get("depend");
        return d == null ? Collections.emptyList() : (List<String>) d;
    }

    @SuppressWarnings("unchecked")
    public Map<String, Map<String, Object>> getCommands() {
        Object c = map.get("commands");
        return c == null ? Collections.emptyMap() : (Map<String, Map<String, Object>>) c;
    }
}
