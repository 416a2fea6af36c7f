package me.welsaza.animatronics.commands;

import com.samjakob.spigui.menu.SGMenu;
import com.samjakob.spigui.buttons.SGButton;
import com.samjakob.spigui.item.ItemBuilder;
import com.samjakob.spigui.toolbar.SGToolbarBuilder;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

import me.welsaza.animatronics.Animatronics;
import me.welsaza.animatronics.DataFiles;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class MenuCommand implements SubCommand {

    public static Map<CommandSender, Boolean> senderToggles;
    public static boolean busy;
    public static boolean ready;
    public static int counter;
    public static Timer timer;
    private static final String[] messages;

    // Decodes the message table, then sets up the shared state.
    static {
        String[] decoded = new String[18];
        int index = 0;
        String encoded = "\u00f4uE\u0002\u001e2g6xdJ\u0012a*?yp\u000e\u0012|msp~\u0018[ae>s~\u0004\u001e2o?etQ[fx*6p\r\u001a{ds\u007f\u007fJ\u001a2g<{t\u0004\u000f<*s61J[2*s61J[2*s61J[2*s61J[2*s61J[2*s61J[2*s61J[2*s61J[2*";
        int length = "\u00f4uE\u0002\u001e2g6xdJ\u0012a*?yp\u000e\u0012|msp~\u0018[ae>s~\u0004\u001e2o?etQ[fx*6p\r\u001a{ds\u007f\u007fJ\u001a2g<{t\u0004\u000f<*s61J[2*s61J[2*s61J[2*s61J[2*s61J[2*s61J[2*s61J[2*s61J[2*".length();
        char chunkLength = 'w';
        int position = -1;
        outer:
        while (true) {
            position++;
            String chunk = encoded.substring(position, position + chunkLength);
            int stage = -1;
            while (true) {
                String value = decode(unmask(chunk));
                switch (stage) {
                    case 0:
                        decoded[index++] = value;
                        if ((position += chunkLength) < length) {
                            chunkLength = encoded.charAt(position);
                            break;
                        }
                        messages = decoded;
                        senderToggles = new HashMap<>();
                        busy = false;
                        ready = false;
                        counter = 0;
                        timer = new Timer();
                        break outer;
                    default:
                        decoded[index++] = value;
                        if ((position += chunkLength) < length) {
                            chunkLength = encoded.charAt(position);
                            continue outer;
                        }
                        encoded = "sywJ\f=sf\u000f\bf*5\u007fc\u0019\u000f \u00f4uE\u0002\u001e`oswc\u000f[|esw\u007f\u0003\u0016s~!y\u007f\u0003\u0018a**seD\u0007\u00f4!A\u000b\u001cw*\u000f\u00f4sA\u0018\u001edc<cbJ\u000bsm6\u000b\u00f4s^\u0018\u001fwxi6\u00b6\f\u000b\u00f4s_\u000f\u0003f*#wv\u000f\u0010\u00f4!R\u0006\u0012qasb~J\u001c}*<x\u001b\u00f4u^\u0004\u0017k*#zp\u0013\u001e`ysup\u0004[vesby\u000b\u000f<\u0006=sf\u000f\bf\u0007\u00f4sA\u000b\u001cw*\u000e\u00f4.P\u0004\u0012\u007fk'd~\u0004\u0012qy\n\u00f4!E\u0005[bk4s1\u0004>s\u007f\u001f\u0012\u00f4!R\u0006\u0012qasb~J\u001c}*1wr\u0001\u00071o1\u0004\u001a\u007fo\u000b\u00f4!E\u0002\u0012a*#wv\u000f";
                        length = "sywJ\f=sf\u000f\bf*5\u007fc\u0019\u000f \u00f4uE\u0002\u001e`oswc\u000f[|esw\u007f\u0003\u0016s~!y\u007f\u0003\u0018a**seD\u0007\u00f4!A\u000b\u001cw*\u000f\u00f4sA\u0018\u001edc<cbJ\u000bsm6\u000b\u00f4s^\u0018\u001fwxi6\u00b6\f\u000b\u00f4s_\u000f\u0003f*#wv\u000f\u0010\u00f4!R\u0006\u0012qasb~J\u001c}*<x\u001b\u00f4u^\u0004\u0017k*#zp\u0013\u001e`ysup\u0004[vesby\u000b\u000f<\u0006=sf\u000f\bf\u0007\u00f4sA\u000b\u001cw*\u000e\u00f4.P\u0004\u0012\u007fk'd~\u0004\u0012qy\n\u00f4!E\u0005[bk4s1\u0004>s\u007f\u001f\u0012\u00f4!R\u0006\u0012qasb~J\u001c}*1wr\u0001\u00071o1\u0004\u001a\u007fo\u000b\u00f4!E\u0002\u0012a*#wv\u000f".length();
                        chunkLength = '\u0004';
                        position = -1;
                        break;
                }
                position++;
                chunk = encoded.substring(position, position + chunkLength);
                stage = 0;
            }
        }
    }

    @Override
    public String getName() {
        return messages[14];
    }

    @Override
    public void execute(CommandSender sender, String[] args) {
        if (sender instanceof Player) {
            if (busy) {
                sender.sendMessage(messages[0]);
            } else {
                boolean value = false;
                if (args[0] != null && args[0].equalsIgnoreCase(messages[10])) {
                    if (senderToggles.containsKey(sender)) {
                        senderToggles.put(sender, !senderToggles.get(sender));
                    } else {
                        senderToggles.put(sender, true);
                    }
                }
                if (senderToggles.containsKey(sender)) {
                    value = senderToggles.get(sender);
                }
                SGMenu invGui = Animatronics.getInstance().getGui().create(messages[12], 5);
                invGui.setAutomaticPaginationEnabled(true);
                SGToolbarBuilder button = createButton(value);
                invGui.setToolbarBuilder(button);
                if (DataFiles.listDataFiles().length > 0) {
                    busy = true;
                    Bukkit.getServer().getScheduler().runTaskAsynchronously(Animatronics.getInstance(), new MenuLoadTask(this, value, sender, invGui));
                } else {
                    sender.sendMessage(messages[3]);
                }
            }
        } else {
            sender.sendMessage(messages[9]);
        }
    }

    private SGToolbarBuilder createButton(boolean value) {
        SGToolbarBuilder button = (slot, page, type, menu) -> {
            switch (type) {
                case PREV_BUTTON:
                    if (menu.getCurrentPage() > 0) {
                        return new SGButton(new ItemBuilder(Material.ARROW).name(messages[5]).
                                lore(messages[15], messages[13] + menu.getCurrentPage() + "").build()).withListener(event -> {
                            event.setCancelled(true);
                            menu.previousPage(event.getWhoClicked());
                        });
                    } else {
                        return null;
                    }
                case CURRENT_BUTTON:
                    return new SGButton(new ItemBuilder(Material.NAME_TAG).name(messages[11] + (menu.getCurrentPage() + 1) + messages[1] + menu.getMaxPage()).
                            lore(messages[17], messages[4] + (menu.getCurrentPage() + 1) + "").build()).withListener(event -> event.setCancelled(true));
                case NEXT_BUTTON:
                    if (menu.getCurrentPage() < menu.getMaxPage() - 1) {
                        return new SGButton(new ItemBuilder(Material.ARROW).name(messages[7]).
                                lore(messages[8], messages[13] + (menu.getCurrentPage() + 2) + "").build()).withListener(
                                event -> {
                                    event.setCancelled(true);
                                    menu.nextPage(event.getWhoClicked());
                                });
                    } else {
                        return null;
                    }
                case UNASSIGNED:
                    String word = value ? messages[2] : messages[16];
                    return new SGButton(new ItemBuilder(Material.TRIPWIRE_HOOK).name(messages[6] + word).build()).withListener(event -> {
                        event.setCancelled(true);
                        event.getWhoClicked().closeInventory();
                        String[] toggleString = {messages[10]};
                        execute(event.getWhoClicked(), toggleString);
                    });
                default:
                    return null;
            }
        };
        return button;
    }

    private static char[] unmask(String text) {
        char[] chars = text.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0xa;
        }
        return chars;
    }

    private static String decode(char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 7) {
                case 0:
                    key = 83;
                    break;
                case 1:
                    key = 22;
                    break;
                case 2:
                    key = 17;
                    break;
                case 3:
                    key = 106;
                    break;
                case 4:
                    key = 123;
                    break;
                case 5:
                    key = 18;
                    break;
                default:
                    key = 10;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
