/*
 * Checks how an animatronic plays, using stands that StandIn.build gives two frames each: frame 1
 * at x, head at 0 degrees and a diamond helmet, and frame 2 at x + 4, yaw 90, head at 40 degrees
 * and a leather helmet. Each test sets the delay in ticks, starts a run with a command, advances
 * the server with tick and reads the stand's position, head pose and helmet part-way and at the
 * end. The positions expected in between follow from moving evenly from frame to frame over the
 * delay. The tests cover playing once, limits, reverse, loops and their settings, chunk unloads,
 * playing for one player, groups and linked animatronics.
 */
package me.welsaza.animatronics;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_20_R3.entity.CraftArmorStand;
import org.bukkit.craftbukkit.v1_20_R3.entity.CraftPlayer;
import org.bukkit.entity.Entity;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// Playing: the stand moves and re-poses step by step, once, backwards, looping, for one player, in groups.
class PlayingTest {
    @TempDir
    Path dir;

    @Test
    void playMovesThePoseStepByStepWithTheDelayThenStops() throws Exception {
        try (StandIn s = new StandIn(dir)) {
            CraftArmorStand stand = s.build("bob", 0.5);
            // With delay 10 the step from x 0.5 to 4.5 takes 10 ticks, 0.4 blocks a tick, so after
            // 1 tick the stand is still within 0.5 of its start; said() discards the replies.
            s.cmd("anim delay 10").cmd("anim play bob").tick(1).said();
            assertEquals(0.5, stand.getLocation().getX(), 0.5);
            // 5 ticks in all: x = 0.5 + 5 * 0.4 = 2.5, the head is halfway from 0 to 40 degrees
            // (20), and the yaw is halfway from 0 to 90 (45).
            s.tick(4);
            assertEquals(2.5, stand.getLocation().getX(), 0.01);
            assertEquals(20, StandIn.head(stand));
            assertEquals(45, stand.getLocation().getYaw(), 0.01);
            // While a run is in progress, the list adds its state after the name.
            assertEquals("bob playing", s.cmd("anim list").said().get(1).replace("- ", ""));
            // 11 ticks in all is past the 10-tick step, so the stand stands on frame 2 and the run
            // has ended, which the plain name in the list confirms.
            s.tick(6);
            assertEquals(4.5, stand.getLocation().getX(), 0.01);
            assertEquals(40, StandIn.head(stand));
            assertEquals("bob", s.cmd("anim list").said().get(1).replace("- ", ""));
        }
    }

    @Test
    void playRefusesWhatItChecks() throws Exception {
        try (StandIn s = new StandIn(dir)) {
            s.build("bob", 0.5);
            assertEquals("There is no animatronic of that name.", s.cmd("anim play zzz").last());
            s.cmd("anim play bob");
            assertEquals("This animatronic is playing already.", s.cmd("anim play bob").last());
            // A second animatronic, one, gets a single frame at x 40.5, away from bob's stand.
            s.cmd("anim select one").summon(40.5, 0.5, 0);
            s.tp(40.5, 0.5);
            s.cmd("anim addframe");
            assertEquals("An animatronic needs two frames to play.", s.cmd("anim play one").last());
        }
    }

    @Test
    void playStopsAtTheLastFrameItIsGiven() throws Exception {
        try (StandIn s = new StandIn(dir)) {
            CraftArmorStand stand = s.build("bob", 0.5);
            stand.teleport(new org.bukkit.Location(s.world, 12.5, 64, 0.5));
            s.tp(12.5, 0.5);
            // A third frame is added at 12.5, but the 2 limits the run to frames 1 and 2. Thirty
            // ticks are more than two 4-tick steps, yet the stand stays at frame 2's x of 4.5.
            s.cmd("anim addframe").cmd("anim delay 4").cmd("anim play bob 2").tick(30);
            assertEquals(4.5, stand.getLocation().getX(), 0.01);
        }
    }

    @Test
    void reverseGoesFromTheLastFrameToTheFirst() throws Exception {
        try (StandIn s = new StandIn(dir)) {
            CraftArmorStand stand = s.build("bob", 0.5);
            // reverse starts at frame 2 (x 4.5) and moves toward frame 1; one tick of a 4-tick
            // step moves it one block, so x is strictly between 2.5 and 4.5.
            s.cmd("anim delay 4").cmd("anim reverse bob").tick(1);
            assertTrue(stand.getLocation().getX() > 2.5 && stand.getLocation().getX() < 4.5, stand.describe());
            // 5 ticks in all is past the step, so the stand is on frame 1: x 0.5, head 0.
            s.tick(4);
            assertEquals(0.5, stand.getLocation().getX(), 0.01);
            assertEquals(0, StandIn.head(stand));
            assertEquals(Material.DIAMOND_HELMET, stand.getHelmet().getType(), "frame 1's helmet replaces frame 2's");
        }
    }

    @Test
    void loopRepeatsUntilStoppedAndRewindGoesBackToFrameOne() throws Exception {
        try (StandIn s = new StandIn(dir)) {
            CraftArmorStand stand = s.build("bob", 0.5);
            s.cmd("anim delay 4");
            assertEquals("Loop of bob on.", s.cmd("anim loop bob").last());
            s.tick(20);
            assertTrue(s.cmd("anim list").said().get(1).endsWith("looping"));
            assertEquals("This animatronic is looping; turn its loop off first.", s.cmd("anim play bob").last());
            // The three ticks after stop allow any step already under way to end; from then on,
            // ten more ticks must leave x unchanged.
            s.cmd("anim stop bob").tick(3);
            double x = stand.getLocation().getX();
            s.tick(10);
            assertEquals(x, stand.getLocation().getX());
            assertEquals("This animatronic is not playing.", s.cmd("anim stop bob").last());
            // rewind moves the stand to frame 1 at once, without any ticks.
            s.cmd("anim rewind bob");
            assertEquals(0.5, stand.getLocation().getX());
        }
    }

    @Test
    void loopPauseAndAutoResetAreReadWhileItPlays() throws Exception {
        try (StandIn s = new StandIn(dir)) {
            CraftArmorStand stand = s.build("bob", 0.5);
            // With autoreset on, a single run with delay 4 brings the stand back to frame 1 at x
            // 0.5 by tick 6 instead of leaving it at frame 2.
            s.cmd("anim delay 4").cmd("anim autoreset true").cmd("anim play bob").tick(6);
            assertEquals(0.5, stand.getLocation().getX(), 0.01);
            // looppause and the loop are set while earlier settings are in force. The stand stays
            // at 0.5 through tick 14 of the loop and has moved by tick 18, which shows the 10-tick
            // pause holds it at frame 1 between rounds.
            s.cmd("anim looppause 10").cmd("anim loop bob").tick(6);
            assertEquals(0.5, stand.getLocation().getX(), 0.01);
            s.tick(8);
            assertEquals(0.5, stand.getLocation().getX(), 0.01);
            s.tick(4);
            assertTrue(stand.getLocation().getX() > 0.5);
        }
    }

    @Test
    void aLoopStopsWithItsChunkAndGoesOnWhenTheChunkLoads() throws Exception {
        try (StandIn s = new StandIn(dir)) {
            // The stand is built at x 100.5 so that its chunk is far from the player once the
            // player goes back to 0.5, and it can be unloaded.
            CraftArmorStand stand = s.build("bob", 100.5);
            s.cmd("anim delay 4").cmd("anim loop bob").tick(2);
            s.tp(0.5, 0.5);
            assertTrue(s.world.chunkOf(stand.getLocation()).unload());
            double x = stand.getLocation().getX();
            // While the chunk is unloaded, ten ticks must not move the stand.
            s.tick(10);
            assertEquals(x, stand.getLocation().getX());
            // Asking the world for the chunk loads it again; the loop must go on from there within
            // 8 ticks.
            s.world.getChunkAt(stand.getLocation());
            s.tick(8);
            assertTrue(stand.getLocation().getX() != x, stand.describe());
        }
    }

    @Test
    void viewPlaysATemporaryStandThatOnlyOnePlayerSees() throws Exception {
        // Starting with ProtocolLib as an optional plug-in turns on playing for one player.
        try (StandIn s = new StandIn(dir, "ProtocolLib")) {
            s.build("bob", 0.5);
            CraftPlayer steve = s.player;
            CraftPlayer alex = s.server.join("Alex", false, steve.getLocation());
            // The display name differs from the player's name, so the view command below has to
            // find the player by name.
            alex.setDisplayName("Captain Alex");
            s.cmd("anim delay 4").cmd("anim view bob Alex").tick(2);
            // The animatronic's own stand carries its name as its custom name, so the only stand
            // without one is the temporary copy made for the view.
            List<Entity> temporary = s.world.getEntities().stream().filter(e -> e instanceof CraftArmorStand && e.getCustomName() == null).toList();
            assertEquals(1, temporary.size());
            assertTrue(alex.canSee(temporary.get(0)));
            assertFalse(steve.canSee(temporary.get(0)));
            // Eight ticks in all is past the single 4-tick step, so the temporary stand has been
            // removed.
            s.tick(6);
            assertTrue(temporary.get(0).isDead());
            s.cmd("anim viewreverse bob Alex").tick(1);
            temporary = s.world.getEntities().stream().filter(e -> e instanceof CraftArmorStand && e.getCustomName() == null).toList();
            assertEquals(1, temporary.size());
            assertTrue(alex.canSee(temporary.get(0)));
            assertEquals("That player is not online.", s.cmd("anim view bob Nobody").last());
        }
    }

    @Test
    void viewNeedsTheVisibilityPlugin() throws Exception {
        try (StandIn s = new StandIn(dir)) {
            s.build("bob", 0.5);
            // Without ProtocolLib the view command is refused, even for an online player.
            assertEquals("Playing for one player needs the ProtocolLib plug-in.", s.cmd("anim view bob Steve").last());
        }
    }

    @Test
    void groupsPlayTheirMembers() throws Exception {
        try (StandIn s = new StandIn(dir)) {
            CraftArmorStand bob = s.build("bob", 0.5);
            CraftArmorStand ann = s.build("ann", 20.5);
            // A name that is not an animatronic cannot join the group; ann is then removed again,
            // so only bob plays.
            s.cmd("anim group g add bob").cmd("anim group g add ann");
            assertEquals("There is no animatronic of that name.", s.cmd("anim group g add zzz").last());
            assertEquals("Removed from the group.", s.cmd("anim group g remove ann").last());
            assertEquals("Group g is playing.", s.cmd("anim group g play").last());
            s.tick(10);
            // ann is no longer in the group, so its stand stays at frame 2's x, 24.5, where build
            // left it.
            assertEquals(2.5, bob.getLocation().getX(), 0.25);
            assertEquals(24.5, ann.getLocation().getX(), 0.01, "no longer a member");
            assertEquals("There is no group of that name.", s.cmd("anim group nope play").last());
            // bob's stand is removed, so the group rewind below has a member without a stand and
            // must still rewind ann to x 20.5.
            bob.remove();
            s.cmd("anim group g add ann").cmd("anim group g rewind");
            assertEquals(20.5, ann.getLocation().getX(), 0.01, "a member whose stand is gone is passed over");
        }
    }

    @Test
    void linkedAnimatronicsShareOneStandAndChainPlaysThemInTurn() throws Exception {
        try (StandIn s = new StandIn(dir)) {
            CraftArmorStand bob = s.build("bob", 0.5);
            CraftArmorStand ann = s.build("ann", 20.5);
            // Linking writes ann's stand id into bob's file, and from then on both play on that
            // one stand.
            assertEquals("Linked ann and bob; they share one armor stand.", s.cmd("anim link ann bob").last());
            assertTrue(s.file("bob").contains("stand: " + ann.getUniqueId()));
            // With chain on, playing ann runs ann's frames and then bob's on ann's stand. After 4
            // ticks the stand is at ann's frame 2 (20.5 + 4 = 24.5); 21 ticks later it has gone
            // through bob's frames and ends at bob's frame 2, 4.5.
            s.cmd("anim delay 4").cmd("anim chain true").cmd("anim play ann").tick(4);
            assertEquals(24.5, ann.getLocation().getX(), 0.01);
            s.tick(21);
            assertEquals(4.5, ann.getLocation().getX(), 0.01);
            // bob's own stand was left at 4.5 by build and does not move.
            assertEquals(4.5, bob.getLocation().getX(), 0.01);
            assertEquals("Both animatronics must exist.", s.cmd("anim link ann zzz").last());
            CraftArmorStand cat = s.build("cat", 40.5);
            s.cmd("anim link cat ann");
            // Linking cat to ann also changes bob's recorded stand to cat's, because bob is linked
            // to ann.
            assertTrue(s.file("bob").contains("stand: " + cat.getUniqueId()), "bob is linked to cat through ann");
        }
    }
}
