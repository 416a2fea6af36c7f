// Stand-in of the host server (CraftBukkit), in memory, for running the plug-in without Minecraft.
package org.bukkit.craftbukkit.v1_20_R3.entity;

import java.util.Map;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_20_R3.CraftServer;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.EntityType;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.EulerAngle;

/** An armor stand; it is its own equipment, as the slots of both are the same. */
public class CraftArmorStand extends CraftEntity implements ArmorStand, EntityEquipment {
    private EulerAngle head = EulerAngle.ZERO, body = EulerAngle.ZERO, leftArm = new EulerAngle(Math.toRadians(-10), 0, Math.toRadians(-10)),
            rightArm = new EulerAngle(Math.toRadians(-15), 0, Math.toRadians(10)), leftLeg = new EulerAngle(Math.toRadians(-1), 0, Math.toRadians(-1)),
            rightLeg = new EulerAngle(Math.toRadians(1), 0, Math.toRadians(1));
    private final ItemStack[] items = new ItemStack[6];
    private boolean visible = true, small, gravity = true, arms;

    public CraftArmorStand(CraftServer server, Location location) { super(server, location); }

    private ItemStack get(int slot) { return items[slot] == null ? new ItemStack(Material.AIR) : items[slot].clone(); }

    private void set(int slot, ItemStack item) { items[slot] = item == null ? null : item.clone(); }

    /** The server's own entity object, as reflection reaches it on a real server. */
    public CraftArmorStand getHandle() { return this; }

    /**
     * On CraftBukkit getHandle returns the server's internal entity, not the Bukkit wrapper; here
     * it returns the stand itself, so this method sits on the stand and only teleports it to the
     * given place and rotation in its current world.
     */
    public void setPositionRotation(double x, double y, double z, float yaw, float pitch) {
        teleport(new Location(getWorld(), x, y, z, yaw, pitch));
    }

    @Override public EntityType getType() { return EntityType.ARMOR_STAND; }
    /**
     * CraftBukkit returns a separate equipment object; here the stand itself is returned, so
     * equipment setters and the stand's own setters share one item array.
     */
    @Override public EntityEquipment getEquipment() { return this; }
    @Override public EulerAngle getHeadPose() { return head; }
    @Override public void setHeadPose(EulerAngle pose) { head = pose; }
    @Override public EulerAngle getBodyPose() { return body; }
    @Override public void setBodyPose(EulerAngle pose) { body = pose; }
    @Override public EulerAngle getLeftArmPose() { return leftArm; }
    @Override public void setLeftArmPose(EulerAngle pose) { leftArm = pose; }
    @Override public EulerAngle getRightArmPose() { return rightArm; }
    @Override public void setRightArmPose(EulerAngle pose) { rightArm = pose; }
    @Override public EulerAngle getLeftLegPose() { return leftLeg; }
    @Override public void setLeftLegPose(EulerAngle pose) { leftLeg = pose; }
    @Override public EulerAngle getRightLegPose() { return rightLeg; }
    @Override public void setRightLegPose(EulerAngle pose) { rightLeg = pose; }
    @Override public ItemStack getHelmet() { return get(0); }
    @Override public void setHelmet(ItemStack item) { set(0, item); }
    @Override public ItemStack getChestplate() { return get(1); }
    @Override public void setChestplate(ItemStack item) { set(1, item); }
    @Override public ItemStack getLeggings() { return get(2); }
    @Override public void setLeggings(ItemStack item) { set(2, item); }
    @Override public ItemStack getBoots() { return get(3); }
    @Override public void setBoots(ItemStack item) { set(3, item); }
    @Override public ItemStack getItemInHand() { return get(4); }
    @Override public ItemStack getItemInMainHand() { return get(4); }
    @Override public void setItemInMainHand(ItemStack item) { set(4, item); }
    @Override public ItemStack getItemInOffHand() { return get(5); }
    @Override public void setItemInOffHand(ItemStack item) { set(5, item); }
    @Override public void setItemInHand(ItemStack item) { set(4, item); }
    @Override public boolean isVisible() { return visible; }
    @Override public void setVisible(boolean visible) { this.visible = visible; }
    @Override public boolean isSmall() { return small; }
    @Override public void setSmall(boolean small) { this.small = small; }
    @Override public boolean hasGravity() { return gravity; }
    @Override public void setGravity(boolean gravity) { this.gravity = gravity; }
    @Override public boolean hasArms() { return arms; }
    @Override public void setArms(boolean arms) { this.arms = arms; }

    private static String deg(EulerAngle a) {
        return String.format(java.util.Locale.ROOT, "%.0f,%.0f,%.0f", Math.toDegrees(a.getX()), Math.toDegrees(a.getY()), Math.toDegrees(a.getZ()));
    }

    /** One line for the console: where it is, its pose in degrees and its items. */
    public String describe() {
        Location l = getLocation();
        StringBuilder sb = new StringBuilder(String.format(java.util.Locale.ROOT, "%s name=%s at %s %.2f %.2f %.2f yaw=%.1f head=%s body=%s larm=%s rarm=%s lleg=%s rleg=%s",
                getUniqueId().toString().substring(0, 8), getCustomName(), l.getWorld().getName(), l.getX(), l.getY(), l.getZ(), l.getYaw(),
                deg(head), deg(body), deg(leftArm), deg(rightArm), deg(leftLeg), deg(rightLeg)));
        String[] slots = {"helmet", "chest", "legs", "boots", "hand", "offhand"};
        for (int i = 0; i < 6; i++) {
            if (items[i] == null || items[i].getType() == Material.AIR) continue;
            sb.append(' ').append(slots[i]).append('=').append(items[i].getType());
            // a skull's texture, as its serialized profile holds it
            if (items[i].hasItemMeta() && items[i].getItemMeta().serialize().get("skull-owner") instanceof Map<?, ?> owner
                    && owner.get("properties") instanceof Map<?, ?> properties) sb.append(properties.values());
        }
        if (!visible) sb.append(" invisible");
        if (small) sb.append(" small");
        if (!isValid()) sb.append(isDead() ? " removed" : " in-unloaded-chunk");
        return sb.toString();
    }
}
