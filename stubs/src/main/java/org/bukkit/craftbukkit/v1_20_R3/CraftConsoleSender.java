// Stand-in of the host server (CraftBukkit), in memory, for running the plug-in without Minecraft.
package org.bukkit.craftbukkit.v1_20_R3;

import org.bukkit.command.ConsoleCommandSender;

public class CraftConsoleSender implements ConsoleCommandSender {
    private final CraftServer server;

    CraftConsoleSender(CraftServer server) { this.server = server; }

    @Override public void sendMessage(String message) { server.print("[console] " + message); }
    @Override public String getName() { return "CONSOLE"; }
    @Override public boolean hasPermission(String permission) { return true; }
    @Override public boolean isOp() { return true; }
}
