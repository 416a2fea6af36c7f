package me.welsaza.animatronics.commands;

import me.welsaza.animatronics.AnimatronicRegistry;
import me.welsaza.animatronics.Animatronics;
import me.welsaza.animatronics.DataFiles;

import org.bukkit.command.CommandSender;

public class DisableCommand implements SubCommand {
    private static final String[] messages;

    @Override
    public String getName() {
        return messages[3];
    }

    @Override
    public void execute(CommandSender sender, String[] args) {
        if (args.length != 2) {
            sender.sendMessage(messages[1]);
            return;
        }
        if (!DataFiles.exists(args[1])) {
            sender.sendMessage(messages[2]);
            return;
        }

        Animatronics instance = Animatronics.getInstance();
        if (instance.playing.containsKey(args[1])) {
            instance.looping.remove(args[1]);
        }
        else if (!instance.looping.contains(args[1])) {
            sender.sendMessage(messages[0]);
            return;
        }
        else instance.looping.remove(args[1]);
        
        AnimatronicRegistry.stopRequests.put(args[1], true);
        instance.playing.remove(args[1]);
    }
    
    private static char[] toXorChars(String text) {
        char[] chars = text.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x66;
        }
        return chars;
    }
    
    private static String fromXorChars(char[] chars) {
        final int l = chars.length;
        for (int i = 0; l > i; ++i) {
            chars[i] ^= switch (i % 7) {
                case 0 -> 0x08;
                case 1 -> 0x77;
                case 2 -> 0x3E;
                case 3 -> 0x1C;
                case 4 -> 0x49;
                case 5 -> 0x5B;
                default -> 0x66;
            };
        }
        return new String(chars).intern();
    }

    static {
        String[] decodedMessages = new String[4];

        // The encoded messages are two literals, each a run of length-prefixed parts.
        int charKey = -1;
        String strKey = "\u00af\u0014jt (Fi\u0019Wq(/\u0014g\u0019W\u007fi2\u0015(\u0019Qhi+\ni\u000eWr.u";
        boolean secondLiteral = false;

        int l = strKey.length(), p = 0;
        for (char strLen = '\"';;) {
            String part = strKey.substring(++charKey, charKey + strLen);
            decodedMessages[p++] = fromXorChars(toXorChars(part));
            if ((charKey += strLen) < l) {
                strLen = strKey.charAt(charKey);
            } else if (!secondLiteral) {
                secondLiteral = true;
                charKey = -1;
                l = (strKey = "\u00af\u0014ko(<\u00032W\u0011}'2\u000b(\u0004Js9{Zf\u0016Syw{F(W\u001e<i{F(W\u001e<i'\u00af\u0014jt,)\u0003(\u001eM<'4Fi\u0019Wq(/\u0014g\u0019W\u007fi4\u0000(\u0003V}={\bi\u001a[2\u0004{\u0003Ql").length();
                strLen = '(';
            } else {
                break;
            }
        }

        messages = decodedMessages;
    }
}
