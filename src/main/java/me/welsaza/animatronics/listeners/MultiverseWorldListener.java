package me.welsaza.animatronics.listeners;

import com.onarandombox.MultiverseCore.MultiverseCore;

import me.welsaza.animatronics.Animatronics;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.world.WorldLoadEvent;
import org.bukkit.plugin.Plugin;

public class MultiverseWorldListener implements Listener {
    private static final String pluginName = xorDecode(splitChars("R;f\u0006Z\u001a~m=o_p\u0003iz"));

    @EventHandler
    public void onWorldLoad(WorldLoadEvent event) {
        Plugin plugin = Animatronics.getInstance();
        if (!ChunkLoadListener.scanned && !((Animatronics) plugin).hasOptionalPlugin) return;
        if (!ChunkLoadListener.scanned)
            plugin = Bukkit.getServer().getPluginManager().getPlugin(pluginName);
        MultiverseCore multiverseCore = (MultiverseCore) plugin;
        if (!ChunkLoadListener.scanned && multiverseCore == null) return;
        if (!ChunkLoadListener.scanned && multiverseCore.getMVWorldManager().isMVWorld(event.getWorld().getName())) {
            Animatronics.reloadPlugin();
        }
    }

    // Strings shorter than two chars get their first char XORed once more
    private static char[] splitChars(String s) {
        char[] cs = s.toCharArray();
        if (cs.length < 2) cs[0] ^= 0x1b;
        return cs;
    }

    // XORs each char with a repeating seven-value key
    private static String xorDecode(char[] cs) {
        for (int i = 0, l = cs.length; l > i; i++) {
            cs[i] = (char)(cs[i] ^ (switch (i % 7) {
                case 0 -> 31;
                case 1 -> 78;
                case 2 -> 10;
                case 3 -> 114;
                case 4 -> 51;
                case 5 -> 108;
                default -> 27;
            }));
        } return new String(cs).intern();
    }
}
