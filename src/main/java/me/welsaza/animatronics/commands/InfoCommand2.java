package me.welsaza.animatronics.commands;

import me.welsaza.animatronics.Animatronics;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class InfoCommand2 implements SubCommand {
    private static final String[] messages;

    @Override
    public void execute(CommandSender sender, String[] args) {
        sender.sendMessage(messages[18]);
        sender.sendMessage(messages[10]);
        sender.sendMessage(messages[3]);
        sender.sendMessage(messages[23]);
        sender.sendMessage(messages[12]);
        sender.sendMessage(messages[25]);
        sender.sendMessage(messages[22]);
        sender.sendMessage(messages[15]);
        sender.sendMessage(messages[16]);
        boolean isDisabled = DeleteCommand.cancelled;
        sender.sendMessage(messages[19]);
        sender.sendMessage(messages[6]);
        sender.sendMessage(messages[4]);
        sender.sendMessage(messages[31]);
        sender.sendMessage(messages[0]);
        sender.sendMessage(messages[20]);
        sender.sendMessage(messages[17]);
        sender.sendMessage(messages[29]);
        sender.sendMessage(messages[26]);
        sender.sendMessage(messages[7]);
        sender.sendMessage(messages[1]);
        sender.sendMessage(messages[14]);
        sender.sendMessage(messages[2]);
        sender.sendMessage(messages[13]);
        boolean showLink = Animatronics.getInstance().dependencyReady;
        if (!isDisabled)
        {
            if (!showLink) sender.sendMessage(messages[21]);
            sender.sendMessage(messages[9]);
            sender.sendMessage(messages[8]);
            sender.sendMessage(messages[18]);
            sender.sendMessage(messages[27]);
            if (isDisabled)
            {
                sender.sendMessage(messages[5]);
                return;
            }
            showLink = sender instanceof Player;
        }
        if (showLink)
        {
            TextComponent thankYou = new TextComponent(messages[11]);
            thankYou.setUnderlined(true);
            thankYou.setColor(ChatColor.GRAY);
            thankYou.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(messages[28]).create()));
            thankYou.setClickEvent(new ClickEvent(ClickEvent.Action.OPEN_URL, messages[30]));
            ((Player)sender).spigot().sendMessage(thankYou);
            if (!isDisabled)
            {
                return;
            }
        }
        sender.sendMessage(messages[5]);
    }

    @Override
    public String getName() {
        return messages[24];
    }

    // Decodes the packed message table.
    static {
        String[] decoded = new String[32];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        char chunkLength = '\u0010';
        int offset = -1;
        outer:
        while (true) {
            offset++;
            String chunk = packed.substring(offset, offset + chunkLength);
            int pass = -1;
            while (true) {
                String value = xorToString(toXorChars(chunk));
                switch (pass) {
                    case 0:
                        decoded[count++] = value;
                        if ((offset += chunkLength) < packedLength) {
                            chunkLength = packed.charAt(offset);
                            break;
                        }
                        messages = decoded;
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((offset += chunkLength) < packedLength) {
                            chunkLength = packed.charAt(offset);
                            continue outer;
                        }
                        packed = "";
                        packedLength = ""
                                .length();
                        chunkLength = 'J';
                        offset = -1;
                        break;
                }
                offset++;
                chunk = packed.substring(offset, offset + chunkLength);
                pass = 0;
            }
        }
    }

    private static String xorToString(char[] chars) {
        int length = chars.length;
        for (int i = 0; i < length; i++) {
            int key;
            switch (i % 7) {
                case 0:
                    key = 7;
                    break;
                case 1:
                    key = 78;
                    break;
                case 2:
                    key = 85;
                    break;
                case 3:
                    key = 37;
                    break;
                case 4:
                    key = 11;
                    break;
                case 5:
                    key = 106;
                    break;
                default:
                    key = 95;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    private static char[] toXorChars(String input) {
        final char[] charArray = input.toCharArray();
        if (charArray.length < 2) {
            charArray[0] ^= 0x5f;
        }
        return charArray;
    }
}
