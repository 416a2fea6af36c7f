package me.welsaza.animatronics.commands;

import org.bukkit.command.CommandSender;

public interface SubCommand {
    String prefix = initPrefix();

    String getName();

    default String getPrefixedName() {
        return prefix + getName();
    }

    void execute(CommandSender sender, String[] args);

    // XOR-decodes the prefix literal.
    static String initPrefix() {
        char[] chars = "\\\u000fc+C%\u0004R\u000fc%Q\u007f\u0015R\fg'L5X".toCharArray();
        for (int l = chars.length, i = 0; l > i; ++i) {
            chars[i] ^= switch (i % 7) {
                case 0 -> 0x3D;
                case 1 -> 0x61;
                case 2 -> 0x0A;
                case 3 -> 0x46;
                case 4 -> 0x22;
                case 5 -> 0x51;
                default -> 0x76;
            };
        }
        return new String(chars).intern();
    }
}
