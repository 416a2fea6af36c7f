// Stand-in of the Bukkit API for running the plug-in without a Minecraft server: only the members that are called.
package org.bukkit.inventory;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import org.bukkit.Material;
import org.bukkit.configuration.serialization.ConfigurationSerializable;
import org.bukkit.craftbukkit.v1_20_R3.inventory.CraftMetaItem;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack implements ConfigurationSerializable, Cloneable {
    private Material type;
    private int amount;
    private short durability;
    private ItemMeta meta;

    public ItemStack(Material type) { this(type, 1); }

    public ItemStack(Material type, int amount) { this(type, amount, (short) 0); }

    public ItemStack(Material type, int amount, short damage) {
        this.type = type;
        this.amount = amount;
        this.durability = damage;
    }

    public Material getType() { return type; }
    public void setType(Material type) { this.type = type; }
    public int getAmount() { return amount; }
    public void setAmount(int amount) { this.amount = amount; }
    public short getDurability() { return durability; }
    public void setDurability(short durability) { this.durability = durability; }

    public ItemMeta getItemMeta() {
        if (type == Material.AIR) return null;
        return meta == null ? CraftMetaItem.forMaterial(type) : meta.clone();
    }

    public boolean hasItemMeta() { return meta != null && !((CraftMetaItem) meta).isEmpty(); }

    /**
     * Always accepts and returns true, unlike Bukkit, which returns false when the meta does not
     * apply to the item's material.
     */
    public boolean setItemMeta(ItemMeta meta) {
        this.meta = meta == null ? null : meta.clone();
        return true;
    }

    /**
     * On AIR getItemMeta gives null, so this throws NullPointerException, unlike Bukkit, which
     * does nothing.
     */
    public void addUnsafeEnchantment(Enchantment enchantment, int level) {
        ItemMeta m = getItemMeta();
        m.addEnchant(enchantment, level, true);
        setItemMeta(m);
    }

    /**
     * On AIR this also throws NullPointerException, where Bukkit returns 0.
     */
    public int removeEnchantment(Enchantment enchantment) {
        ItemMeta m = getItemMeta();
        Integer level = m.getEnchants().get(enchantment);
        m.removeEnchant(enchantment);
        setItemMeta(m);
        return level == null ? 0 : level;
    }

    public boolean isSimilar(ItemStack other) {
        if (other == null) return false;
        if (other == this) return true;
        return type == other.type && durability == other.durability && hasItemMeta() == other.hasItemMeta()
                && (!hasItemMeta() || meta.serialize().equals(other.meta.serialize()));
    }

    @Override
    public boolean equals(Object o) { return o instanceof ItemStack i && i.amount == amount && isSimilar(i); }

    /**
     * Meta is left out of the hash here, while Bukkit's ItemStack hash includes it.
     */
    @Override
    public int hashCode() { return Objects.hash(type, amount, durability); }

    @Override
    public ItemStack clone() {
        ItemStack copy = new ItemStack(type, amount, durability);
        copy.setItemMeta(meta);
        return copy;
    }

    @Override
    public Map<String, Object> serialize() {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("v", 3700);
        out.put("type", type.name());
        if (amount != 1) out.put("amount", amount);
        if (durability != 0) out.put("damage", durability);
        if (hasItemMeta()) out.put("meta", meta);
        return out;
    }

    public static ItemStack deserialize(Map<String, Object> args) {
        ItemStack item = new ItemStack(Material.valueOf((String) args.get("type")),
                args.containsKey("amount") ? ((Number) args.get("amount")).intValue() : 1,
                args.containsKey("damage") ? ((Number) args.get("damage")).shortValue() : 0);
        if (args.get("meta") instanceof ItemMeta m) item.setItemMeta(m);
        return item;
    }

    @Override
    public String toString() {
        return "ItemStack{" + type.name() + " x " + amount + (hasItemMeta() ? ", " + meta.serialize() : "") + "}";
    }
}
