/*
 * Looks up the sub-command by the lower-cased first argument in the plug-in's commands map. An
 * empty or unknown argument falls back to the InfoCommand2 instance, and the arguments become its
 * name alone. The permission checked is the sub-command's prefixed name, and true is always
 * returned, so Bukkit never prints the usage line.
 */
package me.welsaza.animatronics.commands;

import me.welsaza.animatronics.Animatronics;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

// Runs the sub-command named by the first argument, for senders that hold its permission; the help otherwise.
public class CommandHandler implements CommandExecutor {

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        SubCommand subCommand = args.length == 0 ? null : Animatronics.getInstance().commands.get(args[0].toLowerCase());
        if (subCommand == null) {
            // If several entries match, the last one iterated is used.
            for (SubCommand help : Animatronics.getInstance().commands.values()) {
                if (help instanceof InfoCommand2) subCommand = help;
            }
            args = new String[] {subCommand.getName()};
        }
        if (!sender.hasPermission(subCommand.getPrefixedName())) {
            sender.sendMessage(ChatColor.RED + "You may not use /" + label + " " + subCommand.getName() + " (" + subCommand.getPrefixedName() + ").");
            return true;
        }
        subCommand.execute(sender, args);
        return true;
    }

    // the name a sub-command is registered under
    static String nameOf(SubCommand subCommand) {
        // Matches this exact instance; an instance that is not registered falls back to its
        // class's simple name.
        for (var entry : Animatronics.getInstance().commands.entrySet()) {
            if (entry.getValue() == subCommand) return entry.getKey();
        }
        return subCommand.getClass().getSimpleName();
    }
}
