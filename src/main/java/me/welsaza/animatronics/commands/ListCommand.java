/*
 * Prints a header with the count, then one line per name in the order listNames gives. Looping is
 * checked before playing, so an animatronic that loops and plays shows only looping.
 */
package me.welsaza.animatronics.commands;

import java.util.List;

import me.welsaza.animatronics.Animatronics;
import me.welsaza.animatronics.DataFiles;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

// Lists the animatronics by name, marking those that loop or play.
public class ListCommand implements SubCommand {

    @Override
    public String getName() {
        return CommandHandler.nameOf(this);
    }

    @Override
    public void execute(CommandSender sender, String[] args) {
        List<String> names = DataFiles.listNames(false);
        Animatronics plugin = Animatronics.getInstance();
        sender.sendMessage(ChatColor.GOLD + "Animatronics (" + names.size() + "):");
        for (String name : names) {
            String state = plugin.looping.contains(name) ? " looping" : plugin.playing.containsKey(name) ? " playing" : "";
            sender.sendMessage(ChatColor.GRAY + "- " + ChatColor.WHITE + name + ChatColor.GRAY + state);
        }
    }
}
