package me.welsaza.animatronics.commands;

import java.util.Iterator;
import java.util.List;

import me.welsaza.animatronics.AnimatronicRegistry;
import me.welsaza.animatronics.Animatronics;
import me.welsaza.animatronics.DataFile;
import me.welsaza.animatronics.DataFiles;
import me.welsaza.animatronics.EntityNbtHelper;
import me.welsaza.animatronics.PoseRegistry;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.inventory.EntityEquipment;

public class SpawnPoseCommand
implements SubCommand {
    private static final String[] strings;

    // Decodes the command's name, messages and config keys.
    static {
        String[] decoded = new String[15];
        int count = 0;
        String encoded = "GA37[?-\u001a2\u00ceK\u000e6^9+\u001d\b<=\u0012=&\u0000E<'@3&\u0000K}5[.;\u001d\u0012}|S2!\u0004\b.6^9+\u001d\ba=S1-W\u001a\u00ceM\u000e;]+!\u0007O}'Z9h\u000fZ<>W/h\u0006N}\u00f4\u0004\u0007\u0019Z8%[9?\n\u00ce\u001fpsT.)\u0004M}\u0007GA3;S2,";
        int encodedLength = "GA37[?-\u001a2\u00ceK\u000e6^9+\u001d\b<=\u0012=&\u0000E<'@3&\u0000K}5[.;\u001d\u0012}|S2!\u0004\b.6^9+\u001d\ba=S1-W\u001a\u00ceM\u000e;]+!\u0007O}'Z9h\u000fZ<>W/h\u0006N}\u00f4\u0004\u0007\u0019Z8%[9?\n\u00ce\u001fpsT.)\u0004M}\u0007GA3;S2,".length();
        char chunkLength = '\b';
        int position = -1;
        outer: while (true) {
            position++;
            String chunk = encoded.substring(position, position + chunkLength);
            int state = -1;
            while (true) {
                String value = decode(decodeChars(chunk));
                switch (state) {
                    case 0:
                        decoded[count++] = value;
                        if ((position += chunkLength) < encodedLength) {
                            chunkLength = encoded.charAt(position);
                            break;
                        }
                        strings = decoded;
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((position += chunkLength) < encodedLength) {
                            chunkLength = encoded.charAt(position);
                            continue outer;
                        }
                        encoded = "GJ2<F/\u0007GA)6_/f\f\bF4>S(:\u0006F40\u001c%\u00ceK\t;[/h\bF4>S(:\u0006F40\u00124)\u001a\b3<\u0012::\bE8 \u0012%-\u001d\u0006\u0006/Z<>W|\bGG;5Z=&\r\u001b\u00ceK\u0012=^%h\u0019D<*W.;IK<=\u00128'I\\52Fr\tGD84U5&\u000e[\u000bGK56A(8\u0005I)6";
                        encodedLength = "GJ2<F/\u0007GA)6_/f\f\bF4>S(:\u0006F40\u001c%\u00ceK\t;[/h\bF4>S(:\u0006F40\u00124)\u001a\b3<\u0012::\bE8 \u0012%-\u001d\u0006\u0006/Z<>W|\bGG;5Z=&\r\u001b\u00ceK\u0012=^%h\u0019D<*W.;IK<=\u00128'I\\52Fr\tGD84U5&\u000e[\u000bGK56A(8\u0005I)6".length();
                        chunkLength = '\u0006';
                        position = -1;
                        break;
                }
                position++;
                chunk = encoded.substring(position, position + chunkLength);
                state = 0;
            }
        }
    }

    @Override
    public String getName() {
        return strings[3];
    }

    @Override
    public void execute(CommandSender commandSender, String[] arrstring) {
        boolean cancelled = DeleteCommand.cancelled;
        CommandSender target = commandSender;
        if (!cancelled) {
            if (target instanceof Player) {
                boolean found = AnimatronicRegistry.selected.containsKey(commandSender);
                noSelection: {
                    missingFile: {
                        String name;
                        loadName: {
                            if (!cancelled) {
                                if (!found) {
                                    break noSelection;
                                }
                                name = AnimatronicRegistry.selected.get(commandSender);
                                if (cancelled) {
                                    break loadName;
                                }
                                found = DataFiles.exists(name);
                            }
                            if (!found) {
                                break missingFile;
                            }
                            name = AnimatronicRegistry.selected.get(commandSender);
                        }
                        DataFile dataFile = DataFiles.getConfig(name);
                        List<String> list = dataFile.getStringList(strings[8]
                                + AnimatronicRegistry.selected.get(commandSender) + strings[0]);
                        String animatronic = AnimatronicRegistry.selected.get(commandSender);
                        commandSender.sendMessage(strings[2] + AnimatronicRegistry.selected.get(commandSender));
                        Iterator<String> iterator = list.iterator();
                        while (true) {
                            if (iterator.hasNext()) {
                                String pose = iterator.next();
                                commandSender.sendMessage(strings[4] + pose);
                                Location location = PoseRegistry.loadLocation(
                                        AnimatronicRegistry.selected.get(commandSender), Integer.parseInt(pose));
                                if (cancelled) {
                                    return;
                                }
                                Location checked = location;
                                if (!cancelled) {
                                    if (checked == null) {
                                        return;
                                    }
                                    checked = location;
                                }
                                World world = checked.getWorld();
                                if (!cancelled) {
                                    if (world == null) {
                                        return;
                                    }
                                    world = location.getWorld();
                                }
                                ArmorStand armorStand = (ArmorStand) world.spawnEntity(location, EntityType.ARMOR_STAND);
                                armorStand.setCustomNameVisible(true);
                                armorStand.setCustomName(strings[10] + pose);
                                armorStand.setGravity(false);
                                armorStand.setArms(true);
                                Animatronics.getInstance().armorStands.add(armorStand);
                                PoseRegistry.applyPose(armorStand, AnimatronicRegistry.selected.get(commandSender),
                                        Integer.parseInt(pose));
                                boolean contains = dataFile.contains(strings[8] + animatronic + strings[7] + pose + strings[14]);
                                if (!cancelled) {
                                    if (contains) {
                                        armorStand.setChestplate(dataFile.getItemStack(
                                                strings[8] + animatronic + strings[7] + pose + strings[14]));
                                    }
                                    contains = dataFile.contains(strings[8] + animatronic + strings[7] + pose + strings[13]);
                                }
                                if (!cancelled) {
                                    if (contains) {
                                        armorStand.setLeggings(dataFile.getItemStack(
                                                strings[8] + animatronic + strings[7] + pose + strings[13]));
                                    }
                                    contains = dataFile.contains(strings[8] + animatronic + strings[7] + pose + strings[6]);
                                }
                                if (!cancelled) {
                                    if (contains) {
                                        armorStand.setBoots(dataFile.getItemStack(
                                                strings[8] + animatronic + strings[7] + pose + strings[6]));
                                    }
                                    contains = dataFile.contains(strings[8] + animatronic + strings[7] + pose + strings[5]);
                                }
                                if (!cancelled) {
                                    handsSet: {
                                        if (contains) {
                                            if (EntityNbtHelper.supportsOffHand()) {
                                                EntityEquipment equipment = armorStand.getEquipment();
                                                equipment.setItemInMainHand(dataFile.getItemStack(
                                                        strings[8] + animatronic + strings[7] + pose + strings[5]));
                                                armorStand.getEquipment().setItemInOffHand(dataFile.getItemStack(
                                                        strings[8] + animatronic + strings[7] + pose + strings[11]));
                                                if (!cancelled) {
                                                    break handsSet;
                                                }
                                            }
                                            armorStand.setItemInHand(dataFile.getItemStack(
                                                    strings[8] + animatronic + strings[7] + pose + strings[5]));
                                        }
                                    }
                                    // Preview stands disappear again after four seconds.
                                    Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(Animatronics.getInstance(), () -> {
                                        armorStand.remove();
                                        Animatronics.getInstance().armorStands.remove(armorStand);
                                    }, 80L);
                                }
                                if (!cancelled) {
                                    continue;
                                }
                            }
                            if (cancelled) {
                                break;
                            }
                            return;
                        }
                    }
                    commandSender.sendMessage(strings[9]);
                    if (!cancelled) {
                        return;
                    }
                }
                commandSender.sendMessage(strings[1]);
                if (!cancelled) {
                    return;
                }
            }
            target = commandSender;
        }
        target.sendMessage(strings[12]);
    }

    private static char[] decodeChars(String string) {
        char[] chars = string.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x48;
        }
        return chars;
    }

    private static String decode(char[] chars) {
        int length = chars.length;
        for (int i = 0; length > i; i++) {
            int key;
            switch (i % 7) {
                case 0:
                    key = 105;
                    break;
                case 1:
                    key = 40;
                    break;
                case 2:
                    key = 93;
                    break;
                case 3:
                    key = 83;
                    break;
                case 4:
                    key = 50;
                    break;
                case 5:
                    key = 92;
                    break;
                default:
                    key = 72;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
