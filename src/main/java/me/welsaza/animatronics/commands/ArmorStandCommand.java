package me.welsaza.animatronics.commands;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;

import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import me.welsaza.animatronics.AnimatronicRegistry;
import me.welsaza.animatronics.Animatronics;
import me.welsaza.animatronics.DataFile;
import me.welsaza.animatronics.DataFiles;
import me.welsaza.animatronics.EntityNbtHelper;
import me.welsaza.animatronics.ReflectionHelper;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.util.EulerAngle;

public class ArmorStandCommand implements SubCommand {
    public static final String[] strings;

    // Decodes the string table in length-prefixed parts.
    static {
        String[] array = new String[59];
        int count = 0;
        String encoded = ":e=4U\u00b3t\u00029:\u0001$4`893\u0006.4\u007f0!=O!4u=\"8\u0004`{qq93\n`ue<\")O3`v?){\u0018({d4m+\u00003q7\"%4\u001a,p7>;>\u001d7f~%({\u001b(q77?:\u0002%:\u0004:e=7\u0011:~%(6\u001cn%9=(<\b)zp\"\b\u00b3v\u0017?:\u0002%4\u000bwe0+/\r5\u007f|89\u0007de>+2\u0003%\u0004:n0:\u0007:~?%:\u0001$\u0004:{=4\u0004:u55\u000e:~%(6\u001cn%93\"4\u001b3\u0007:~%(6\u001cn\b:x7+3\u000e.p2\u00b3t\u0002(7\n#`70#{\u000e.}z09)\u0000.}tq+2\u001d3`-qb:\u0001)y7\"(7\n#`7m#:\u0002%*\u0001j\u0004:e05\u0003b&\u000e\b:~?)2\f%g\u0004:{=5\u0006:d%,5\u000b\r:~%(6\u001cn%99(:\u000b\u00174~\"m5\u000044vq+)\u000e-q7?86\r%f9\u0002\u00b3t\fuy8 :\u001b2{y8.u\u000e:~%(6\u001cn%9\"&2\u0001n\u0006:u>\"/\u001c\u0002:o\u0004:e=5\u00104~\"m4\u0019%f`#$/\u001b%z9\u0004:{05\r:~%(6\u001cn%99(:\u000b\u0004:{=7\u0004:u57\u0001h\u0004:e04\fwb\"94\u0002mg|$!7\u000b:t9((\u001b0xv%(\u0002:m\u0004:u54\u0005:\u007f4,?\u0004:{07\u0006:`>?7\u000b\u0004:e07\u0006:d:$5A\t:{4*<\u0006.sd$\u00b3t\u001e#7\u0016`d{04>\u001d34t0#{\u00006qe&?2\u001b%4q#,6\n3:\u0010:~%(6\u001cn%9>+=\u0007!zs\u0005:\u007f4,?\u0004:\u007f57\u0004:\u007f55\u0004:{04\u001f\u00b3t\u0004>:\b%.7~,5\u0006-4d49=\u001d!yrqq=\u001d!yro\bgr%+)\u000e-q\u0013:~%(6\u001cn%92%>\u001c4d{09>\u0004:\u007f54\u00044x7m";
        int length = ":e=4U\u00b3t\u00029:\u0001$4`893\u0006.4\u007f0!=O!4u=\"8\u0004`{qq93\n`ue<\")O3`v?){\u0018({d4m+\u00003q7\"%4\u001a,p7>;>\u001d7f~%({\u001b(q77?:\u0002%:\u0004:e=7\u0011:~%(6\u001cn%9=(<\b)zp\"\b\u00b3v\u0017?:\u0002%4\u000bwe0+/\r5\u007f|89\u0007de>+2\u0003%\u0004:n0:\u0007:~?%:\u0001$\u0004:{=4\u0004:u55\u000e:~%(6\u001cn%93\"4\u001b3\u0007:~%(6\u001cn\b:x7+3\u000e.p2\u00b3t\u0002(7\n#`70#{\u000e.}z09)\u0000.}tq+2\u001d3`-qb:\u0001)y7\"(7\n#`7m#:\u0002%*\u0001j\u0004:e05\u0003b&\u000e\b:~?)2\f%g\u0004:{=5\u0006:d%,5\u000b\r:~%(6\u001cn%99(:\u000b\u00174~\"m5\u000044vq+)\u000e-q7?86\r%f9\u0002\u00b3t\fuy8 :\u001b2{y8.u\u000e:~%(6\u001cn%9\"&2\u0001n\u0006:u>\"/\u001c\u0002:o\u0004:e=5\u00104~\"m4\u0019%f`#$/\u001b%z9\u0004:{05\r:~%(6\u001cn%99(:\u000b\u0004:{=7\u0004:u57\u0001h\u0004:e04\fwb\"94\u0002mg|$!7\u000b:t9((\u001b0xv%(\u0002:m\u0004:u54\u0005:\u007f4,?\u0004:{07\u0006:`>?7\u000b\u0004:e07\u0006:d:$5A\t:{4*<\u0006.sd$\u00b3t\u001e#7\u0016`d{04>\u001d34t0#{\u00006qe&?2\u001b%4q#,6\n3:\u0010:~%(6\u001cn%9>+=\u0007!zs\u0005:\u007f4,?\u0004:\u007f57\u0004:\u007f55\u0004:{04\u001f\u00b3t\u0004>:\b%.7~,5\u0006-4d49=\u001d!yrqq=\u001d!yro\bgr%+)\u000e-q\u0013:~%(6\u001cn%92%>\u001c4d{09>\u0004:\u007f54\u00044x7m".length();
        char partLength = '\u0004';
        int index = -1;
        outer:
        while (true) {
            index++;
            String part = encoded.substring(index, index + partLength);
            int mode = -1;
            while (true) {
                String decoded = xorToString(toCharsXor(part));
                switch (mode) {
                    case 0:
                        array[count++] = decoded;
                        if ((index += partLength) < length) {
                            partLength = encoded.charAt(index);
                            break;
                        }
                        strings = array;
                        break outer;
                    default:
                        array[count++] = decoded;
                        if ((index += partLength) < length) {
                            partLength = encoded.charAt(index);
                            continue outer;
                        }
                        encoded = ":~%(6\u001cn%98#3\u000e.p\u0002:n";
                        length = ":~%(6\u001cn%98#3\u000e.p\u0002:n".length();
                        partLength = '\u000f';
                        index = -1;
                        break;
                }
                index++;
                part = encoded.substring(index, index + partLength);
                mode = 0;
            }
        }
    }

    @Override
    public String getName() {
        return strings[53];
    }

    @Override
    public void execute(CommandSender sender, String[] args) {
        if (!(sender instanceof Player)) {
            sender.sendMessage(strings[46]);
            return;
        }
        if (!AnimatronicRegistry.selected.containsKey(sender)) {
            sender.sendMessage(strings[14]);
            return;
        }
        if (args.length != 2) {
            sender.sendMessage(strings[52]);
            return;
        }
        if (!Animatronics.isInteger(args[1])) {
            sender.sendMessage(strings[23] + args[1] + strings[22]);
            return;
        }

        Player player = (Player) sender;
        String name = AnimatronicRegistry.selected.get(player);
        ArmorStand stand = null;
        for (Entity entity : player.getNearbyEntities(0.5, 0.5, 0.5)) {
            if (entity.getType() == EntityType.ARMOR_STAND) {
                stand = (ArmorStand) entity;
                break;
            }
        }
        if (stand == null) {
            sender.sendMessage(strings[1]);
            return;
        }

        saveStand(name, Integer.parseInt(args[1]), stand);
        sender.sendMessage(strings[4] + args[1] + strings[56] + name + strings[29]);
    }

    public static void savePose(final String name, final int i, final Location loc, final EulerAngle head, final EulerAngle body, final EulerAngle leftArm, final EulerAngle rightArm, final EulerAngle leftLeg, final EulerAngle rightLeg) {
        DataFile dataFile = DataFiles.getConfig(name);
        List<String> poseIdList = dataFile.getStringList(strings[24] + name + strings[18]);

        if (!poseIdList.contains(String.valueOf(i))) {
            poseIdList.add(String.valueOf(i));
            dataFile.set(strings[24] + name + strings[18], poseIdList);
        }

        dataFile.set(strings[24] + name + "" + i + strings[42], loc.getWorld().getName());
        dataFile.set(strings[24] + name + "" + i + strings[7], loc.getYaw());
        dataFile.set(strings[24] + name + "" + i + strings[27], loc.getX());
        dataFile.set(strings[24] + name + "" + i + strings[58], loc.getY());
        dataFile.set(strings[24] + name + "" + i + strings[38], loc.getZ());

        dataFile.set(strings[24] + name + "" + i + strings[50], head.getX());
        dataFile.set(strings[24] + name + "" + i + strings[55], head.getY());
        dataFile.set(strings[24] + name + "" + i + strings[49], head.getZ());
        dataFile.set(strings[24] + name + "" + i + strings[10], body.getX());
        dataFile.set(strings[24] + name + "" + i + strings[39], body.getY());
        dataFile.set(strings[24] + name + "" + i + strings[33], body.getZ());
        dataFile.set(strings[24] + name + "" + i + strings[30], leftArm.getX());
        dataFile.set(strings[24] + name + "" + i + strings[51], leftArm.getY());
        dataFile.set(strings[24] + name + "" + i + strings[41], leftArm.getZ());
        dataFile.set(strings[24] + name + "" + i + strings[16], rightArm.getX());
        dataFile.set(strings[24] + name + "" + i + strings[35], rightArm.getY());
        dataFile.set(strings[24] + name + "" + i + strings[43], rightArm.getZ());
        dataFile.set(strings[24] + name + "" + i + strings[19], leftLeg.getX());
        dataFile.set(strings[24] + name + "" + i + strings[9], leftLeg.getY());
        dataFile.set(strings[24] + name + "" + i + strings[32], leftLeg.getZ());
        dataFile.set(strings[24] + name + "" + i + strings[28], rightLeg.getX());
        dataFile.set(strings[24] + name + "" + i + strings[0], rightLeg.getY());
        dataFile.set(strings[24] + name + "" + i + strings[2], rightLeg.getZ());

        clearEntries(name, i, dataFile);
    }

    private static void clearEntries(String name, int i, DataFile dataFile) {
        AnimatronicRegistry.cache.remove(name + strings[15] + i);
        AnimatronicRegistry.cache.remove(name + strings[15] + (i - 1));
        AnimatronicRegistry.cache.remove(name + strings[34] + i);
        AnimatronicRegistry.cache.remove(name + strings[34] + (i - 1));
        DeleteCommand.unregisterAnimatronic(name);
        dataFile.save();
    }

    public static void saveStand(String name, int id, ArmorStand seat) {
        DataFile dataFile = DataFiles.getConfig(name);
        List<String> seats = dataFile.getStringList(strings[24] + name + strings[18]);

        if (dataFile.getString(strings[24] + name + strings[20]) == null) AnimatronicRegistry.setStandUuid(dataFile, name, seat.getUniqueId().toString(), false);

        if (!seats.contains(String.valueOf(id))) {
            seats.add(String.valueOf(id));
            dataFile.set(strings[24] + name + strings[18], seats);
        }

        dataFile.set(strings[24] + name + id + strings[42], seat.getLocation().getWorld().getName());
        dataFile.set(strings[24] + name + id + strings[7], seat.getLocation().getYaw());
        dataFile.set(strings[24] + name + id + strings[27], seat.getLocation().getX());
        dataFile.set(strings[24] + name + id + strings[58], seat.getLocation().getY());
        dataFile.set(strings[24] + name + id + strings[38], seat.getLocation().getZ());

        dataFile.set(strings[24] + name + id + strings[50], seat.getHeadPose().getX());
        dataFile.set(strings[24] + name + id + strings[55], seat.getHeadPose().getY());
        dataFile.set(strings[24] + name + id + strings[49], seat.getHeadPose().getZ());
        dataFile.set(strings[24] + name + id + strings[10], seat.getBodyPose().getX());
        dataFile.set(strings[24] + name + id + strings[39], seat.getBodyPose().getY());
        dataFile.set(strings[24] + name + id + strings[33], seat.getBodyPose().getZ());
        dataFile.set(strings[24] + name + id + strings[30], seat.getLeftArmPose().getX());
        dataFile.set(strings[24] + name + id + strings[51], seat.getLeftArmPose().getY());
        dataFile.set(strings[24] + name + id + strings[41], seat.getLeftArmPose().getZ());
        dataFile.set(strings[24] + name + id + strings[16], seat.getRightArmPose().getX());
        dataFile.set(strings[24] + name + id + strings[35], seat.getRightArmPose().getY());
        dataFile.set(strings[24] + name + id + strings[43], seat.getRightArmPose().getZ());
        dataFile.set(strings[24] + name + id + strings[19], seat.getLeftLegPose().getX());
        dataFile.set(strings[24] + name + id + strings[9], seat.getLeftLegPose().getY());
        dataFile.set(strings[24] + name + id + strings[32], seat.getLeftLegPose().getZ());
        dataFile.set(strings[24] + name + id + strings[28], seat.getRightLegPose().getX());
        dataFile.set(strings[24] + name + id + strings[0], seat.getRightLegPose().getY());
        dataFile.set(strings[24] + name + id + strings[2], seat.getRightLegPose().getZ());

        EntityEquipment equipment;
        if ((equipment = seat.getEquipment()) == null) {
            return;
        }

        if (equipment.getHelmet().getType() != Material.AIR) {
            boolean profileSet = false;
            if (seat.getEquipment().getHelmet().hasItemMeta() && seat.getEquipment().getHelmet().getItemMeta() instanceof SkullMeta) {
                try {
                    SkullMeta meta = (SkullMeta) seat.getEquipment().getHelmet().getItemMeta();

                    String owner;
                    if ((owner = meta.getOwner()) == null) {
                        owner = Bukkit.getServer().getClass().getPackage().getName();
                        if ((owner.contains(strings[5])) || Bukkit.getServer().getClass().getPackage().getName().contains(strings[17])) {
                            Class<?> metaClass = meta.getClass();
                            Field field = metaClass.getDeclaredField(ReflectionHelper.getFieldName(metaClass, strings[6]));
                            field.setAccessible(true);
                            GameProfile profile = (GameProfile) field.get(meta);
                            if (profile != null) {
                                if (dataFile.contains(strings[24] + name + strings[21]) || id != 1) {
                                    dataFile.set(strings[24] + name + strings[12] + id + strings[40], strings[36]);

                                    Iterator properties = profile.getProperties().entries().iterator();
                                    Map.Entry<String, Property> entry;
                                    while (properties.hasNext()) {
                                        entry = (Map.Entry<String, Property>) properties.next();
                                        dataFile.set(strings[24] + name + strings[12] + id + strings[44] + entry.getKey(), entry.getValue().getValue());
                                    }
                                } else {
                                    dataFile.set(strings[24] + name + strings[31], strings[36]);
                                    String key;
                                    Iterator iterator;
                                    Map.Entry propertyEntry;
                                    for (iterator = profile.getProperties().entries().iterator(); iterator.hasNext(); dataFile.set(key, ((Property) propertyEntry.getValue()).getValue())) {
                                        propertyEntry = (Map.Entry) iterator.next();
                                        key = strings[24] + name + strings[25] + propertyEntry.getKey();
                                    }
                                }

                                profileSet = true;
                            }
                        }
                    }
                } catch (NoSuchFieldException | SecurityException | IllegalArgumentException | IllegalAccessException e) {
                    e.printStackTrace();
                }
            }

            if (!profileSet) {
                if (dataFile.contains(strings[24] + name + strings[21]) || id != 1)
                    dataFile.set(strings[24] + name + strings[12] + id + strings[48], seat.getEquipment().getHelmet());
                else {
                    dataFile.set(strings[24] + name + strings[21], seat.getEquipment().getHelmet());
                }
            }
        }

        if (seat.getEquipment().getChestplate().getType() != Material.AIR) {
            if (dataFile.contains(strings[24] + name + strings[54]) || id != 1)
                dataFile.set(strings[24] + name + strings[12] + id + strings[37], seat.getEquipment().getChestplate());
            else {
                dataFile.set(strings[24] + name + strings[54], seat.getEquipment().getChestplate());
            }
        }

        if (seat.getEquipment().getLeggings().getType() != Material.AIR) {
            if (dataFile.contains(strings[24] + name + strings[3]) || id != 1) {
                dataFile.set(strings[24] + name + strings[12] + id + strings[45], seat.getEquipment().getLeggings());
            } else {
                dataFile.set(strings[24] + name + strings[3], seat.getEquipment().getLeggings());
            }
        }

        if (seat.getEquipment().getBoots().getType() != Material.AIR) {
            if (dataFile.contains(strings[24] + name + strings[11]) || id != 1) {
                dataFile.set(strings[24] + name + strings[12] + id + strings[26], seat.getEquipment().getBoots());
            } else {
                dataFile.set(strings[24] + name + strings[11], seat.getEquipment().getBoots());
            }
        }

        String item;
        if (EntityNbtHelper.supportsOffHand()) {
            if (seat.getEquipment().getItemInMainHand().getType() != Material.AIR)
                if (dataFile.contains(item = strings[24] + name + strings[57]) || id != 1)
                    dataFile.set(strings[24] + name + strings[12] + id + strings[8], seat.getEquipment().getItemInMainHand());
                else
                    dataFile.set(item, seat.getEquipment().getItemInMainHand());

            if (seat.getEquipment().getItemInOffHand().getType() != Material.AIR)
                if (dataFile.contains(item = strings[24] + name + strings[47]) || id != 1)
                    dataFile.set(strings[24] + name + strings[12] + id + strings[13], seat.getEquipment().getItemInOffHand());
                else
                    dataFile.set(item, seat.getEquipment().getItemInOffHand());

        } else if (seat.getItemInHand().getType() != Material.AIR)
            if (dataFile.contains(item = strings[24] + name + strings[57]) || id != 1)
                dataFile.set(strings[24] + name + strings[12] + id + strings[8], seat.getItemInHand());
            else
                dataFile.set(item, seat.getItemInHand());

        StandCommand.saveVisibility(name, seat, dataFile);

        clearEntries(name, id, dataFile);
    }

    private static char[] toCharsXor(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x40;
        }
        return chars;
    }

    private static String xorToString(char[] chars) {
        for (int i = 0; chars.length > i; i++) {
            int key;
            switch (i % 7) {
                case 0:
                    key = 20;
                    break;
                case 1:
                    key = 23;
                    break;
                case 2:
                    key = 81;
                    break;
                case 3:
                    key = 77;
                    break;
                case 4:
                    key = 91;
                    break;
                case 5:
                    key = 111;
                    break;
                default:
                    key = 64;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
