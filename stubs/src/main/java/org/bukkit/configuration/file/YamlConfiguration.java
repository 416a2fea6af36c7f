// Stand-in of the Bukkit API for running the plug-in without a Minecraft server: only the members that are called.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.bukkit.Bukkit;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.MemorySection;
import org.bukkit.configuration.serialization.ConfigurationSerializable;
import org.bukkit.configuration.serialization.ConfigurationSerialization;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.SafeConstructor;
import org.yaml.snakeyaml.representer.Representer;

/** YAML files on snakeyaml: sections become maps, serializable objects maps with "==". */
public class YamlConfiguration extends FileConfiguration {
    private final YamlConfigurationOptions options = new YamlConfigurationOptions();

    public YamlConfigurationOptions options() { return options; }

    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        if (file.exists()) {
            try {
                config.load(file);
            } catch (IOException | RuntimeException e) {
                if (Bukkit.getServer() != null) Bukkit.getLogger().severe("Cannot load " + file + ": " + e);
            }
        }
        return config;
    }

    public static YamlConfiguration loadConfiguration(Reader reader) {
        YamlConfiguration config = new YamlConfiguration();
        try (reader) {
            StringBuilder sb = new StringBuilder();
            char[] buf = new char[4096];
            for (int n; (n = reader.read(buf)) > 0; ) sb.append(buf, 0, n);
            config.loadFromString(sb.toString());
        } catch (IOException e) {
            // A read failure throws here, unlike Bukkit, which logs it and returns the config; a
            // YAML syntax error escapes as snakeyaml's exception rather than being logged.
            throw new IllegalArgumentException(e);
        }
        return config;
    }

    private static Yaml yaml() {
        DumperOptions dump = new DumperOptions();
        dump.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        dump.setIndent(2);
        LoaderOptions load = new LoaderOptions();
        load.setMaxAliasesForCollections(Integer.MAX_VALUE);
        return new Yaml(new SafeConstructor(load), new Representer(dump), dump, load);
    }

    @Override
    public String saveToString() {
        // Writes the missing defaults into this config itself before dumping, so saving changes
        // its contents; Bukkit only adds them to the values it returns.
        if (options.copyDefaults() && defaults != null) {
            for (Map.Entry<String, Object> e : defaults.getValues(true).entrySet()) {
                if (!(e.getValue() instanceof ConfigurationSection) && !isSet(e.getKey())) set(e.getKey(), e.getValue());
            }
        }
        StringBuilder out = new StringBuilder();
        if (options.header() != null) {
            for (String line : options.header().split("\n", -1)) out.append("# ").append(line).append('\n');
        }
        Map<String, Object> tree = toPlain(this);
        if (!tree.isEmpty()) out.append(yaml().dump(tree));
        return out.toString();
    }

    private static Map<String, Object> toPlain(ConfigurationSection section) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : section.getValues(false).entrySet()) out.put(e.getKey(), plain(e.getValue()));
        return out;
    }

    private static Object plain(Object value) {
        if (value instanceof ConfigurationSection s) return toPlain(s);
        if (value instanceof ConfigurationSerializable s) {
            Map<String, Object> out = new LinkedHashMap<>();
            out.put(ConfigurationSerialization.SERIALIZED_TYPE_KEY, ConfigurationSerialization.getAlias(s.getClass()));
            for (Map.Entry<String, Object> e : s.serialize().entrySet()) out.put(e.getKey(), plain(e.getValue()));
            return out;
        }
        if (value instanceof Map<?, ?> m) {
            Map<String, Object> out = new LinkedHashMap<>();
            for (Map.Entry<?, ?> e : m.entrySet()) out.put(String.valueOf(e.getKey()), plain(e.getValue()));
            return out;
        }
        if (value instanceof List<?> l) {
            List<Object> out = new ArrayList<>();
            for (Object o : l) out.add(plain(o));
            return out;
        }
        return value;
    }

    @Override
    public void loadFromString(String contents) {
        map.clear();
        Object loaded = yaml().load(contents);
        if (loaded == null) return;
        // Throws IllegalArgumentException where Bukkit throws the checked
        // InvalidConfigurationException with the same message.
        if (!(loaded instanceof Map<?, ?> root)) throw new IllegalArgumentException("Top level is not a Map.");
        fill(this, root);
    }

    private static void fill(MemorySection section, Map<?, ?> values) {
        for (Map.Entry<?, ?> e : values.entrySet()) {
            String key = String.valueOf(e.getKey());
            if (e.getValue() instanceof Map<?, ?> m && !m.containsKey(ConfigurationSerialization.SERIALIZED_TYPE_KEY)) {
                fill((MemorySection) section.createSection(key), m);
            } else {
                section.set(key, revive(e.getValue()));
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static Object revive(Object value) {
        if (value instanceof Map<?, ?> m) {
            Map<String, Object> out = new LinkedHashMap<>();
            for (Map.Entry<?, ?> e : m.entrySet()) out.put(String.valueOf(e.getKey()), revive(e.getValue()));
            return out.containsKey(ConfigurationSerialization.SERIALIZED_TYPE_KEY) ? ConfigurationSerialization.deserializeObject(out) : out;
        }
        if (value instanceof List<?> l) {
            List<Object> out = new ArrayList<>();
            for (Object o : l) out.add(revive(o));
            return out;
        }
        return value;
    }
}
