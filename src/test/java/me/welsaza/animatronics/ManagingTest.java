/*
 * Runs the commands that manage saved animatronics from start to finish. Each test opens a StandIn
 * server in its own temporary folder, builds animatronics with StandIn.build, types commands
 * through cmd and checks the chat replies and the YAML files under
 * plugins/Animatronics/animations. The menu and the preload only finish on the plug-in's other
 * threads, so those tests poll with await before they check anything. Try-with-resources always
 * closes the StandIn, so the plug-ins are disabled and the world saved even when an assertion
 * fails.
 */
package me.welsaza.animatronics;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.v1_20_R3.entity.CraftArmorStand;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// Managing animatronics: delete, rename, copy, list, the menu, preloading.
class ManagingTest {
    /**
     * JUnit gives each test an empty folder of its own, so no animation file or saved stand
     * carries over from one test to the next.
     */
    @TempDir
    Path dir;

    @Test
    void deleteRemovesTheFileAndTheLinksToIt() throws Exception {
        try (StandIn s = new StandIn(dir)) {
            s.build("bob", 0.5);
            // ann is built at x 20.5, away from bob's frames at 0.5 and 4.5.
            s.build("ann", 20.5);
            // Linking ann to bob before the delete lets the test check that the delete also
            // empties ann's linked list, not only bob's file.
            s.cmd("anim link ann bob");
            assertEquals("Deleted animatronic: bob.", s.cmd("anim delete bob").last());
            assertFalse(Files.exists(dir.resolve("plugins/Animatronics/animations/bob.yml")));
            assertTrue(s.file("ann").contains("linked: []"), s.file("ann"));
            // The same delete again now takes the path for a missing name.
            assertEquals("There is no animatronic of that name.", s.cmd("anim delete bob").last());
        }
    }

    // the new names hold the old ones plus digits, and the runs leave the names they played read behind
    @Test
    void renameAndCopyKeepTheFrames() throws Exception {
        try (StandIn s = new StandIn(dir)) {
            s.build("bob", 0.5);
            s.cmd("anim play bob").tick(3);
            assertEquals("Renamed animatronic: bob to bob2.", s.cmd("anim rename bob bob2").last());
            s.tick(3).cmd("anim play bob2").tick(3);
            assertEquals("Copied bob2 to bob.", s.cmd("anim copy bob2 bob").last());
            // After this chain, bob2 holds the frames of a copy that was then renamed, so the
            // checks below cover both operations at once.
            s.tick(3).cmd("anim delete bob2").tick(3).cmd("anim rename bob bob2");
            var file = YamlConfiguration.loadConfiguration(new StringReader(s.file("bob2")));
            assertEquals(List.of("1", "2"), file.getStringList("animatronic.bob2.indices"), s.file("bob2"));
            // A frame's key is the animatronic's name with its index appended, so frame 2 of bob2
            // is bob22, and its x is 4.5, where build moved the stand (0.5 + 4).
            assertEquals(4.5, file.getDouble("animatronic.bob22.x"));
            // The copy creates cat first, so the rename into cat is refused by the check on the
            // new name; the copy after it is refused with the copy's own wording.
            assertEquals("An animatronic of the new name exists already.", s.cmd("anim copy bob2 cat").cmd("anim rename bob2 cat").last());
            assertEquals("An animatronic of that name exists already.", s.cmd("anim copy bob2 cat").last());
            assertEquals("There is no animatronic of that name.", s.cmd("anim rename zzz yyy").last());
        }
    }

    @Test
    void listNamesEveryAnimatronicInTheOrderOfTheirNames() throws Exception {
        try (StandIn s = new StandIn(dir)) {
            s.build("gymleader", 0.5);
            s.build("bob", 20.5);
            // gymleader was built first but is listed after bob, so the order comes from sorting
            // by name, not from build order.
            assertEquals(List.of("Animatronics (2):", "- bob", "- gymleader"), s.cmd("anim list").said());
        }
    }

    @Test
    void menuListsByNameInPagesAndTeleportsToTheClickedAnimatronic() throws Exception {
        try (StandIn s = new StandIn(dir)) {
            assertEquals("There are no animatronics yet.", s.cmd("anim menu").last());
            // Names are made from 47 down to 1, so a01 in slot 0 can only come from sorting. The
            // zero padding makes text order match number order, for example a02 before a10.
            for (int i = 47; i >= 1; i--) {
                s.cmd("anim select a" + (i < 10 ? "0" + i : i));
                // Stand i sits at x = i * 3 + 0.5, so a01's stand is at 3.5, the x the click on
                // slot 0 must move the player to.
                s.summon(i * 3 + 0.5, 0.5, 0).setHelmet(new ItemStack(Material.DIAMOND_HELMET));
                s.tp(i * 3 + 0.5, 0.5);
                s.cmd("anim addframe");
            }
            // The player is moved back to 0.5 first, so reaching 3.5 can only be caused by the
            // click.
            s.tp(0.5, 0.5);
            s.cmd("anim menu");
            s.await(() -> s.player.getOpenInventory() != null);
            Inventory menu = s.player.getOpenInventory().getTopInventory();
            assertEquals("a01", ChatColor.stripColor(menu.getItem(0).getItemMeta().getDisplayName()));
            assertEquals(Material.DIAMOND_HELMET, menu.getItem(0).getType(), "the icon is frame 1's helmet");
            // Slots 0 to 44 hold 45 entries, which is fewer than 47, so the bottom row starting at
            // slot 45 carries a next-page arrow at slot 50.
            assertEquals(Material.ARROW, menu.getItem(50).getType(), "a second page");
            // Discards earlier messages, so the next said() shows only what the click on slot 45
            // sent.
            s.said();
            click(s, 45);
            assertEquals(List.of(), s.said(), "the toolbar's first slot is no entry");
            click(s, 0);
            assertEquals(3.5, s.player.getLocation().getX());
        }
    }

    @Test
    void newestOrdersTheMenuByTheLastChange() throws Exception {
        try (StandIn s = new StandIn(dir)) {
            s.build("ann", 0.5);
            s.build("bob", 20.5);
            // bob's modification time is set a minute ahead so it is the newest file, even though
            // both files were written in the same moment. The sub-command is also typed in
            // capitals.
            Files.setLastModifiedTime(dir.resolve("plugins/Animatronics/animations/bob.yml"), FileTime.fromMillis(System.currentTimeMillis() + 60000));
            s.cmd("anim NEWEST");
            s.await(() -> s.player.getOpenInventory() != null);
            assertEquals("bob", ChatColor.stripColor(s.player.getOpenInventory().getTopInventory().getItem(0).getItemMeta().getDisplayName()));
        }
    }

    /**
     * Fires a left pickup click on a slot of the player's open view through the plugin manager,
     * the way the server would, so the menu's listener handles it.
     */
    private static void click(StandIn s, int slot) {
        s.server.getPluginManager().callEvent(new InventoryClickEvent(s.player.getOpenInventory(), slot, ClickType.LEFT, InventoryAction.PICKUP_ALL));
    }

    @Test
    void preloadReadsTheFileOnTheWorkerThread() throws Exception {
        try (StandIn s = new StandIn(dir)) {
            s.build("bob", 0.5);
            // Waits for the reload to finish, so any preloading it does is over before the cache
            // is emptied.
            s.cmd("anim reload").started();
            // The class is looked up through the plug-in's own loader, because each StandIn loads
            // a separate copy of the plug-in's classes and the static cache field of another copy
            // would be a different map.
            Object cache = Class.forName("me.welsaza.animatronics.DataFiles", true, s.plugin.getClass().getClassLoader()).getDeclaredField("cache");
            java.lang.reflect.Field field = (java.lang.reflect.Field) cache;
            field.setAccessible(true);
            java.util.Map<?, ?> files = (java.util.Map<?, ?>) field.get(null);
            // With the cache emptied, a bob entry can only come from the preload command below.
            files.clear();
            s.cmd("anim preload bob");
            s.await(() -> files.containsKey("bob"));
            assertNotNull(files.get("bob"));
        }
    }
}
