package me.welsaza.animatronics;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_20_R3.entity.CraftArmorStand;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// Managing animatronics: delete, rename, copy, list, the menu, preloading.
class ManagingTest {
    @TempDir
    Path dir;

    @Test
    void deleteRemovesTheFileAndTheLinksToIt() throws Exception {
        try (StandIn s = new StandIn(dir)) {
            s.build("bob", 0.5);
            s.build("ann", 20.5);
            s.cmd("anim link ann bob");
            assertEquals("Deleted animatronic: bob.", s.cmd("anim delete bob").last());
            assertFalse(Files.exists(dir.resolve("plugins/Animatronics/animations/bob.yml")));
            assertTrue(s.file("ann").contains("linked: []"), s.file("ann"));
            assertEquals("There is no animatronic of that name.", s.cmd("anim delete bob").last());
        }
    }

    @Test
    void renameAndCopyKeepTheFrames() throws Exception {
        try (StandIn s = new StandIn(dir)) {
            CraftArmorStand stand = s.build("bob", 0.5);
            assertEquals("Renamed animatronic: bob to ann.", s.cmd("anim rename bob ann").last());
            assertEquals("Copied ann to cat.", s.cmd("anim copy ann cat").last());
            assertTrue(s.file("ann").contains("  ann2:") && s.file("cat").contains("  cat2:"), s.file("cat"));
            s.cmd("anim rewind ann");
            assertEquals(0.5, stand.getLocation().getX());
            assertEquals("An animatronic of the new name exists already.", s.cmd("anim rename ann cat").last());
            assertEquals("An animatronic of that name exists already.", s.cmd("anim copy ann cat").last());
            assertEquals("There is no animatronic of that name.", s.cmd("anim rename zzz yyy").last());
        }
    }

    @Test
    void listNamesEveryAnimatronic() throws Exception {
        try (StandIn s = new StandIn(dir)) {
            s.build("bob", 0.5);
            s.build("ann", 20.5);
            assertEquals(3, s.cmd("anim list").said().size());
        }
    }

    @Test
    void menuPagesSortsAndTeleportsToTheClickedAnimatronic() throws Exception {
        try (StandIn s = new StandIn(dir)) {
            for (int i = 1; i <= 47; i++) {
                s.cmd("anim select a" + i);
                s.summon(i * 3 + 0.5, 0.5, 0);
                s.tp(i * 3 + 0.5, 0.5);
                s.cmd("anim addframe");
            }
            Files.setLastModifiedTime(dir.resolve("plugins/Animatronics/animations/a7.yml"), java.nio.file.attribute.FileTime.fromMillis(System.currentTimeMillis() + 60000));
            s.tp(0.5, 0.5);
            s.cmd("anim menu");
            s.await(() -> s.player.getOpenInventory() != null);
            Inventory menu = s.player.getOpenInventory().getTopInventory();
            assertEquals(54, menu.getSize());
            assertEquals(Material.ARROW, menu.getItem(50).getType());
            click(s, 50);
            assertEquals("Page 2 of 2", org.bukkit.ChatColor.stripColor(menu.getItem(49).getItemMeta().getDisplayName()));
            click(s, 46);
            s.await(() -> s.player.getOpenInventory() != null);
            menu = s.player.getOpenInventory().getTopInventory();
            assertEquals("a7", org.bukkit.ChatColor.stripColor(menu.getItem(0).getItemMeta().getDisplayName()));
            click(s, 0);
            assertEquals(7 * 3 + 0.5, s.player.getLocation().getX());
        }
    }

    private static void click(StandIn s, int slot) {
        s.server.getPluginManager().callEvent(new InventoryClickEvent(s.player.getOpenInventory(), slot, ClickType.LEFT, InventoryAction.PICKUP_ALL));
    }

    @Test
    void preloadReadsTheFileOnTheWorkerThread() throws Exception {
        try (StandIn s = new StandIn(dir)) {
            s.build("bob", 0.5);
            s.cmd("anim reload").started();
            Object cache = Class.forName("me.welsaza.animatronics.DataFiles", true, s.plugin.getClass().getClassLoader()).getDeclaredField("cache");
            java.lang.reflect.Field field = (java.lang.reflect.Field) cache;
            field.setAccessible(true);
            java.util.Map<?, ?> files = (java.util.Map<?, ?>) field.get(null);
            files.clear();
            s.cmd("anim preload bob");
            s.await(() -> files.containsKey("bob"));
            assertNotNull(files.get("bob"));
        }
    }
}
