// Stand-in of the Bukkit API for running the plug-in without a Minecraft server: only the members that are called.
package org.bukkit.enchantments;

public final class Enchantment {
    public static final Enchantment DAMAGE_ALL = new Enchantment("sharpness");
    private final String key;

    private Enchantment(String key) { this.key = key; }

    public String getKey() { return key; }

    /**
     * Knows only sharpness, by a plain string key.
     */
    public static Enchantment getByKey(String key) { return DAMAGE_ALL.key.equals(key) ? DAMAGE_ALL : null; }

    @Override
    public String toString() { return "Enchantment[" + key + "]"; }
}
