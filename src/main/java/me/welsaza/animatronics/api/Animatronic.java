package me.welsaza.animatronics.api;

import java.util.List;

import javax.annotation.Nullable;

import me.welsaza.animatronics.Animatronics;
import me.welsaza.animatronics.AnimatronicRegistry;
import me.welsaza.animatronics.DataFile;
import me.welsaza.animatronics.DataFiles;
import me.welsaza.animatronics.PoseRegistry;
import me.welsaza.animatronics.commands.ArmorStandCommand;
import me.welsaza.animatronics.commands.PageCommand;
import me.welsaza.animatronics.commands.DeleteCommand;
import me.welsaza.animatronics.commands.DeletePoseCommand;
import me.welsaza.animatronics.commands.StandCommand;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.EulerAngle;

public class Animatronic
{
	private String name;
	private DataFile config;
	public Animatronic(String name)
	{
		this.name = name;
		if (!DataFiles.exists(name))
		{
			Bukkit.getLogger().warning(strings[4]);
			return;
		}

		this.config = DataFiles.getConfig(name);
	}

	/**
	 * Adds a pose to an animatronic
	 *
	 * @param armorStand The armor stand instance
	 */
	public void addPose(ArmorStand armorStand)
	{
		StandCommand.saveStand(this.name, armorStand, null);
	}

	/**
	 * Adds a pose to an animatronic
	 *
	 * @param location The locations of the armorstand
	 * @param head     The head EulerAngle
	 * @param body     The body EulerAngle
	 * @param larm     The Left Arm EulerAngle
	 * @param rarm     The Right Arm EulerAngle
	 * @param lLeg     The Left Leg EulerAngle
	 * @param rLeg     The Right Leg EulerAngle
	 */
	public void addPose(Location location, EulerAngle head, EulerAngle body, EulerAngle larm, EulerAngle rarm, EulerAngle lLeg, EulerAngle rLeg)
	{
		StandCommand.savePose(this.name, location, head, body, larm, rarm, lLeg, rLeg);
	}

	/**
	 * Remove a position from an animatronic
	 *
	 * @param index The index of the pose
	 */
	public void removePosition(int index)
	{
		if (this.config == null) return;
		boolean exists = this.config.contains(strings[6] + this.name);
		if (!exists) return;
		DeletePoseCommand.removeIndex(this.name, index);
	}

	/**
	 * Edit a pose using an armor stand
	 *
	 * @param index The index of the pose
	 * @param as    The armor stand pose
	 */
	public void editPose(int index, ArmorStand as)
	{
		if (this.config == null) return;
		boolean exists = this.config.contains(strings[6] + this.name);
		if (!exists) return;
		ArmorStandCommand.saveStand(this.name, index, as);
	}

	/**
	 * Edit a pose using parameters
	 *
	 * @param index    The index of the pose
	 * @param location The location of the armor stand
	 * @param head     The head Euler Angle
	 * @param body     The body Euler Angle
	 * @param larm     The left arm Euler Angle
	 * @param rarm     The Right arm Euler Angle
	 * @param lLeg     The left leg Euler Angle
	 * @param rLeg     The Right leg Euler Angle
	 */
	public void editPose(int index, Location location, EulerAngle head, EulerAngle body, EulerAngle larm, EulerAngle rarm, EulerAngle lLeg, EulerAngle rLeg)
	{
		if (this.config == null) return;
		boolean exists = this.config.contains(strings[6] + this.name);
		if (!exists) return;
		ArmorStandCommand.savePose(this.name, index, location, head, body, larm, rarm, lLeg, rLeg);
	}

	/**
	 * Gets a pose of an animatronic
	 *
	 * @param index The index of the pose
	 */
	public ApiPose getPose(int index)
	{
		return new ApiPose(this.name, index);
	}

	/**
	 * Gets all poses of an animatronic
	 */
	@Nullable
	public ApiPose[] getPositions()
	{
		if (this.config == null) return null;
		boolean exists = this.config.contains(strings[6] + this.name);
		if (!exists) return null;
		List list = this.config.getStringList(strings[6] + this.name + strings[9]);
		ApiPose[] positions = new ApiPose[list.size()];
		for (int i = 0; i < positions.length; i++)
			positions[i] = new ApiPose(this.name, i + 1);
		return positions;
	}

	/**
	 * Set a delay per pose
	 *
	 * @param index The index of the pose
	 * @param delay The delay
	 */
	public boolean setDelay(int index, int delay)
	{
		if (Animatronics.getInstance().looping.contains(this.name)) return false;
		if (this.config == null) return false;
		boolean exists = this.config.contains(strings[6] + this.name);
		if (!exists) return false;
		exists = DataFiles.getConfig(this.name).contains(strings[6] + this.name + "" + index);
		if (!exists) return false;
		if (delay <= 0) return false;

		PageCommand.setFrameDelay(this.name, index, delay);
		return true;
	}

	/**
	 * Get the delay per pose
	 *
	 * @param index The index of the pose
	 */
	@Nullable
	public Integer getDelay(int index)
	{
		if (this.config == null) return null;
		boolean exists = this.config.contains(strings[6] + this.name);
		if (!exists) return null;
		exists = DataFiles.getConfig(this.name).contains(strings[6] + this.name + "" + index);
		if (!exists) return null;
		return DataFiles.getConfig(this.name).contains(strings[6] + this.name + "" + index + strings[1]) ? Integer.parseInt(DataFiles.getConfig(this.name).getString(strings[6] + this.name + "" + index + strings[1])) : null;
	}

	/**
	 * Get the global delay
	 */
	@Nullable
	public Integer getGlobalDelay()
	{
		if (this.config == null) return null;
		boolean exists = this.config.contains(strings[6] + this.name);
		if (!exists) return null;
		return Integer.parseInt(DataFiles.getConfig(this.name).getString(strings[6] + this.name + strings[1]));
	}

	/**
	 * Sets the global delay
	 *
	 * @param delay The delay
	 */
	@Deprecated
	public boolean setDelay(int delay)
	{
		return setGlobalDelay(delay);
	}

	/**
	 * Sets the global delay
	 *
	 * @param delay The delay
	 */
	public boolean setGlobalDelay(int delay)
	{
		if (this.config == null) return false;
		boolean exists = this.config.contains(strings[6] + this.name);
		if (!exists) return false;
		if (delay < 3) return false;
		DeleteCommand.unregisterAnimatronic(this.name);
		this.config.set(strings[6] + this.name + strings[1], delay);
		this.config.save();
		return true;
	}

	/**
	 * Applies a pose to an armor stand
	 *
	 * @param index The index of the pose
	 */
	public boolean gotoPose(int index)
	{
		if (this.config == null) return false;
		boolean exists = this.config.contains(strings[6] + this.name);
		if (!exists) return false;
		if (Animatronics.getInstance().playing.containsKey(this.name)) return false;
		if (Animatronics.getInstance().looping.contains(this.name)) return false;
		ArmorStand as = AnimatronicRegistry.getStand(this.name);
		if (as == null) return false;
		String raw = this.config.getString(strings[6] + this.name + "" + index + strings[2]);
		if (raw == null) return false;
		Location loc = PoseRegistry.loadLocation(this.name, index);
		if (loc != null) as.teleport(loc);
		PoseRegistry.applyPose(as, this.name, index);

		return true;
	}

	/**
	 * Apply the first pose of an animatronic
	 */
	public boolean gotoStart()
	{
		return gotoPose(1);
	}

	/**
	 * Starts an animatronic reversed
	 */
	public boolean startRev()
	{
		if (this.config == null) return false;
		boolean exists = this.config.contains(strings[6] + this.name);
		if (!exists) return false;
		if (Animatronics.getInstance().looping.contains(this.name)) return false;
		if (Animatronics.getInstance().playing.containsKey(this.name)) return false;
		List poses = this.config.getStringList(strings[6] + this.name + strings[9]);
		int poseSize = poses.size();
		if (poseSize < 1) return false;
		ArmorStand as = AnimatronicRegistry.getStand(this.name);
		if (as == null) return false;
		Animatronics.getInstance().playing.put(this.name, null);
		AnimatronicRegistry.runReverseAnimation(as, this.name, poses.size(), false);
		return true;
	}

	/**
	 * Starts an animatronic
	 */
	public boolean start()
	{
		return start(-1);
	}

	/**
	 * Plays an animatronic in solo
	 *
	 * @param player The player instance
	 */
	public boolean playSolo(Player player)
	{
		return playSolo(player, false);
	}

	/**
	 * Plays an animatronic in solo
	 *
	 * @param player       The player instance
	 * @param forceDisplay Whether to play forwards from the first pose instead of reversed
	 */
	public boolean playSolo(Player player, Boolean forceDisplay)
	{
		if (this.config == null) return false;
		boolean exists = this.config.contains(strings[6] + this.name);
		if (!exists) return false;
		if (Animatronics.getInstance().looping.contains(this.name)) return false;
		if (Animatronics.getInstance().playing.containsKey(this.name)) return false;
		List poses = this.config.getStringList(strings[6] + this.name + strings[9]);
		int poseSize = poses.size();
		if (poseSize < 1) return false;
		ArmorStand as = AnimatronicRegistry.createStand(this.name, true);
		if (as == null) return false;
		as.setVisible(false);
		Animatronics.getInstance().spawnedEntities.add(as);
		for (Player player2 : Bukkit.getOnlinePlayers())
		{
			boolean isTarget = player2.getDisplayName().equals(player.getDisplayName());
			if (!isTarget)
			{
				Animatronics.getInstance().getListManager().hideEntity(player2, as);
			}
		}
		as.setVisible(true);
		Animatronics.getInstance().playing.put(this.name, null);
		if (forceDisplay)
		{
			AnimatronicRegistry.runAnimation(as, this.name, 1, true);
			return true;
		}
		AnimatronicRegistry.runReverseAnimation(as, this.name, poses.size(), true);

		return true;
	}

	/**
	 * Starts an animatronic
	 *
	 * @param index The value stored for the running animatronic, or -1 for none
	 */
	public boolean start(int index)
	{
		if (this.config == null) return false;
		boolean exists = this.config.contains(strings[6] + this.name);
		if (!exists) return false;
		if (Animatronics.getInstance().looping.contains(this.name)) return false;
		if (Animatronics.getInstance().playing.containsKey(this.name)) return false;
		List poses = this.config.getStringList(strings[6] + this.name + strings[9]);
		int poseSize = poses.size();
		if (poseSize < 1) return false;
		ArmorStand as = AnimatronicRegistry.getStand(this.name);
		if (as == null) return false;
		if (index != -1)
		{
			Animatronics.getInstance().playing.put(this.name, index);
		} else
		{
			Animatronics.getInstance().playing.put(this.name, null);
		}
		AnimatronicRegistry.runAnimation(as, this.name, 1, false);

		return true;
	}

	/**
	 * Stops an animatronic
	 */
	public boolean stop()
	{
		if (!DataFiles.exists(this.name)) return false;
		if (Animatronics.getInstance().playing.containsKey(this.name) || Animatronics.getInstance().looping.contains(this.name))
		{
			Animatronics.getInstance().looping.remove(this.name);
			AnimatronicRegistry.stopRequests.put(this.name, true);
			Animatronics.getInstance().playing.remove(this.name);
			return true;
		}
		return false;
	}

	/**
	 * Globally toggles an animatronic
	 */
	public boolean toggle()
	{
		if (this.config == null) return false;
		boolean exists = this.config.contains(strings[6] + this.name);
		if (!exists) return false;

		if (Animatronics.getInstance().playing.containsKey(this.name)) return true;
		if (Animatronics.getInstance().looping.contains(this.name))
		{
			Animatronics.getInstance().looping.remove(this.name);
			return true;
		}
		List poses = this.config.getStringList(strings[6] + this.name + strings[9]);
		int poseSize = poses.size();
		if (poseSize < 1) return false;
		ArmorStand as = AnimatronicRegistry.getStand(this.name);
		if (as == null) return false;
		Animatronics.getInstance().looping.add(this.name);
		AnimatronicRegistry.runAnimation(as, this.name, 1, false);

		return true;
	}

	public ArmorStand getArmorstand()
	{
		ArmorStand as = AnimatronicRegistry.getStand(this.name);

		return as;
	}

	/**
	 * Gets the helmet of an animatronic
	 *
	 * @param index The index of the equipment
	 */
	@Nullable
	public ItemStack getHelmet(int index)
	{
		return getEquipment(index, strings[0]);
	}

	/**
	 * Gets the chestplate of an animatronic
	 *
	 * @param index The index of the equipment
	 */
	@Nullable
	public ItemStack getChestplate(int index)
	{
		return getEquipment(index, strings[3]);
	}

	/**
	 * Gets the legging of an animatronic
	 *
	 * @param index The index of the equipment
	 */
	@Nullable
	public ItemStack getLeggings(int index)
	{
		return getEquipment(index, strings[8]);
	}

	/**
	 * Gets the boots of an animatronic
	 *
	 * @param index The index of the equipment
	 */
	@Nullable
	public ItemStack getBoots(int index)
	{
		return getEquipment(index, strings[5]);
	}

	private ItemStack getEquipment(int index, String type)
	{
		if (this.config == null) return null;
		boolean exists = this.config.contains(strings[6] + this.name);
		if (!exists) return null;
		return this.config.getItemStack(strings[6] + this.name + strings[7] + index + "." + type);
	}

	public void setHelmet(int index, ItemStack item)
	{
		setEquipment(index, strings[0], item);
	}

	public void setChestplate(int index, ItemStack item)
	{
		setEquipment(index, strings[3], item);
	}

	public void setLeggings(int index, ItemStack item)
	{
		setEquipment(index, strings[8], item);
	}

	public void setBoots(int index, ItemStack item)
	{
		setEquipment(index, strings[5], item);
	}

	private void setEquipment(int index, String type, ItemStack item)
	{
		if (this.config == null) return;
		boolean exists = this.config.contains(strings[6] + this.name);
		if (!exists) return;
		this.config.set(strings[6] + this.name + strings[7] + index + "." + type, item);
		this.config.save();
	}

	private static final String[] strings;

	// Decodes the string table from two packed blocks of length-prefixed chunks
	static
	{
		String[] strs = new String[10];
		int count = 0;

		String encoded = "ZIDt\u0006\u001cH@|[<\u0006\u001c[JbV!\nQD@cN5vSX@0f^Lu^en]\fPc_e{\\\fD~S({F^J~S&:FDDd\u001a!uW_\u0005~U1:WTLcNk";
		int length = encoded.length();
		char chunkLength = '\004';
		int pos = -1;
		boolean secondBlock = false;
		while (true)
		{
			pos++;
			strs[(count++)] = Animatronic.decodeString(Animatronic.toXorChars(encoded.substring(pos, pos + chunkLength)));
			pos += chunkLength;
			if (pos < length)
			{
				chunkLength = encoded.charAt(pos);
				continue;
			}
			if (secondBlock) break;

			secondBlock = true;
			encoded = "PCJdI\fSBL}[1h]BLs\u0014\u0007\u001cEQuW64\b^IBwS+}A\b\u001cEKtS&\u007fA";
			length = encoded.length();
			chunkLength = '\005';
			pos = -1;
		}
		strings = strs;
	}

	private static char[] toXorChars(String src)
	{
		char[] chars = src.toCharArray();
		if (chars.length < 2)
		{
			chars[0] ^= 0x1A;
		}
		return chars;
	}

	private static String decodeString(char[] src)
	{
		int length = src.length;
		for (int index = 0; length > index; index++)
		{
			int key;
			switch (index % 7)
			{
				case 0:
					key = 0x32;
					break;
				case 1:
					key = ',';
					break;
				case 2:
					key = '%';
					break;
				case 3:
					key = 0x10;
					break;
				case 4:
					key = ':';
					break;
				case 5:
					key = 'E';
					break;
				default:
					key = 0x1A;
			}
			src[index] = (char)(src[index] ^ key);
		}
		return new String(src).intern();
	}
}
