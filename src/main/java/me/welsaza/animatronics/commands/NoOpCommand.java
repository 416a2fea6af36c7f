package me.welsaza.animatronics.commands;

import org.bukkit.command.CommandSender;

public class NoOpCommand implements SubCommand {

    private static final String name;
    static {
        String encoded = "k0\u0005f";
        char[] chars = encoded.toCharArray();
        if (chars.length < 2) chars[0] = (char) (chars[0] ^ 6);
        char[] buffer = chars;
        int length = buffer.length;

        int index;
        for (index = 0; length > index; ++index) {
            char current = buffer[index];
            char key = switch(index % 7) {
                case 0 -> (char) 5;
                case 1 -> (char) 95;
                case 2 -> (char) 106;
                case 3 -> (char) 22;
                case 4 -> (char) 13;
                case 5 -> (char) 98;
                default -> (char) 6;
            };
            buffer[index] = (char) (current ^ key);
        }
        name = (new String(buffer)).intern();
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void execute(CommandSender sender, String[] args) {
        // No op
    }

}
