// Stand-in of the Bukkit API for running the plug-in without a Minecraft server: only the members that are called.
package org.bukkit.command;

import java.util.List;

public abstract class Command {
    private final String name;
    private final List<String> aliases;
    private String permission;

    protected Command(String name, List<String> aliases) { this.name = name; this.aliases = aliases; }

    public String getName() { return name; }
    public List<String> getAliases() { return aliases; }
    public String getPermission() { return permission; }
    public void setPermission(String permission) { this.permission = permission; }

    public abstract boolean execute(CommandSender sender, String label, String[] args);
}
