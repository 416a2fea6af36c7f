// Stand-in of the Bukkit API for running the plug-in without a Minecraft server: only the members that are called.
package org.bukkit.entity;

import org.bukkit.inventory.ItemStack;
import org.bukkit.util.EulerAngle;

/**
 * Declares only the armor stand members the plug-in calls; Bukkit's interface has more, such as
 * marker and base plate settings.
 */
public interface ArmorStand extends LivingEntity {
    EulerAngle getHeadPose();
    void setHeadPose(EulerAngle pose);
    EulerAngle getBodyPose();
    void setBodyPose(EulerAngle pose);
    EulerAngle getLeftArmPose();
    void setLeftArmPose(EulerAngle pose);
    EulerAngle getRightArmPose();
    void setRightArmPose(EulerAngle pose);
    EulerAngle getLeftLegPose();
    void setLeftLegPose(EulerAngle pose);
    EulerAngle getRightLegPose();
    void setRightLegPose(EulerAngle pose);
    ItemStack getHelmet();
    void setHelmet(ItemStack item);
    ItemStack getChestplate();
    void setChestplate(ItemStack item);
    ItemStack getLeggings();
    void setLeggings(ItemStack item);
    ItemStack getBoots();
    void setBoots(ItemStack item);
    ItemStack getItemInHand();
    void setItemInHand(ItemStack item);
    boolean isVisible();
    void setVisible(boolean visible);
    boolean isSmall();
    void setSmall(boolean small);
    boolean hasGravity();
    void setGravity(boolean gravity);
    boolean hasArms();
    void setArms(boolean arms);
}
