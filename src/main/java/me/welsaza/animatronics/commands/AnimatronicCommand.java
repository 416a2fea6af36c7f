package me.welsaza.animatronics.commands;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;
import com.mojang.authlib.properties.PropertyMap;

import java.lang.reflect.Field;
import java.util.UUID;

import me.welsaza.animatronics.AnimatronicRegistry;
import me.welsaza.animatronics.Animatronics;
import me.welsaza.animatronics.DataFile;
import me.welsaza.animatronics.DataFiles;
import me.welsaza.animatronics.EntityNbtHelper;
import me.welsaza.animatronics.PoseRegistry;
import me.welsaza.animatronics.ReflectionHelper;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.ArmorStand;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;

public class AnimatronicCommand implements SubCommand {
    private static final String[] STRINGS;

    // Strings are stored masked in length-prefixed segments and decoded once at class load.
    static {
        String[] decoded = new String[22];
        int count = 0;
        String packed = "[ eV1\"K\u0011\u0005['fQ=\t[#fW>*K\u0012<\u000e[<hY7mQ\u00107wE+&V9\u00d2,WX<cD\u0007\"lBy0Q\u0014!g\u00106%\u0005\u0001'jCy\"K\u001c\"bD+,K\u001c,#S66I\u0011om_-cG\u0010oe_,-A[\u0006[-l_-0\u0005['fQ=5!'f\u001081H\u001a=#C-\"K\u0011olVy\"KU.mY4\"Q\u0007 mY:cF\u001a:oTy-J\u0001oaUy%J\u0000!g\u001e\u0007[&wU40\u000b\u000b[,kU*7U\u0019.wU7\u00d2,WX00\u0005\u0014!j]87W\u001a!jSy*VU#l_)*K\u0012t#D,1KU&wCy/J\u001a?#_?%\u0005\u0013&qC-m\f\u0016:pD6.\b\u0006$v\\5\u0007\u0005=lV0/@\f\u0014!j]87W\u001a!jSw";
        int packedLength = "[ eV1\"K\u0011\u0005['fQ=\t[#fW>*K\u0012<\u000e[<hY7mQ\u00107wE+&V9\u00d2,WX<cD\u0007\"lBy0Q\u0014!g\u00106%\u0005\u0001'jCy\"K\u001c\"bD+,K\u001c,#S66I\u0011om_-cG\u0010oe_,-A[\u0006[-l_-0\u0005['fQ=5!'f\u001081H\u001a=#C-\"K\u0011olVy\"KU.mY4\"Q\u0007 mY:cF\u001a:oTy-J\u0001oaUy%J\u0000!g\u001e\u0007[&wU40\u000b\u000b[,kU*7U\u0019.wU7\u00d2,WX00\u0005\u0014!j]87W\u001a!jSy*VU#l_)*K\u0012t#D,1KU&wCy/J\u001a?#_?%\u0005\u0013&qC-m\f\u0016:pD6.\b\u0006$v\\5\u0007\u0005=lV0/@\f\u0014!j]87W\u001a!jSw".length();
        char segmentLength = '\b';
        int index = -1;
        boolean secondPass = false;
        while (true) {
            index++;
            decoded[count++] = decode(unmask(packed.substring(index, index + segmentLength)));
            if ((index += segmentLength) < packedLength) {
                segmentLength = packed.charAt(index);
                continue;
            }
            if (secondPass) {
                break;
            }
            secondPass = true;
            packed = "\u00d2,WX<1@U&p\u00107,\u0005\u0013=b]<cJ\u0013owX87\u0005\u001b:nR<1\u000bUo&\u00d2,WX00\u0005\u0014!j]87W\u001a!jSy*VU?oQ *K\u0012ob\\+&D\u00116-\u0004\u0012 w_\u001b\u00d2,VC8$@Oo,Q7*HU(lD6c\u0019\u0013=b]<}\b\u0001*{D,1@\u0006\u0007[&mX8-A2\u00d2,PU5&F\u0001ob^y\"K\u001c\"bD+,K\u001c,#V01V\u0001u#\u001f8-L\u0018opU5&F\u0001o?^8.@K\u0006[&wU40";
            packedLength = "\u00d2,WX<1@U&p\u00107,\u0005\u0013=b]<cJ\u0013owX87\u0005\u001b:nR<1\u000bUo&\u00d2,WX00\u0005\u0014!j]87W\u001a!jSy*VU?oQ *K\u0012ob\\+&D\u00116-\u0004\u0012 w_\u001b\u00d2,VC8$@Oo,Q7*HU(lD6c\u0019\u0013=b]<}\b\u0001*{D,1@\u0006\u0007[&mX8-A2\u00d2,PU5&F\u0001ob^y\"K\u001c\"bD+,K\u001c,#V01V\u0001u#\u001f8-L\u0018opU5&F\u0001o?^8.@K\u0006[&wU40".length();
            segmentLength = '%';
            index = -1;
        }
        STRINGS = decoded;
    }

    @Override
    public String getName() {
        return STRINGS[16];
    }

    @Override
    public void execute(CommandSender sender, String[] args) {
        if (args.length == 2){if (AnimatronicRegistry.selected.containsKey(sender)) {
            if (!Animatronics.getInstance().playing.containsKey(AnimatronicRegistry.selected.get(sender))) {
                if (!Animatronics.getInstance().looping.contains(AnimatronicRegistry.selected.get(sender))) {
                    if (Animatronics.isInteger(args[1])) {
                        String name = AnimatronicRegistry.selected.get(sender);
                        ArmorStand as = AnimatronicRegistry.getStand(AnimatronicRegistry.selected.get(sender));
                        DataFile config = DataFiles.getConfig(name);
                        if (as != null) {
                            if (DataFiles.getConfig(name).contains(STRINGS[13] + name + "" + args[1])) {
                                as.teleport(PoseRegistry.loadLocation(name, Integer.parseInt(args[1])));
                                PoseRegistry.applyPose(as, name, Integer.parseInt(args[1]));
                                int id = Integer.parseInt(args[1]);
                                if (config.contains(STRINGS[13] + name + STRINGS[8] + id + STRINGS[1])) {
                                    if (config.contains(STRINGS[13] + name + STRINGS[21])) {
                                        if (config.get(STRINGS[13] + name + STRINGS[8] + id + STRINGS[6]).equals(STRINGS[11])) {
                                            GameProfile profile = new GameProfile(UUID.randomUUID(), null);
                                            PropertyMap propertyMap = profile.getProperties();
                                            propertyMap.put(STRINGS[18], new Property(STRINGS[18], config.getString(STRINGS[13] + name + STRINGS[8] + id + STRINGS[3])));
                                            ItemStack head = new ItemStack(AnimatronicRegistry.getSkullMaterial(), 1, (short) 3);
                                            SkullMeta headMeta = (SkullMeta) head.getItemMeta();
                                            // Give the skull a custom game profile via reflection
                                            try {
                                                Class<?> headMetaClass = headMeta.getClass();
                                                Field profileField = headMetaClass.getDeclaredField(ReflectionHelper.getFieldName(headMetaClass, STRINGS[12]));
                                                profileField.setAccessible(true);
                                                profileField.set(headMeta, profile);
                                            } catch (IllegalAccessException | NoSuchFieldException error) {
                                                error.printStackTrace();
                                            }
                                            head.setItemMeta(headMeta);
                                            as.setHelmet(head);
                                        } else {
                                            as.setHelmet(DataFiles.getConfig(name).getItemStack(STRINGS[13] + name + STRINGS[8] + id + STRINGS[1]));
                                        }
                                    } else {
                                        as.setHelmet(DataFiles.getConfig(name).getItemStack(STRINGS[13] + name + STRINGS[8] + id + STRINGS[1]));
                                    }
                                }
                                if (DataFiles.getConfig(name).contains(STRINGS[13] + name + STRINGS[8] + id + STRINGS[9])) {
                                    as.setChestplate(DataFiles.getConfig(name).getItemStack(STRINGS[13] + name + STRINGS[8] + id + STRINGS[9]));
                                }
                                if (DataFiles.getConfig(name).contains(STRINGS[13] + name + STRINGS[8] + id + STRINGS[2])) {
                                    as.setLeggings(DataFiles.getConfig(name).getItemStack(STRINGS[13] + name + STRINGS[8] + id + STRINGS[2]));
                                }
                                if (DataFiles.getConfig(name).contains(STRINGS[13] + name + STRINGS[8] + id + STRINGS[5])) {
                                    as.setBoots(DataFiles.getConfig(name).getItemStack(STRINGS[13] + name + STRINGS[8] + id + STRINGS[5]));
                                }
                                if (config.contains(STRINGS[13] + name + STRINGS[8] + id + STRINGS[19])) {
                                    as.setItemInHand(DataFiles.getConfig(name).getItemStack(STRINGS[13] + name + STRINGS[8] + id + STRINGS[19]));
                                }
                                if (config.contains(STRINGS[13] + name + STRINGS[8] + id + STRINGS[19])) {
                                    if (EntityNbtHelper.supportsOffHand()) {
                                        as.getEquipment().setItemInMainHand(config.getItemStack(STRINGS[13] + name + STRINGS[8] + id + STRINGS[19]));
                                        as.getEquipment().setItemInOffHand(config.getItemStack(STRINGS[13] + name + STRINGS[8] + id + STRINGS[0]));
                                    } else {
                                        as.setItemInHand(config.getItemStack(STRINGS[13] + name + STRINGS[8] + id + STRINGS[19]));
                                    }
                                }
                            } else {
                                sender.sendMessage(STRINGS[14]);
                            }
                        } else {
                            Animatronics.getConsole().sendMessage(STRINGS[7]);
                            sender.sendMessage(STRINGS[4]);
                        }
                    }
                } else {
                    sender.sendMessage(STRINGS[10]);
                }
            } else {
                sender.sendMessage(STRINGS[15]);
            }
        } else {
            sender.sendMessage(STRINGS[20]);
        }
        } else {
            sender.sendMessage(STRINGS[17]);
        }
    }

    private static char[] unmask(String text) {
        char[] chars = text.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x25;
        }
        return chars;
    }

    private static String decode(char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 117;
                    break;
                case 1:
                    mask = 79;
                    break;
                case 2:
                    mask = 3;
                    break;
                case 3:
                    mask = 48;
                    break;
                case 4:
                    mask = 89;
                    break;
                case 5:
                    mask = 67;
                    break;
                default:
                    mask = 37;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }
}
