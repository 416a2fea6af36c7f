package me.welsaza.animatronics.api;

import javax.annotation.Nullable;

import me.welsaza.animatronics.AnimatronicRegistry;

import org.bukkit.entity.Player;

public class AnimatronicApi
{
	/**
	 * Gets the currently editing animatronic instance
	 *
	 * @param player The player instance
	 */
	@Nullable
	public static Animatronic getEditingAnimatronicByPlayer(Player player)
	{
		if (AnimatronicRegistry.selected.containsKey(player))
		{
			return new Animatronic(AnimatronicRegistry.selected.get(player));
		}
		return null;
	}
}
