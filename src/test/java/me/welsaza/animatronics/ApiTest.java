package me.welsaza.animatronics;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Method;
import java.nio.file.Path;
import java.util.Arrays;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_20_R3.entity.CraftArmorStand;
import org.bukkit.craftbukkit.v1_20_R3.entity.CraftPlayer;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.EulerAngle;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// The Java API, called as another plug-in calls it (by reflection here, since each test server loads the classes anew).
class ApiTest {
    @TempDir
    Path dir;

    private static Object make(StandIn s, String type, Object... args) throws Exception {
        Class<?> c = Class.forName("me.welsaza.animatronics.api." + type, true, s.plugin.getClass().getClassLoader());
        return c.getConstructor(Arrays.stream(args).map(Object::getClass).toArray(Class[]::new)).newInstance(args);
    }

    private static Object call(Object target, String method, Object... args) throws Exception {
        for (Method m : target.getClass().getMethods()) {
            if (m.getName().equals(method) && m.getParameterCount() == args.length && fits(m.getParameterTypes(), args)) return m.invoke(target, args);
        }
        throw new NoSuchMethodException(method);
    }

    private static boolean fits(Class<?>[] types, Object[] args) {
        for (int i = 0; i < types.length; i++) {
            Class<?> t = types[i] == int.class ? Integer.class : types[i];
            if (!t.isInstance(args[i])) return false;
        }
        return true;
    }

    @Test
    void anotherPluginBuildsAndPlaysAnAnimatronic() throws Exception {
        try (StandIn s = new StandIn(dir, "ProtocolLib")) {
            s.cmd("anim select bob");
            CraftArmorStand stand = s.summon(0.5, 0.5, 0);
            Object bob = make(s, "Animatronic", "bob");
            call(bob, "addPose", stand);
            EulerAngle zero = EulerAngle.ZERO;
            call(bob, "addPose", new Location(s.world, 8.5, 64, 0.5), new EulerAngle(1, 0, 0), zero, zero, zero, zero, zero);
            bob = make(s, "Animatronic", "bob");
            Object[] poses = (Object[]) call(bob, "getPositions");
            assertEquals(2, poses.length);
            assertEquals(2, call(poses[1], "getPoseNumber"));
            assertEquals(1.0, ((EulerAngle) call(poses[1], "getHeadAngle")).getX());
            assertTrue((Boolean) call(bob, "setGlobalDelay", 4));
            assertFalse((Boolean) call(bob, "setGlobalDelay", 2));
            assertTrue((Boolean) call(bob, "setDelay", 1, 8));
            assertEquals(8, call(bob, "getDelay", 1));
            assertEquals(4, call(bob, "getGlobalDelay"));
            call(bob, "setHelmet", 2, new ItemStack(Material.LEATHER_HELMET));
            assertEquals(Material.LEATHER_HELMET, ((ItemStack) call(bob, "getHelmet", 2)).getType());

            assertTrue((Boolean) call(bob, "start"));
            s.tick(9);
            assertEquals(8.5, stand.getLocation().getX(), 0.01);
            assertEquals(Material.LEATHER_HELMET, stand.getHelmet().getType());
            assertTrue((Boolean) call(bob, "gotoStart"));
            assertEquals(0.5, stand.getLocation().getX());
            assertTrue((Boolean) call(bob, "toggle"));
            s.tick(3);
            assertTrue((Boolean) call(bob, "stop"));
            assertFalse((Boolean) call(bob, "stop"));

            CraftPlayer alex = s.server.join("Alex", false, s.player.getLocation());
            assertTrue((Boolean) call(bob, "playSolo", alex));
            assertTrue(s.world.getEntities().stream().anyMatch(e -> e instanceof CraftArmorStand && e.getCustomName() == null && alex.canSee(e) && !s.player.canSee(e)));

            Class<?> api = Class.forName("me.welsaza.animatronics.api.AnimatronicApi", true, s.plugin.getClass().getClassLoader());
            Object editing = api.getMethod("getEditingAnimatronicByPlayer", org.bukkit.entity.Player.class).invoke(null, s.player);
            assertEquals(2, ((Object[]) call(editing, "getPositions")).length);
            assertNull(api.getMethod("getEditingAnimatronicByPlayer", org.bukkit.entity.Player.class).invoke(null, alex));
        }
    }

    @Test
    void delaysSetThroughTheApiTakeEffectOnTheNextRun() throws Exception {
        try (StandIn s = new StandIn(dir)) {
            CraftArmorStand stand = s.build("bob", 0.5);
            Object bob = make(s, "Animatronic", "bob");
            assertNull(call(bob, "getDelay", 1), "frame 1 has no delay of its own");
            call(bob, "start");
            s.tick(21);
            assertEquals(4.5, stand.getLocation().getX(), 0.01);
            call(bob, "gotoStart");
            call(bob, "setGlobalDelay", 4);
            call(bob, "start");
            s.tick(5);
            assertEquals(4.5, stand.getLocation().getX(), 0.01);
            call(bob, "gotoStart");
            call(bob, "setDelay", 1, 8);
            call(bob, "start");
            s.tick(5);
            assertTrue(stand.getLocation().getX() < 4.5);
            s.tick(4);
            assertEquals(4.5, stand.getLocation().getX(), 0.01);
        }
    }

    @Test
    void aGroupPlaysItsMembers() throws Exception {
        try (StandIn s = new StandIn(dir)) {
            CraftArmorStand stand = s.build("bob", 0.5);
            s.cmd("anim delay 4").cmd("anim group g add bob");
            Object group = make(s, "Group", "g");
            call(group, "play");
            s.tick(4);
            assertEquals(4.5, stand.getLocation().getX(), 0.01);
            call(group, "gotoStart");
            assertEquals(0.5, stand.getLocation().getX());
        }
    }
}
