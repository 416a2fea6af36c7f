// Stand-in of the Bukkit API for running the plug-in without a Minecraft server: only the members that are called.
package org.bukkit.command;

import org.bukkit.plugin.Plugin;

public final class PluginCommand extends Command {
    private final Plugin owner;
    private CommandExecutor executor;

    public PluginCommand(String name, Plugin owner) { super(name); this.owner = owner; }

    public Plugin getPlugin() { return owner; }
    public void setExecutor(CommandExecutor executor) { this.executor = executor; }
    public CommandExecutor getExecutor() { return executor; }

    @Override
    public boolean execute(CommandSender sender, String label, String[] args) {
        // Answers with a message and false, unlike Bukkit, which throws CommandException for a
        // disabled plugin.
        if (!owner.isEnabled()) {
            sender.sendMessage("Unknown command. Plugin " + owner.getName() + " is disabled.");
            return false;
        }
        if (getPermission() != null && !sender.hasPermission(getPermission())) {
            sender.sendMessage("I'm sorry, but you do not have permission to perform this command.");
            return true;
        }
        if (executor == null) {
            sender.sendMessage("Unknown command.");
            return false;
        }
        return executor.onCommand(sender, this, label, args);
    }
}
