// Stand-in of the Bukkit API for running the plug-in without a Minecraft server: only the members that are called.
package org.bukkit.command;

public abstract class Command {
    private final String name;
    private String permission;

    protected Command(String name) { this.name = name; }

    public String getName() { return name; }
    public String getPermission() { return permission; }
    public void setPermission(String permission) { this.permission = permission; }

    public abstract boolean execute(CommandSender sender, String label, String[] args);
}
