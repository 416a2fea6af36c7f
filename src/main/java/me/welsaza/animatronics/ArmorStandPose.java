package me.welsaza.animatronics;

import org.bukkit.Location;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.ArmorStand;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.EulerAngle;

public class ArmorStandPose {
  public String name;
  int fromIndex;
  int toIndex;
  int period;
  ArmorStand armorStand;
  Location location;
  float yaw;
  EulerAngle rightLegPose;
  EulerAngle leftLegPose;
  EulerAngle rightArmPose;
  EulerAngle leftArmPose;
  EulerAngle bodyPose;
  EulerAngle headPose;
  Location anchor;
  ItemStack helmet = null;
  ItemStack chestplate = null;
  ItemStack leggings = null;
  ItemStack boots = null;
  ItemStack mainHand = null;
  ItemStack offHand = null;
  private static final String[] decodedStrings;

  // Unpacks the string table: length-prefixed chunks, each run through both decoders
  static {
    String[] strings = new String[27];
    int count = 0;
    String packed = "Vf2$\rT404I_\u0004\bx2(I\u0011";
    int packedLength = "Vf2$\rT404I_\u0004\bx2(I\u0011".length();
    char chunkLength = '\u0004';
    int position = -1;
    outer:
    while (true) {
      position++;
      String chunk = packed.substring(position, position + chunkLength);
      int pass = -1;
      while (true) {
        String decoded = decodeChars(toXorChars(chunk));
        switch (pass) {
          case 0:
            strings[count++] = decoded;
            if ((position += chunkLength) < packedLength) {
              chunkLength = packed.charAt(position);
              break;
            }
            decodedStrings = strings;
            break outer;
          default:
            strings[count++] = decoded;
            if ((position += chunkLength) < packedLength) {
              chunkLength = packed.charAt(position);
              continue outer;
            }
            packed = "V|7%\u0004Vf2&\u000bT4?9KK\u0019\u0016s a\u0004Vf?&\nT4<:Jd\u0011\u0016pn\u0004Vx2%\u0004Vx?&\u0005T4'3\u0011\u0004V|7&\bT413CX\u0003E\u0004Vx2$\u0004Vv7&\tT4;9@A\u0015\f)\u0004Vf?$\u000bT4>=EB8\u0019z7a\u0004Vv7%\u0004V|7$\f\u0019z:1MX\u0002\u0017z:?\u0002\u0004Vv7$\u0004Vf2%\u0004Vx2&\u00149f>3^\u007f\u0004\u0019z7\fC_\u0015\u0003r!3A\u0011\u0004Vf?%\u0004Vx?%\u0004Vx?$";
            packedLength = "V|7%\u0004Vf2&\u000bT4?9KK\u0019\u0016s a\u0004Vf?&\nT4<:Jd\u0011\u0016pn\u0004Vx2%\u0004Vx?&\u0005T4'3\u0011\u0004V|7&\bT413CX\u0003E\u0004Vx2$\u0004Vv7&\tT4;9@A\u0015\f)\u0004Vf?$\u000bT4>=EB8\u0019z7a\u0004Vv7%\u0004V|7$\f\u0019z:1MX\u0002\u0017z:?\u0002\u0004Vv7$\u0004Vf2%\u0004Vx2&\u00149f>3^\u007f\u0004\u0019z7\fC_\u0015\u0003r!3A\u0011\u0004Vf?%\u0004Vx?%\u0004Vx?$".length();
            chunkLength = '\u0004';
            position = -1;
            break;
        }
        position++;
        chunk = packed.substring(position, position + chunkLength);
        pass = 0;
      }
    }
  }

  public ArmorStandPose(ArmorStand armorStand, String name, int fromIndex, int toIndex, int period, Location location, float yaw) {
    this.name = name;
    this.fromIndex = fromIndex;
    this.toIndex = toIndex;
    this.period = period;
    this.armorStand = armorStand;
    this.location = location;
    this.yaw = yaw;
    this.loadConfig();
  }

  @Override
  public String toString() {
    return decodedStrings[23] + this.fromIndex + decodedStrings[9] + this.toIndex + decodedStrings[14] + this.helmet + decodedStrings[1] + this.chestplate + decodedStrings[4] + this.leggings + decodedStrings[11] + this.boots + decodedStrings[16] + this.mainHand + decodedStrings[6] + this.offHand + "}";
  }

  public void loadConfig() {
    FileConfiguration config = DataFiles.getConfig(this.name);
    boolean busy = DataFiles.busy;
    this.headPose = new EulerAngle(angleDifference(config.getDouble(decodedStrings[19] + this.name + "" + this.toIndex + decodedStrings[18]), config.getDouble(decodedStrings[19] + this.name + "" + this.fromIndex + decodedStrings[18]), this.period), angleDifference(config.getDouble(decodedStrings[19] + this.name + "" + this.toIndex + decodedStrings[2]), config.getDouble(decodedStrings[19] + this.name + "" + this.fromIndex + decodedStrings[2]), this.period), angleDifference(config.getDouble(decodedStrings[19] + this.name + "" + this.toIndex + decodedStrings[10]), config.getDouble(decodedStrings[19] + this.name + "" + this.fromIndex + decodedStrings[10]), this.period));
    this.bodyPose = new EulerAngle(angleDifference(config.getDouble(decodedStrings[19] + this.name + "" + this.toIndex + decodedStrings[20]), config.getDouble(decodedStrings[19] + this.name + "" + this.fromIndex + decodedStrings[20]), this.period), angleDifference(config.getDouble(decodedStrings[19] + this.name + "" + this.toIndex + decodedStrings[17]), config.getDouble(decodedStrings[19] + this.name + "" + this.fromIndex + decodedStrings[17]), this.period), angleDifference(config.getDouble(decodedStrings[19] + this.name + "" + this.toIndex + decodedStrings[13]), config.getDouble(decodedStrings[19] + this.name + "" + this.fromIndex + decodedStrings[13]), this.period));
    this.leftArmPose = new EulerAngle(angleDifference(config.getDouble(decodedStrings[19] + this.name + "" + this.toIndex + decodedStrings[12]), config.getDouble(decodedStrings[19] + this.name + "" + this.fromIndex + decodedStrings[12]), this.period), angleDifference(config.getDouble(decodedStrings[19] + this.name + "" + this.toIndex + decodedStrings[7]), config.getDouble(decodedStrings[19] + this.name + "" + this.fromIndex + decodedStrings[7]), this.period), angleDifference(config.getDouble(decodedStrings[19] + this.name + "" + this.toIndex + decodedStrings[22]), config.getDouble(decodedStrings[19] + this.name + "" + this.fromIndex + decodedStrings[22]), this.period));
    this.rightArmPose = new EulerAngle(angleDifference(config.getDouble(decodedStrings[19] + this.name + "" + this.toIndex + decodedStrings[0]), config.getDouble(decodedStrings[19] + this.name + "" + this.fromIndex + decodedStrings[0]), this.period), angleDifference(config.getDouble(decodedStrings[19] + this.name + "" + this.toIndex + decodedStrings[21]), config.getDouble(decodedStrings[19] + this.name + "" + this.fromIndex + decodedStrings[21]), this.period), angleDifference(config.getDouble(decodedStrings[19] + this.name + "" + this.toIndex + decodedStrings[3]), config.getDouble(decodedStrings[19] + this.name + "" + this.fromIndex + decodedStrings[3]), this.period));
    this.leftLegPose = new EulerAngle(angleDifference(config.getDouble(decodedStrings[19] + this.name + "" + this.toIndex + decodedStrings[26]), config.getDouble(decodedStrings[19] + this.name + "" + this.fromIndex + decodedStrings[26]), this.period), angleDifference(config.getDouble(decodedStrings[19] + this.name + "" + this.toIndex + decodedStrings[25]), config.getDouble(decodedStrings[19] + this.name + "" + this.fromIndex + decodedStrings[25]), this.period), angleDifference(config.getDouble(decodedStrings[19] + this.name + "" + this.toIndex + decodedStrings[8]), config.getDouble(decodedStrings[19] + this.name + "" + this.fromIndex + decodedStrings[8]), this.period));
    this.rightLegPose = new EulerAngle(angleDifference(config.getDouble(decodedStrings[19] + this.name + "" + this.toIndex + decodedStrings[15]), config.getDouble(decodedStrings[19] + this.name + "" + this.fromIndex + decodedStrings[15]), this.period), angleDifference(config.getDouble(decodedStrings[19] + this.name + "" + this.toIndex + decodedStrings[24]), config.getDouble(decodedStrings[19] + this.name + "" + this.fromIndex + decodedStrings[24]), this.period), angleDifference(config.getDouble(decodedStrings[19] + this.name + "" + this.toIndex + decodedStrings[5]), config.getDouble(decodedStrings[19] + this.name + "" + this.fromIndex + decodedStrings[5]), this.period));
    if (busy) {
      Animatronics.sessionId++;
    }

  }

  public void applyPoses() {
    this.armorStand.setHeadPose(this.armorStand.getHeadPose().add(this.headPose.getX(), this.headPose.getY(), this.headPose.getZ()));
    this.armorStand.setBodyPose(this.armorStand.getBodyPose().add(this.bodyPose.getX(), this.bodyPose.getY(), this.bodyPose.getZ()));
    this.armorStand.setLeftArmPose(this.armorStand.getLeftArmPose().add(this.leftArmPose.getX(), this.leftArmPose.getY(), this.leftArmPose.getZ()));
    this.armorStand.setRightArmPose(this.armorStand.getRightArmPose().add(this.rightArmPose.getX(), this.rightArmPose.getY(), this.rightArmPose.getZ()));
    this.armorStand.setLeftLegPose(this.armorStand.getLeftLegPose().add(this.leftLegPose.getX(), this.leftLegPose.getY(), this.leftLegPose.getZ()));
    this.armorStand.setRightLegPose(this.armorStand.getRightLegPose().add(this.rightLegPose.getX(), this.rightLegPose.getY(), this.rightLegPose.getZ()));
  }

  public void syncEquipment() {
    boolean busy = DataFiles.busy;
    if (busy) {
      // While the flag is set only boots and hand items are applied
      this.helmet.getItemMeta();
      this.armorStand.setBoots(this.boots);
      if (EntityNbtHelper.supportsOffHand()) {
        this.mainHand.getItemMeta();
        this.armorStand.getEquipment().setItemInOffHand(this.offHand);
      }
      this.mainHand.getItemMeta();
      this.armorStand.setItemInHand(this.mainHand);
      return;
    }

    if (this.helmet != null) {
      if (this.helmet.getItemMeta() != null && this.armorStand.getHelmet().getItemMeta() != null) {
        try {
          if (!this.armorStand.getHelmet().getItemMeta().serialize().equals(this.helmet.getItemMeta().serialize()) || !this.helmet.isSimilar(this.armorStand.getHelmet())) {
            this.armorStand.setHelmet(this.helmet);
          }
        } catch (NullPointerException e) {
          this.armorStand.setHelmet(this.helmet);
        }
      } else {
        this.armorStand.setHelmet(this.helmet);
      }
    }

    if (this.chestplate != null && (this.chestplate.getItemMeta() == null || this.armorStand.getChestplate().getItemMeta() == null || !this.armorStand.getChestplate().getItemMeta().serialize().equals(this.chestplate.getItemMeta().serialize()) || !this.chestplate.isSimilar(this.armorStand.getChestplate()))) {
      this.armorStand.setChestplate(this.chestplate);
    }

    if (this.leggings != null && (this.leggings.getItemMeta() == null || this.armorStand.getLeggings().getItemMeta() == null || !this.armorStand.getLeggings().getItemMeta().serialize().equals(this.leggings.getItemMeta().serialize()) || !this.leggings.isSimilar(this.armorStand.getLeggings()))) {
      this.armorStand.setLeggings(this.leggings);
    }

    if (this.boots != null && (this.boots.getItemMeta() == null || this.armorStand.getBoots().getItemMeta() == null || !this.armorStand.getBoots().getItemMeta().serialize().equals(this.boots.getItemMeta().serialize()) || !this.boots.isSimilar(this.armorStand.getBoots()))) {
      this.armorStand.setBoots(this.boots);
    }

    if (EntityNbtHelper.supportsOffHand()) {
      if (this.mainHand != null && (this.armorStand.getEquipment().getItemInMainHand().getItemMeta() == null || this.mainHand.getItemMeta() == null || !this.armorStand.getEquipment().getItemInMainHand().getItemMeta().serialize().equals(this.mainHand.getItemMeta().serialize()) || !this.mainHand.isSimilar(this.armorStand.getEquipment().getItemInMainHand()))) {
        this.armorStand.getEquipment().setItemInMainHand(this.mainHand);
      }

      if (this.offHand != null && (this.armorStand.getEquipment().getItemInOffHand().getItemMeta() == null || this.offHand.getItemMeta() == null || !this.armorStand.getEquipment().getItemInOffHand().getItemMeta().serialize().equals(this.offHand.getItemMeta().serialize()) || !this.offHand.isSimilar(this.armorStand.getEquipment().getItemInOffHand()))) {
        this.armorStand.getEquipment().setItemInOffHand(this.offHand);
      }
      return;
    }

    if (this.mainHand != null && (this.armorStand.getItemInHand().getItemMeta() == null || this.mainHand.getItemMeta() == null || !this.armorStand.getItemInHand().getItemMeta().serialize().equals(this.mainHand.getItemMeta().serialize()) || !this.mainHand.isSimilar(this.armorStand.getItemInHand()))) {
      this.armorStand.setItemInHand(this.mainHand);
    }
  }

  public void setHelmet(ItemStack helmet) {
    this.helmet = helmet;
  }

  public void setChestplate(ItemStack chestplate) {
    this.chestplate = chestplate;
  }

  public void setLeggings(ItemStack leggings) {
    this.leggings = leggings;
  }

  public void setBoots(ItemStack boots) {
    this.boots = boots;
  }

  public void setMainHand(ItemStack mainHand) {
    this.mainHand = mainHand;
  }

  public void setOffHand(ItemStack offHand) {
    this.offHand = offHand;
  }

  public Location getAnchor() {
    return this.anchor;
  }

  public void setAnchor(Location anchor) {
    this.anchor = anchor;
  }

  // Wrapped angle difference, split into the given number of steps
  private static double angleDifference(double to, double from, int steps) {
    return Math.atan2(Math.sin(to - from), Math.cos(to - from)) / (double)steps;
  }

  public Location getLocation() {
    return this.location;
  }

  public float getYaw() {
    return this.yaw;
  }

  public int getPeriod() {
    return this.period;
  }

  private static String decodeChars(char[] chars) {
    int index = 0;
    int length;
    if ((length = chars.length) <= 0) {
      return (new String(chars)).intern();
    } else {
      do {
        char current = chars[index];
        int keyIndex = index % 7;
        int key;
        switch (keyIndex) {
          case 0:
            key = 120;
            break;
          case 1:
            key = 20;
            break;
          case 2:
            key = 83;
            break;
          case 3:
            key = 92;
            break;
          case 4:
            key = 44;
            break;
          case 5:
            key = 44;
            break;
          default:
            key = 112;
        }

        chars[index] = (char)(current ^ key);
        ++index;
      } while(length > index);

      return (new String(chars)).intern();
    }
  }

  private static char[] toXorChars(String value) {
    char[] chars;
    if ((chars = value.toCharArray()).length < 2) {
      chars[0] = (char)(chars[0] ^ 112);
    }

    return chars;
  }
}
