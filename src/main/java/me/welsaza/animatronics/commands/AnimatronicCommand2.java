/*
 * The checks run in order: exactly one argument after the sub-command name, the plug-in has
 * finished starting, the animatronic's file exists, and the name has no entry in playing. Only
 * then is Animatronics.removeStand called and the sender told whether the name is in the looping
 * set.
 */
package me.welsaza.animatronics.commands;

import me.welsaza.animatronics.Animatronics;
import me.welsaza.animatronics.DataFiles;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

// Turns the loop of one animatronic on or off.
public class AnimatronicCommand2 implements SubCommand {

    @Override
    public String getName() {
        return CommandHandler.nameOf(this);
    }

    @Override
    public void execute(CommandSender sender, String[] args) {
        Animatronics plugin = Animatronics.getInstance();
        if (args.length != 2) {
            sender.sendMessage(ChatColor.RED + "Usage: /animatronics " + getName() + " <animatronic>");
        } else if (!plugin.started) {
            sender.sendMessage(ChatColor.RED + "The animatronics are still starting, try again in a moment.");
        } else if (!DataFiles.exists(args[1])) {
            sender.sendMessage(ChatColor.RED + "There is no animatronic named " + args[1] + ".");
        } else if (plugin.playing.containsKey(args[1])) {
            sender.sendMessage(ChatColor.RED + args[1] + " is playing; stop it first.");
        } else {
            Animatronics.removeStand(args[1]);
            sender.sendMessage(ChatColor.GREEN + "Loop of " + args[1] + (plugin.looping.contains(args[1]) ? " on." : " off."));
        }
    }
}
