// Stand-in of the host server (CraftBukkit), in memory, for running the plug-in without Minecraft.
package org.bukkit.craftbukkit.v1_20_R3.inventory;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.meta.ItemMeta;

/** The meta of an item: name, lore, enchantments and flags; serialized as "==: ItemMeta". */
public class CraftMetaItem implements ItemMeta {
    private String displayName;
    private List<String> lore;
    private Map<Enchantment, Integer> enchants = new LinkedHashMap<>();
    private Set<ItemFlag> flags = EnumSet.noneOf(ItemFlag.class);

    public static ItemMeta forMaterial(Material material) {
        // Only a player head gets its own meta class and every other material gets plain meta,
        // unlike CraftBukkit, which has meta classes for many kinds of item.
        return material == Material.PLAYER_HEAD ? new CraftMetaSkull() : new CraftMetaItem();
    }

    @Override public boolean hasDisplayName() { return displayName != null; }
    @Override public String getDisplayName() { return displayName == null ? "" : displayName; }
    @Override public void setDisplayName(String name) { this.displayName = name; }
    @Override public boolean hasLore() { return lore != null && !lore.isEmpty(); }
    @Override public List<String> getLore() { return lore == null ? null : new ArrayList<>(lore); }
    @Override public void setLore(List<String> lore) { this.lore = lore == null ? null : new ArrayList<>(lore); }
    @Override public Map<Enchantment, Integer> getEnchants() { return new LinkedHashMap<>(enchants); }
    @Override public boolean removeEnchant(Enchantment e) { return enchants.remove(e) != null; }
    @Override public void addItemFlags(ItemFlag... f) { flags.addAll(List.of(f)); }
    @Override public void removeItemFlags(ItemFlag... f) { flags.removeAll(List.of(f)); }

    @Override
    public boolean addEnchant(Enchantment enchantment, int level, boolean ignoreLevelRestriction) {
        // The flag is ignored and any level is stored; CraftBukkit stores a level outside the
        // enchantment's range only when the flag is true and otherwise returns false. Returns true
        // unless the same level was already stored.
        return !Integer.valueOf(level).equals(enchants.put(enchantment, level));
    }

    protected String metaType() { return "UNSPECIFIC"; }

    /** Whether this meta holds nothing that a fresh one of its kind lacks. */
    public boolean isEmpty() { return serialize().equals(getClass() == CraftMetaSkull.class ? new CraftMetaSkull().serialize() : new CraftMetaItem().serialize()); }

    @Override
    public Map<String, Object> serialize() {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("meta-type", metaType());
        if (displayName != null) out.put("display-name", displayName);
        if (hasLore()) out.put("lore", new ArrayList<>(lore));
        if (!enchants.isEmpty()) {
            Map<String, Object> e = new LinkedHashMap<>();
            enchants.forEach((k, v) -> e.put(k.getKey(), v));
            out.put("enchants", e);
        }
        if (!flags.isEmpty()) out.put("ItemFlags", flags.stream().map(Enum::name).sorted().toList());
        return out;
    }

    @SuppressWarnings("unchecked")
    public static ItemMeta deserialize(Map<String, Object> args) {
        CraftMetaItem meta = "SKULL".equals(args.get("meta-type")) ? CraftMetaSkull.read(args) : new CraftMetaItem();
        meta.displayName = (String) args.get("display-name");
        if (args.get("lore") instanceof List<?> l) meta.lore = new ArrayList<>((List<String>) l);
        if (args.get("enchants") instanceof Map<?, ?> e) e.forEach((k, v) -> meta.enchants.put(Enchantment.getByKey((String) k), ((Number) v).intValue()));
        if (args.get("ItemFlags") instanceof List<?> f) f.forEach(n -> meta.flags.add(ItemFlag.valueOf((String) n)));
        return meta;
    }

    @Override
    public CraftMetaItem clone() {
        try {
            CraftMetaItem copy = (CraftMetaItem) super.clone();
            copy.lore = lore == null ? null : new ArrayList<>(lore);
            copy.enchants = new LinkedHashMap<>(enchants);
            copy.flags = flags.isEmpty() ? EnumSet.noneOf(ItemFlag.class) : EnumSet.copyOf(flags);
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
