// Stand-in of the Bukkit API for running the plug-in without a Minecraft server: only the members that are called.
package org.bukkit.configuration.serialization;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/** Turns the maps that a YAML file holds under the key "==" back into objects. */
public final class ConfigurationSerialization {
    public static final String SERIALIZED_TYPE_KEY = "==";
    private static final Map<String, Class<? extends ConfigurationSerializable>> ALIASES = new HashMap<>();

    static {
        registerClass(org.bukkit.craftbukkit.v1_20_R3.inventory.CraftMetaItem.class, "ItemMeta");
    }

    private ConfigurationSerialization() {}

    public static void registerClass(Class<? extends ConfigurationSerializable> clazz, String alias) {
        ALIASES.put(alias, clazz);
    }

    public static String getAlias(Class<?> clazz) {
        for (Map.Entry<String, Class<? extends ConfigurationSerializable>> e : ALIASES.entrySet()) {
            if (e.getValue() == clazz) return e.getKey();
        }
        return clazz.getName();
    }

    public static ConfigurationSerializable deserializeObject(Map<String, ?> args) {
        String alias = (String) args.get(SERIALIZED_TYPE_KEY);
        try {
            Class<?> clazz = ALIASES.containsKey(alias) ? ALIASES.get(alias) : Class.forName(alias);
            // Tries only a static deserialize(Map) and throws on failure; Bukkit also tries
            // valueOf(Map) and a Map constructor, and returns null on failure.
            Method method = clazz.getMethod("deserialize", Map.class);
            return (ConfigurationSerializable) method.invoke(null, args);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot deserialize " + alias, e);
        }
    }
}
