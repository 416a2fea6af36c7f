// Stand-in of the host server (CraftBukkit), in memory, for running the plug-in without Minecraft.
package org.bukkit.craftbukkit.v1_20_R3;

import org.bukkit.command.ConsoleCommandSender;

public class CraftConsoleSender implements ConsoleCommandSender {
    private final CraftServer server;

    CraftConsoleSender(CraftServer server) { this.server = server; }

    private final java.util.List<String> received = new java.util.concurrent.CopyOnWriteArrayList<>();

    /** Every message the console has been sent, oldest first. */
    public java.util.List<String> getReceived() { return new java.util.ArrayList<>(received); }

    @Override
    public void sendMessage(String message) {
        received.add(message);
        server.print("[console] " + message);
    }
    @Override public String getName() { return "CONSOLE"; }
    @Override public boolean hasPermission(String permission) { return true; }
    @Override public boolean isOp() { return true; }
}
