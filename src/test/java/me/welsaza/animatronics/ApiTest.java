/*
 * Starts a StandIn server with AnotherPlugin loaded and drives it by commands. The tests assert on
 * the last message sent back and on the stand's place and head angle after a number of ticks.
 */
package me.welsaza.animatronics;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.bukkit.craftbukkit.v1_20_R3.entity.CraftArmorStand;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// The Java API, called directly by another plug-in (AnotherPlugin) whose command answers with what each call returned.
class ApiTest {
    @TempDir
    Path dir;

    @Test
    void anotherPluginBuildsAndPlaysAnAnimatronic() throws Exception {
        try (StandIn s = new StandIn(dir)) {
            s.loadAnotherPlugin();
            CraftArmorStand stand = s.summon(0.5, 0.5, 0);
            s.summon(8.5, 0.5, 40);
            // Both summoned stands become frames: frame 1 at x 0.5, frame 2 at x 8.5 with head 40.
            assertEquals("2", s.cmd("robot bob build").last(), "the two stands are its frames");
            assertEquals("true", s.cmd("robot bob start").last());
            // The first run is still going, so the second start answers false.
            assertEquals("false", s.cmd("robot bob start").last(), "it plays already");
            // 21 ticks cover the default 20-tick step plus the one-tick start delay, so the stand
            // has snapped onto frame 2.
            s.tick(21);
            assertEquals(8.5, stand.getLocation().getX(), 0.01);
            assertEquals(40, StandIn.head(stand));
        }
    }

    @Test
    void whatTheCommandsStoredIsReadAndItsDelaysTakeEffectOnTheNextRun() throws Exception {
        try (StandIn s = new StandIn(dir)) {
            s.loadAnotherPlugin();
            CraftArmorStand stand = s.build("bob", 0.5);
            assertEquals("DIAMOND_HELMET", s.cmd("robot bob helmet 1").last());
            assertEquals("null", s.cmd("robot bob getdelay 1").last(), "frame 1 has no delay of its own");
            // With delay 4, the 4-tick step plus the one-tick start delay fits in 5 ticks, leaving
            // the stand on frame 2 at x 4.5.
            s.cmd("robot bob start").tick(21).cmd("robot bob gotostart").cmd("robot bob delay 4").cmd("robot bob start").tick(5);
            assertEquals(4.5, stand.getLocation().getX(), 0.01);
            // Frame 1's own delay of 8 wins over the global 4: after 5 ticks the stand is still
            // between frames, and it reaches x 4.5 at tick 9.
            s.cmd("robot bob gotostart").cmd("robot bob framedelay 1 8").cmd("robot bob start").tick(5);
            assertTrue(stand.getLocation().getX() < 4.5);
            s.tick(4);
            assertEquals(4.5, stand.getLocation().getX(), 0.01);
        }
    }

    @Test
    void aGroupPlaysItsMembers() throws Exception {
        try (StandIn s = new StandIn(dir)) {
            s.loadAnotherPlugin();
            CraftArmorStand stand = s.build("bob", 0.5);
            // The delay is set through the player's command and the group is played through the
            // API, so both act on the same stored file.
            s.cmd("anim delay 4").cmd("anim group g add bob").cmd("robot g group").tick(4);
            assertEquals(4.5, stand.getLocation().getX(), 0.01);
        }
    }
}
