package me.welsaza.animatronics.commands;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import me.welsaza.animatronics.Animatronics;
import me.welsaza.animatronics.AnimatronicRegistry;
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

public class StandCommand implements SubCommand {
	@Override
	public String getName() {
		return strings[38];
	}

	@Override
	public void execute(CommandSender sender, String[] args) {
		if (sender instanceof Player) {
			if (AnimatronicRegistry.selected.containsKey(sender)) {
				Player player = (Player) sender;
				String name = AnimatronicRegistry.selected.get(player);
				if (args.length == 2 && args[1].equalsIgnoreCase(strings[2])) {
					sender.sendMessage(strings[16]);
					Animatronics.getInstance().playerNames.put(player, name);
					return;
				}
				ArmorStand armorStand = null;
				List<Entity> nearbyEntities = player.getNearbyEntities(0.5D, 0.5D, 0.5D);
				for (Entity entity : nearbyEntities) {
					if (entity.getType() == EntityType.ARMOR_STAND) {
						armorStand = (ArmorStand) entity;
						break;
					}
				}
				if (armorStand != null) {
					armorStand.setCustomName(name);
					saveStand(name, armorStand, sender);
				} else {
					sender.sendMessage(strings[10]);
				}
			} else {
				sender.sendMessage(strings[51]);
			}
		} else {
			sender.sendMessage(strings[45]);
		}
	}

	public static void savePose(String name, Location loc, EulerAngle head, EulerAngle body, EulerAngle leftArm, EulerAngle rightArm, EulerAngle leftLeg, EulerAngle rightLeg) {
		DataFile animatronicsFile = DataFiles.getConfig(name);

		boolean b = false;
		List<String> poseIdList = animatronicsFile.getStringList(strings[12] + name + strings[43]);
		animatronicsFile.set(strings[12] + name + Integer.valueOf(poseIdList.size() + 1) + strings[49], loc.getWorld().getName());
		float yaw = loc.getYaw() + 180.0F;
		if (yaw > 360.0F)
			yaw %= 360.0F;
		yaw -= 180.0F;
		animatronicsFile.set(strings[12] + name + Integer.valueOf(poseIdList.size() + 1) + strings[32], Float.valueOf(yaw));
		animatronicsFile.set(strings[12] + name + Integer.valueOf(poseIdList.size() + 1) + strings[17], Double.valueOf(loc.getX()));
		animatronicsFile.set(strings[12] + name + Integer.valueOf(poseIdList.size() + 1) + strings[14], Double.valueOf(loc.getY()));
		animatronicsFile.set(strings[12] + name + Integer.valueOf(poseIdList.size() + 1) + strings[36], Double.valueOf(loc.getZ()));
		animatronicsFile.set(strings[12] + name + Integer.valueOf(poseIdList.size() + 1) + strings[56], Double.valueOf(head.getX()));
		animatronicsFile.set(strings[12] + name + Integer.valueOf(poseIdList.size() + 1) + strings[35], Double.valueOf(head.getY()));
		animatronicsFile.set(strings[12] + name + Integer.valueOf(poseIdList.size() + 1) + strings[33], Double.valueOf(head.getZ()));
		animatronicsFile.set(strings[12] + name + Integer.valueOf(poseIdList.size() + 1) + strings[53], Double.valueOf(body.getX()));
		animatronicsFile.set(strings[12] + name + Integer.valueOf(poseIdList.size() + 1) + strings[27], Double.valueOf(body.getY()));
		animatronicsFile.set(strings[12] + name + Integer.valueOf(poseIdList.size() + 1) + strings[30], Double.valueOf(body.getZ()));
		animatronicsFile.set(strings[12] + name + Integer.valueOf(poseIdList.size() + 1) + strings[40], Double.valueOf(leftArm.getX()));
		animatronicsFile.set(strings[12] + name + Integer.valueOf(poseIdList.size() + 1) + strings[57], Double.valueOf(leftArm.getY()));
		animatronicsFile.set(strings[12] + name + Integer.valueOf(poseIdList.size() + 1) + strings[8], Double.valueOf(leftArm.getZ()));
		animatronicsFile.set(strings[12] + name + Integer.valueOf(poseIdList.size() + 1) + strings[0], Double.valueOf(rightArm.getX()));
		animatronicsFile.set(strings[12] + name + Integer.valueOf(poseIdList.size() + 1) + strings[24], Double.valueOf(rightArm.getY()));
		animatronicsFile.set(strings[12] + name + Integer.valueOf(poseIdList.size() + 1) + strings[13], Double.valueOf(rightArm.getZ()));
		animatronicsFile.set(strings[12] + name + Integer.valueOf(poseIdList.size() + 1) + strings[42], Double.valueOf(leftLeg.getX()));
		animatronicsFile.set(strings[12] + name + Integer.valueOf(poseIdList.size() + 1) + strings[18], Double.valueOf(leftLeg.getY()));
		animatronicsFile.set(strings[12] + name + Integer.valueOf(poseIdList.size() + 1) + strings[41], Double.valueOf(leftLeg.getZ()));
		animatronicsFile.set(strings[12] + name + Integer.valueOf(poseIdList.size() + 1) + strings[46], Double.valueOf(rightLeg.getX()));
		animatronicsFile.set(strings[12] + name + Integer.valueOf(poseIdList.size() + 1) + strings[52], Double.valueOf(rightLeg.getY()));
		animatronicsFile.set(strings[12] + name + Integer.valueOf(poseIdList.size() + 1) + strings[31], Double.valueOf(rightLeg.getZ()));
		if (!b && !animatronicsFile.contains(strings[12] + name + strings[55]))
			animatronicsFile.set(strings[12] + name + strings[55], Integer.valueOf(20));
		poseIdList.add(String.valueOf(poseIdList.size() + 1));
		animatronicsFile.set(strings[12] + name + strings[43], poseIdList);
		animatronicsFile.save();
		if (b)
			Animatronics.sessionId++;
	}

	public static void saveStand(String name, ArmorStand armorStand, CommandSender sender) {
		DataFile animatronicsFile = DataFiles.getConfig(name);
		List<String> poseIdList = animatronicsFile.getStringList(strings[12] + name + strings[43]);

		animatronicsFile.set(strings[12] + name + Integer.valueOf(poseIdList.size() + 1) + strings[49], armorStand.getLocation().getWorld().getName());

		float yaw = armorStand.getLocation().getYaw();
		yaw += 180.0F;
		yaw = (yaw > 360.0F) ? (yaw % 360.0F) : yaw;
		yaw -= 180.0F;
		if (animatronicsFile.getString(strings[12] + name + strings[25]) == null)
			AnimatronicRegistry.setStandUuid(animatronicsFile, name, armorStand.getUniqueId().toString(), Boolean.valueOf(false));
		armorStand.setCustomName(name);

		animatronicsFile.set(strings[12] + name + Integer.valueOf(poseIdList.size() + 1) + strings[32], Float.valueOf(yaw));
		animatronicsFile.set(strings[12] + name + Integer.valueOf(poseIdList.size() + 1) + strings[17], Double.valueOf(armorStand.getLocation().getX()));
		animatronicsFile.set(strings[12] + name + Integer.valueOf(poseIdList.size() + 1) + strings[14], Double.valueOf(armorStand.getLocation().getY()));
		animatronicsFile.set(strings[12] + name + Integer.valueOf(poseIdList.size() + 1) + strings[36], Double.valueOf(armorStand.getLocation().getZ()));
		animatronicsFile.set(strings[12] + name + Integer.valueOf(poseIdList.size() + 1) + strings[56], Double.valueOf(armorStand.getHeadPose().getX()));
		animatronicsFile.set(strings[12] + name + Integer.valueOf(poseIdList.size() + 1) + strings[35], Double.valueOf(armorStand.getHeadPose().getY()));
		animatronicsFile.set(strings[12] + name + Integer.valueOf(poseIdList.size() + 1) + strings[33], Double.valueOf(armorStand.getHeadPose().getZ()));
		animatronicsFile.set(strings[12] + name + Integer.valueOf(poseIdList.size() + 1) + strings[53], Double.valueOf(armorStand.getBodyPose().getX()));
		animatronicsFile.set(strings[12] + name + Integer.valueOf(poseIdList.size() + 1) + strings[27], Double.valueOf(armorStand.getBodyPose().getY()));
		animatronicsFile.set(strings[12] + name + Integer.valueOf(poseIdList.size() + 1) + strings[30], Double.valueOf(armorStand.getBodyPose().getZ()));
		animatronicsFile.set(strings[12] + name + Integer.valueOf(poseIdList.size() + 1) + strings[40], Double.valueOf(armorStand.getLeftArmPose().getX()));
		animatronicsFile.set(strings[12] + name + Integer.valueOf(poseIdList.size() + 1) + strings[57], Double.valueOf(armorStand.getLeftArmPose().getY()));
		animatronicsFile.set(strings[12] + name + Integer.valueOf(poseIdList.size() + 1) + strings[8], Double.valueOf(armorStand.getLeftArmPose().getZ()));
		animatronicsFile.set(strings[12] + name + Integer.valueOf(poseIdList.size() + 1) + strings[0], Double.valueOf(armorStand.getRightArmPose().getX()));
		animatronicsFile.set(strings[12] + name + Integer.valueOf(poseIdList.size() + 1) + strings[24], Double.valueOf(armorStand.getRightArmPose().getY()));
		animatronicsFile.set(strings[12] + name + Integer.valueOf(poseIdList.size() + 1) + strings[13], Double.valueOf(armorStand.getRightArmPose().getZ()));
		animatronicsFile.set(strings[12] + name + Integer.valueOf(poseIdList.size() + 1) + strings[42], Double.valueOf(armorStand.getLeftLegPose().getX()));
		animatronicsFile.set(strings[12] + name + Integer.valueOf(poseIdList.size() + 1) + strings[18], Double.valueOf(armorStand.getLeftLegPose().getY()));
		animatronicsFile.set(strings[12] + name + Integer.valueOf(poseIdList.size() + 1) + strings[41], Double.valueOf(armorStand.getLeftLegPose().getZ()));
		animatronicsFile.set(strings[12] + name + Integer.valueOf(poseIdList.size() + 1) + strings[46], Double.valueOf(armorStand.getRightLegPose().getX()));
		animatronicsFile.set(strings[12] + name + Integer.valueOf(poseIdList.size() + 1) + strings[52], Double.valueOf(armorStand.getRightLegPose().getY()));
		animatronicsFile.set(strings[12] + name + Integer.valueOf(poseIdList.size() + 1) + strings[31], Double.valueOf(armorStand.getRightLegPose().getZ()));
		if (!animatronicsFile.contains(strings[12] + name + strings[55]))
			animatronicsFile.set(strings[12] + name + strings[55], Integer.valueOf(20));
		EntityEquipment equip = armorStand.getEquipment();
		if (equip == null)
			return;
		equip = armorStand.getEquipment();
		if (equip.getHelmet().getType() != Material.AIR) {
			boolean profileSet = false;
			if (armorStand.getEquipment().getHelmet().hasItemMeta())
				if (armorStand.getEquipment().getHelmet().getItemMeta() instanceof SkullMeta) {
					String nms;
					SkullMeta meta = (SkullMeta) armorStand.getEquipment().getHelmet().getItemMeta();
					String owner = meta.getOwner();
					if (owner == null) {
						Class<?> c = Bukkit.getServer().getClass();
						nms = c.getPackage().getName();
						if (nms.contains(strings[19]) || Bukkit.getServer().getClass().getPackage().getName().contains(strings[21])) {
							// Reads the skull's GameProfile through reflection
							Class<?> metaClass = meta.getClass();
							try {
								Field profile = metaClass.getDeclaredField(ReflectionHelper.getFieldName(metaClass, strings[44]));
								profile.setAccessible(true);
								GameProfile value = (GameProfile) profile.get(meta);
								if (value != null) {
									if (!poseIdList.isEmpty()) {
										animatronicsFile.set(strings[12] + name + strings[39] + (poseIdList.size() + 1) + strings[28], strings[3]);
										for (Map.Entry<String, Property> property : value.getProperties().entries())
											animatronicsFile.set(strings[12] + name + strings[39] + (poseIdList.size() + 1) + strings[48] + property.getKey(), property.getValue().getValue());
									} else {
										animatronicsFile.set(strings[12] + name + strings[34], strings[3]);
										for (Map.Entry<String, Property> property : value.getProperties().entries())
											animatronicsFile.set(strings[12] + name + strings[50] + property.getKey(), property.getValue().getValue());
									}
									profileSet = true;
								}
							} catch (NoSuchFieldException|SecurityException|IllegalArgumentException|IllegalAccessException e) {
								e.printStackTrace();
							}
						}
					}
				}
			if (!profileSet) {
				if (!poseIdList.isEmpty()) {
					animatronicsFile.set(strings[12] + name + strings[39] + (poseIdList.size() + 1) + strings[20], armorStand.getEquipment().getHelmet());
				} else {
					animatronicsFile.set(strings[12] + name + strings[23], armorStand.getEquipment().getHelmet());
				}
			}
		}
		if (armorStand.getEquipment().getChestplate().getType() != Material.AIR) {
			if (!poseIdList.isEmpty()) {
				animatronicsFile.set(strings[12] + name + strings[39] + (poseIdList.size() + 1) + strings[4], armorStand.getEquipment().getChestplate());
			} else {
				animatronicsFile.set(strings[12] + name + strings[9], armorStand.getEquipment().getChestplate());
			}
		}
		if (armorStand.getEquipment().getLeggings().getType() != Material.AIR) {
			if (!poseIdList.isEmpty()) {
				animatronicsFile.set(strings[12] + name + strings[39] + (poseIdList.size() + 1) + strings[29], armorStand.getEquipment().getLeggings());
			} else {
				animatronicsFile.set(strings[12] + name + strings[22], armorStand.getEquipment().getLeggings());
			}
		}
		if (armorStand.getEquipment().getBoots().getType() != Material.AIR) {
			if (!poseIdList.isEmpty()) {
				animatronicsFile.set(strings[12] + name + strings[39] + (poseIdList.size() + 1) + strings[15], armorStand.getEquipment().getBoots());
			} else {
				animatronicsFile.set(strings[12] + name + strings[1], armorStand.getEquipment().getBoots());
			}
		}
		if (EntityNbtHelper.supportsOffHand()) {
			if (armorStand.getEquipment().getItemInMainHand().getType() != Material.AIR) {
				if (!poseIdList.isEmpty()) {
					animatronicsFile.set(strings[12] + name + strings[39] + (poseIdList.size() + 1) + strings[54], armorStand.getEquipment().getItemInMainHand());
				} else {
					animatronicsFile.set(strings[12] + name + strings[47], armorStand.getEquipment().getItemInMainHand());
				}
			}
			if (armorStand.getEquipment().getItemInOffHand().getType() != Material.AIR) {
				if (!poseIdList.isEmpty()) {
					animatronicsFile.set(strings[12] + name + strings[39] + (poseIdList.size() + 1) + strings[26], armorStand.getEquipment().getItemInOffHand());
				} else {
					animatronicsFile.set(strings[12] + name + strings[6], armorStand.getEquipment().getItemInOffHand());
				}
			}
		} else if (armorStand.getItemInHand().getType() != Material.AIR) {
			if (!poseIdList.isEmpty()) {
				animatronicsFile.set(strings[12] + name + strings[39] + (poseIdList.size() + 1) + strings[54], armorStand.getItemInHand());
			} else {
				animatronicsFile.set(strings[12] + name + strings[47], armorStand.getItemInHand());
			}
		}
		saveVisibility(name, armorStand, animatronicsFile);
		poseIdList.add(String.valueOf(poseIdList.size() + 1));
		animatronicsFile.set(strings[12] + name + strings[43], poseIdList);
		animatronicsFile.save();
		if (sender != null)
			sender.sendMessage(strings[58] + poseIdList.size() + strings[37] + name + strings[5]);
	}


	static void saveVisibility(String name, ArmorStand armorStand, DataFile animatronicsFile) {
		animatronicsFile.set(strings[12] + name + strings[11], Boolean.valueOf(armorStand.isVisible()));
		animatronicsFile.set(strings[12] + name + strings[7], Boolean.valueOf(armorStand.isSmall()));
	}

	public static final String[] strings = new String[59];
	// Decodes the string table from two packed strings, each read as length-prefixed chunks
	static {
		int index = 0;
		String packed = "\u001c0s'\u000e\u001c+f:g}R\u0003lp0ez\u000f\u0005Q.{<a\fQ7a+ecQA)g3f\u000b\u001c!z:yz\f^#f:\u0001`\u0010\u001c+f:g}R\u0003l}9lf\u001d\\&\u0006\u001c1\u007f>fb";
		int packedLength = packed.length();
		int chunkLength = 4;
		int pos = -1;
		boolean secondPass = false;
		while (true) {
			pos++;
			strings[index++] = decodeStrings(toXorChars(packed.substring(pos, pos + chunkLength)));
			if ((pos += chunkLength) < packedLength) {
				chunkLength = packed.charAt(pos);
				continue;
			}
			if (secondPass)
				break;
			secondPass = true;
			packed = "\u001c.s%\u0013\u001c+f:g}R\u0003lq7o}\bB.s+ow\u0095!A+k`\u0018\u00125{+bg\u0012\u0012*s3l.\u001d\u0012 ~0ie\\]$2>d.\u001d@/}-*}\bS,v\u007f~a\\A#d:*g\b\u0012#a\u007fk.\u001a@#\u007f:&.\u0013@bs;n.\u00dbW!~6ie\u00dbQbf0*~\u0015Q)20dk\\P;2-ci\u0014Foq3cm\u0017[,u\u007fczR\b\u001c4{,cl\u0010W\fS,{2kz\u000e],{<$\u0004\u001c0s%\u0002\u001c;\u0006\u001c }0~}8\u0095'@6mf\b\u001f!~6ie\\F*w\u007fk|\u0011]02,~o\u0012Vbf0*}\u001dD'2>y.\bZ'21ov\b\u0012$`>gkR\u0002\u001c:\u0004\u001c.~&\u000bQ0s9~l\tY){+\u0005\u001c*w>n\u0003DsM\u0011\u001c+f:g}R\u0003l~:mi\u0015\\%a\r\u001c+f:g}R\u0003lz:kj\u0004\u001c0s&\u0006\u001c1f>dj\b\u001c-t9bo\u0012V\u0004\u001c v&\u0005\u001c*w>n\t\u001c.w8mg\u0012U1\u0004\u001c v%\u0004\u001c0~%\u0004\u001c;s(\u0004\u001c*v%\r\u001c+f:g}R\u0003lz:kj\u0004\u001c*v&\u0002\u001c8\u0004\u0012-t\u007f\bS&v9xo\u0011W\u0007\u001c+f:g}R\u0004\u001c.s'\u0004\u001c.~%\u0004\u001c.~'\b\u001c+|;cm\u0019A\u0007B0}9cb\u0019\u001e\u0095!]1fw\\B.s&o|\u000f\u0012!s1*o\u0018Vbt-kc\u0019Al\u0004\u001c0~'\u000f\u001c+f:g}R\u0003l{1bo\u0012V\u0006\u001c1y6d \u0006\u001c5}-fj\u000e\u001c+f:g}R\u0003la4c`R2\u0095!A:fk\u001fFbs1*o\u0012[/s+xa\u0012[!29c|\u000fFx2pk`\u0015_ba:fk\u001fFb.1kc\u0019\f\u0004\u001c0~&\u0004\u001c v'\u0007\u001c+|7k`\u0018\u0006\u001c&w3kw\u0004\u001c*v'\u0004\u001c.s&\u000e\u0095#A>|k\u0018\u0012$`>gk\\";
			packedLength = packed.length();
			chunkLength = 4;
			pos = -1;
		}
	}
	private static char[] toXorChars(String S) {
		char[] chars = S.toCharArray();
		if (chars.length < 2)
			chars[0] = (char)(chars[0] ^ 124);
		return chars;
	}

	private static String decodeStrings(char[] chars) {
		for (int i = 0, len = chars.length; i < len; i++) {
			char c = chars[i];
			switch (i % 7) {
				case 0: c = (char)(c ^ 50); break;
				case 1: c = (char)(c ^ 66); break;
				case 2: c = (char)(c ^ 18); break;
				case 3: c = (char)(c ^ 95); break;
				case 4: c = (char)(c ^ 10); break;
				case 5: c = (char)(c ^ 14); break;
				default: c = (char)(c ^ 124); break;
			}
			chars[i] = c;
		}
		return (new String(chars)).intern();
	}
}
