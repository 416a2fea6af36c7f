/*
 * Each test starts a StandIn server in a temporary folder and sends /anim commands as its player.
 * It checks the replies, the YAML text of the animatronic's file and the stands in the world.
 * s.build gives a ready animatronic with two frames, which most tests start from.
 */
package me.welsaza.animatronics;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_20_R3.entity.CraftArmorStand;
import org.bukkit.event.player.PlayerInteractAtEntityEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.EulerAngle;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// Building an animatronic: the player's commands on the animatronic they selected.
class BuildingTest {
    @TempDir
    Path dir;

    @Test
    void selectCreatesAndRefusesWhatItChecks() throws Exception {
        try (StandIn s = new StandIn(dir)) {
            // select on an unknown name creates it and selects it in one step.
            assertEquals("Created and selected bob.", s.cmd("anim select bob").last());
            assertEquals("Use /anim select <name>", s.cmd("anim select").last());
            assertEquals("A name may not contain a dot.", s.cmd("anim select a.b").last());
            s.server.dispatchCommand(s.server.getConsoleSender(), "anim select bob");
            // From the console the command is refused with a message about players.
            assertTrue(s.server.getConsoleSender().getReceived().get(0).contains("Only players"));
        }
    }

    @Test
    void addFrameStoresLocationPoseItemsAndSkullTexture() throws Exception {
        try (StandIn s = new StandIn(dir)) {
            s.cmd("anim select bob");
            // No stand is summoned yet, so there is none within reach and addframe refuses.
            assertTrue(s.cmd("anim addframe").last().startsWith("Stand within half a block"));
            CraftArmorStand stand = s.summon(0.5, 0.5, 30);
            // The skull comes from skull(), which puts a textures property on the meta's profile
            // by reflection.
            stand.setHelmet(skull("tex123"));
            stand.setChestplate(new ItemStack(Material.IRON_CHESTPLATE));
            s.cmd("anim addframe");
            assertEquals("Saved frame 1 of bob.", s.last());
            String file = s.file("bob");
            // The file is checked as text: frame 1 in the indices list, and hdx 0.52, which is 30
            // degrees in radians to two places. The helmet is stored as the custom-skull marker
            // with its texture, and the chestplate as a serialized item.
            assertTrue(file.contains("indices:\n    - '1'"), file);
            assertTrue(file.contains("hdx: 0.52"), file);
            assertTrue(file.contains("head: custom-skull") && file.contains("textures: tex123"), file);
            assertTrue(file.contains("type: IRON_CHESTPLATE"), file);
            // Adding a frame names the stand after the animatronic.
            assertEquals("bob", stand.getCustomName());
            stand.setBoots(new ItemStack(Material.IRON_BOOTS));
            s.cmd("anim addframe").said();
            // items lists the slots with the head at index 1 and the boots at index 4; the boots
            // put on before frame 2 must not show there.
            List<String> items = s.cmd("anim items").said();
            assertEquals("Head: PLAYER_HEAD", items.get(1));
            assertEquals("Boots: none", items.get(4), "frame 2's boots stay frame 2's");
        }
    }

    static ItemStack skull(String texture) throws Exception {
        ItemStack head = new ItemStack(Material.PLAYER_HEAD);
        var meta = head.getItemMeta();
        var profile = new com.mojang.authlib.GameProfile(java.util.UUID.randomUUID(), null);
        profile.getProperties().put("textures", new com.mojang.authlib.properties.Property("textures", texture));
        // The field is set directly, so the test needs no API call to give the skull a texture.
        var field = meta.getClass().getDeclaredField("profile");
        field.setAccessible(true);
        field.set(meta, profile);
        head.setItemMeta(meta);
        return head;
    }

    @Test
    void clickWordSavesTheNextRightClickedStand() throws Exception {
        try (StandIn s = new StandIn(dir)) {
            // With the click word, addframe saves the next right-clicked stand, so a stand 30
            // blocks away is accepted.
            s.cmd("anim select bob").cmd("anim addframe click");
            CraftArmorStand far = s.summon(30.5, 0.5, 10);
            s.server.getPluginManager().callEvent(new PlayerInteractAtEntityEvent(s.player, far));
            assertEquals("Saved frame 1 of bob.", s.last());
        }
    }

    @Test
    void pickSelectsTheRightClickedAnimatronicWithinTheTime() throws Exception {
        try (StandIn s = new StandIn(dir)) {
            CraftArmorStand stand = s.build("bob", 0.5);
            s.cmd("anim select other").cmd("anim pick");
            s.server.getPluginManager().callEvent(new PlayerInteractAtEntityEvent(s.player, stand));
            List<String> said = s.said();
            assertTrue(said.contains("You selected bob."), said.toString());
            assertTrue(s.cmd("anim items").said().get(0).contains("bob"));
            // 201 ticks pass with no click, so the pick window has run out.
            s.cmd("anim pick").tick(201);
            assertEquals("The time to pick a stand is up.", s.last());
        }
    }

    @Test
    void setFrameOverwritesAndGotoShowsIt() throws Exception {
        try (StandIn s = new StandIn(dir)) {
            CraftArmorStand stand = s.build("bob", 0.5);
            CraftArmorStand other = s.summon(20.5, 0.5, -20);
            other.getEquipment().setItemInMainHand(new ItemStack(Material.DIAMOND_SWORD));
            // The player stands by the other stand so that setframe reads it.
            s.tp(20.5, 0.5);
            s.cmd("anim setframe 1");
            other.getEquipment().setItemInMainHand(new ItemStack(Material.STICK));
            other.setBoots(new ItemStack(Material.IRON_BOOTS));
            assertEquals("Frame 2 of bob is overwritten.", s.cmd("anim setframe 2").last());
            assertEquals("Boots: none", s.cmd("anim items").said().get(4), "frame 2's boots stay frame 2's");
            // goto moves bob's own stand to the frame's place, head angle and items.
            s.cmd("anim goto 2");
            assertEquals(20.5, stand.getLocation().getX());
            assertEquals(-20, StandIn.head(stand));
            assertEquals(Material.STICK, stand.getEquipment().getItemInMainHand().getType());
            s.cmd("anim goto 1");
            assertEquals(Material.DIAMOND_SWORD, stand.getEquipment().getItemInMainHand().getType(), "frame 1's items are read where setframe 1 wrote them");
            assertEquals("There is no frame of that number.", s.cmd("anim goto 7").last());
            assertEquals("x is not a frame number.", s.cmd("anim setframe x").last());
            s.cmd("anim play bob");
            // goto is refused while the animatronic plays.
            assertEquals("This animatronic is playing already.", s.cmd("anim goto 1").last());
        }
    }

    @Test
    void removeFrameShiftsTheLaterFramesDown() throws Exception {
        try (StandIn s = new StandIn(dir)) {
            CraftArmorStand stand = s.build("bob", 0.5);
            // The stand is moved to x 9.5 with an 80-degree head and no helmet, then saved as
            // frame 3; removing frame 2 shifts it down to 2.
            stand.teleport(new Location(s.world, 9.5, 64, 0.5));
            stand.setHeadPose(new EulerAngle(Math.toRadians(80), 0, 0));
            stand.setHelmet(null);
            s.tp(9.5, 0.5);
            s.cmd("anim addframe").cmd("anim removeframe 2");
            assertEquals("Removed frame 2.", s.last());
            assertFalse(s.file("bob").contains("'2':"), "the new frame 2 has no items, as frame 3 had none");
            s.cmd("anim goto 2");
            assertEquals(9.5, stand.getLocation().getX());
            assertEquals(80, StandIn.head(stand));
            // Without a number the last frame goes; with frames 1 and 2 left, that is frame 2.
            s.cmd("anim removeframe");
            assertEquals("Removed frame 2.", s.last());
            assertFalse(s.file("bob").contains("bob2:"));
            assertEquals("There is no frame 5 to remove.", s.cmd("anim removeframe 5").last());
        }
    }

    @Test
    void previewShowsAStandPerFrameFor80Ticks() throws Exception {
        try (StandIn s = new StandIn(dir)) {
            s.build("bob", 0.5);
            s.cmd("anim preview");
            // Preview stands are counted by their names starting with "Frame ": one per frame of
            // the two-frame animatronic, and none after 81 ticks.
            long previews = s.world.getEntities().stream().filter(e -> e.getCustomName() != null && e.getCustomName().startsWith("Frame ")).count();
            assertEquals(2, previews);
            s.tick(81);
            assertEquals(0, s.world.getEntities().stream().filter(e -> e.getCustomName() != null && e.getCustomName().startsWith("Frame ")).count());
        }
    }

    @Test
    void delaysAndSettingsAreStoredWhereThePlayerReadsThem() throws Exception {
        try (StandIn s = new StandIn(dir)) {
            s.build("bob", 0.5);
            // One number sets the animatronic's delay and a second number sets the delay of the
            // step starting at that frame; 0, a frame past the last and non-numbers are refused.
            assertEquals("The delay of bob is now 6 ticks.", s.cmd("anim delay 6").last());
            assertEquals("The delay from frame 1 to frame 2 is now 9 ticks.", s.cmd("anim delay 9 1").last());
            assertEquals("A delay is at least one tick.", s.cmd("anim delay 0").last());
            assertEquals("There is no frame 4.", s.cmd("anim delay 9 4").last());
            assertEquals("x is not a number of ticks.", s.cmd("anim delay x").last());
            s.cmd("anim chain false");
            // false removes the key instead of storing false.
            assertFalse(s.file("bob").contains("chain:"), "switching off stores nothing");
            assertEquals("maybe is not true or false.", s.cmd("anim autoreset maybe").last());
            // autoreset accepts TRUE in capitals.
            s.cmd("anim chain true").cmd("anim autoreset TRUE").cmd("anim looppause 5");
            // The text is parsed back as YAML so the paths can be checked: the global delay under
            // bob, frame 1's under bob1, none for frame 2, and the loop pause at the top level.
            var file = org.bukkit.configuration.file.YamlConfiguration.loadConfiguration(new java.io.StringReader(s.file("bob")));
            assertEquals(6, file.getInt("animatronic.bob.delay"));
            assertEquals(9, file.getInt("animatronic.bob1.delay"));
            assertFalse(file.contains("animatronic.bob2.delay"));
            assertTrue(file.getBoolean("animatronic.bob.chain") && file.getBoolean("animatronic.bob.reset") && "5".equals(file.getString("loop-pause")), s.file("bob"));
            assertEquals("The pause is at least 0 ticks.", s.cmd("anim looppause -1").last());
            List<String> items = s.cmd("anim items").said();
            // The helmet from build is still listed after all the settings changed.
            assertEquals("Head: DIAMOND_HELMET", items.get(1));
        }
    }
}
