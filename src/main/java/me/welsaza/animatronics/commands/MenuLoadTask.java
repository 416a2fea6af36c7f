package me.welsaza.animatronics.commands;

import com.samjakob.spigui.menu.SGMenu;
import com.samjakob.spigui.buttons.SGButton;
import com.samjakob.spigui.item.ItemBuilder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import me.welsaza.animatronics.Animatronics;
import me.welsaza.animatronics.DataFile;
import me.welsaza.animatronics.DataFiles;
import me.welsaza.animatronics.PoseRegistry;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.command.CommandSender;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

class MenuLoadTask implements Runnable {

    final boolean newestFirst;
    final CommandSender sender;
    final SGMenu menu;
    final MenuCommand menuCommand;

    private static final String[] strings;

    // Builds the string table from its encoded form
    static {
        String[] decoded = new String[8];
        int count = 0;
        String data = "n{Z`t\"4`{Zn;\u0007>;Dbg:\"\f\u00a8vgepv1`g_i5\r!|Ghx%h>;[ht2\u0002\u00a8#\u0012\u00a8\"\u007flf\"fl}Rcr3\"55\u0094k";
        int dataLength = "n{Z`t\"4`{Zn;\u0007>;Dbg:\"\f\u00a8vgepv1`g_i5\r!|Ghx%h>;[ht2\u0002\u00a8#\u0012\u00a8\"\u007flf\"fl}Rcr3\"55\u0094k"
                .length();
        char chunkLength = '\f';
        int offset = -1;
        outer:
        while (true) {
            offset++;
            String chunk = data.substring(offset, offset + chunkLength);
            int stage = -1;
            while (true) {
                String value = decode(toChars(chunk));
                switch (stage) {
                    case 0:
                        decoded[count++] = value;
                        if ((offset += chunkLength) < dataLength) {
                            chunkLength = data.charAt(offset);
                            break;
                        }
                        strings = decoded;
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((offset += chunkLength) < dataLength) {
                            chunkLength = data.charAt(offset);
                            continue outer;
                        }
                        data = "\u00a8v\u0013bsv2g|@-t8/btG\u007fz8/l5Z~58){5_bt2#k;\u0013-5vf/5\u0013-5vf/5\u0013-5vf/5\u0013-5v\u0010vlJt8\u001b\u000b\"qW-]\u001e|bx";
                        dataLength = "\u00a8v\u0013bsv2g|@-t8/btG\u007fz8/l5Z~58){5_bt2#k;\u0013-5vf/5\u0013-5vf/5\u0013-5vf/5\u0013-5v\u0010vlJt8\u001b\u000b\"qW-]\u001e|bx"
                                .length();
                        chunkLength = '>';
                        offset = -1;
                        break;
                }
                offset++;
                chunk = data.substring(offset, offset + chunkLength);
                stage = 0;
            }
        }
    }

    MenuLoadTask(MenuCommand menuCommand, boolean newestFirst, CommandSender sender, SGMenu menu) {
        this.menuCommand = menuCommand;
        this.newestFirst = newestFirst;
        this.sender = sender;
        this.menu = menu;
    }

    @Override
    public void run() {

        List<String> names = DataFiles.listNames(newestFirst);
        boolean halt = DeleteCommand.cancelled;
        int max = names.size();

        MenuCommand.counter = 0;
        MenuCommand.timer.cancel();
        MenuCommand.timer = new Timer();
        CountdownTask countdownTask = new CountdownTask(this, max);
        MenuCommand.timer.schedule(countdownTask, 3000L, 2000L);
        MenuCommand.busy = true;

        for (String name : names) {
            MenuCommand.counter++;
            DataFile config = DataFiles.getConfig(name);
            if (halt) return;

            ItemStack is = config.getItemStack(strings[0] + name + strings[3]);
            SGButton button;

            if (is != null) {
                is = config.getItemStack(strings[0] + name + strings[3]);

                // Missing or empty stored items are shown as a barrier
                if (is == null || is.getType() == Material.AIR) {
                    is = new ItemStack(Material.BARRIER);
                }

                ItemMeta meta = is.getItemMeta();
                List<String> lore = new ArrayList<>();
                lore.add(strings[5] + new SimpleDateFormat(strings[7]).format(DataFiles.lastModified(name)));
                meta.setLore(lore);
                meta.setDisplayName(strings[4] + name);

                boolean looping = Animatronics.getInstance().looping.contains(name);
                if (looping) {
                    meta.addEnchant(Enchantment.DAMAGE_ALL, 1, true);
                    meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
                }
                is.setItemMeta(meta);

                button = new SGButton(is);
            } else {
                is = new ItemBuilder(Material.ARMOR_STAND)
                        .name(strings[4] + name)
                        .lore(new String[]{strings[5] + new SimpleDateFormat(strings[7]).format(DataFiles.lastModified(name))})
                        .build();

                ItemMeta meta = is.getItemMeta();
                if (Animatronics.getInstance().looping.contains(name) && meta != null) {
                    meta.addEnchant(Enchantment.DAMAGE_ALL, 1, true);
                    meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
                    is.setItemMeta(meta);
                }

                button = new SGButton(is);
            }

            button.setListener(event -> {
                event.setCancelled(true);
                // SpiGUI hands the first toolbar slot to the entries too
                if (event.getSlot() >= menu.getPageSize()) return;
                String selected = ChatColor.stripColor(event.getCurrentItem().getItemMeta().getDisplayName()).replaceAll(" ", "");

                boolean isHalt = DeleteCommand.cancelled;
                Location location = PoseRegistry.loadLocation(selected, 1);

                if (!isHalt && location != null) {
                    if (location.getWorld() == null) {
                        location.setWorld(Bukkit.getWorld(config.getString(strings[0] + selected + strings[1])));
                    }
                }

                if ((isHalt || location != null) && location.getWorld() != null) {
                    ((Player) sender).teleport(location);
                } else {
                    Bukkit.getConsoleSender().sendMessage(strings[2] + config.getString(strings[0] + selected + strings[1]) + strings[6]);
                    sender.sendMessage(strings[2] + config.getString(strings[0] + selected + strings[1]) + strings[6]);

                    if (isHalt) {
                        ((Player) sender).teleport(location);
                    }
                }
            });

            menu.addButton(button);
            if (halt) break;
        }

        MenuCommand.timer.cancel();
        MenuCommand.timer.purge();
        MenuCommand.busy = false;
        MenuCommand.ready = false;
        MenuCommand.counter = 0;

        Bukkit.getScheduler().runTask(Animatronics.getInstance(), () -> ((Player) sender).openInventory(menu.getInventory()));

    }

    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x46;
        }
        return chars;
    }

    private static String decode(char[] chars) {
        int length = chars.length;
        for (int i = 0; length > i; i++) {
            char c = chars[i];
            int key;
            switch (i % 7) {
                case 0:
                    key = 15;
                    break;
                case 1:
                    key = 21;
                    break;
                case 2:
                    key = 51;
                    break;
                case 3:
                    key = 13;
                    break;
                case 4:
                    key = 21;
                    break;
                case 5:
                    key = 86;
                    break;
                default:
                    key = 70;
                    break;
            }
            chars[i] = (char) (c ^ key);
        }
        return new String(chars).intern();
    }

}
