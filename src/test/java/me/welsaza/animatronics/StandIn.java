/*
 * Sets up a server that holds one copy of the plug-in, in the folder given, for a single test. The
 * constructor loads the world and any stands saved before, registers optional plug-ins, loads the
 * plug-in's classes through a child-first loader, joins an operator player and waits until the
 * plug-in reports it has started. Tests then chain cmd and tick, read the replies through said and
 * last, and poll with await for work done on other threads. Closing disables the plug-ins before
 * it saves the world to world/stands.yml, so that a later StandIn in the same folder begins where
 * this one ended.
 */
package me.welsaza.animatronics;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_20_R3.CraftServer;
import org.bukkit.craftbukkit.v1_20_R3.CraftWorld;
import org.bukkit.craftbukkit.v1_20_R3.entity.CraftArmorStand;
import org.bukkit.craftbukkit.v1_20_R3.entity.CraftPlayer;
import org.bukkit.entity.EntityType;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.util.EulerAngle;

// The plug-in as the stand-in server loads and enables it, in a folder of its own, with classes of its own per server.
final class StandIn implements AutoCloseable {
    final Path dir;
    final CraftServer server;
    final CraftWorld world;
    final JavaPlugin plugin;
    /**
     * The player every cmd is sent as, and the one whose messages said reads.
     */
    CraftPlayer player;
    /**
     * Index of the first message in the player's received list that said has not yet returned.
     */
    private int seen;

    StandIn(Path dir, String... optionalPlugins) throws Exception {
        this.dir = dir;
        server = new CraftServer(dir.resolve("plugins").toFile());
        server.setQuiet(true);
        world = server.loadWorld("world");
        // Brings back the stands that an earlier StandIn's close saved in this folder.
        if (Files.exists(dir.resolve("world/stands.yml"))) world.load(dir.resolve("world/stands.yml").toFile());
        // Optional plug-ins are registered before the plug-in is loaded and enabled, so they are
        // present when it enables.
        for (String optional : optionalPlugins) server.addOptionalPlugin(optional);
        // Loads the plug-in's classes, the jars that hold SpiGUI and bStats, and the test classes
        // through one child-first loader. Each StandIn therefore has fresh copies with their own
        // static state.
        ClassLoader loader = new ChildFirst(new URL[] {Path.of("target/classes").toUri().toURL(), jarOf("com.samjakob.spigui.SpiGUI"),
                jarOf("org.bstats.bukkit.Metrics"), jarOf("org.bstats.MetricsBase"), Path.of("target/test-classes").toUri().toURL()}, getClass().getClassLoader());
        try (InputStream yml = loader.getResourceAsStream("plugin.yml")) {
            plugin = server.loadPlugin(new PluginDescriptionFile(yml), loader);
        }
        // The player joins as an operator before enabling, so messages sent at enable, such as the
        // update notice, reach it.
        player = server.join("Steve", true, new Location(world, 0.5, 64, 0.5));
        server.enablePlugins();
        started();
    }

    // enabling goes on on another thread, then a tick later on the server's, and 100 ticks after that the stands come back
    // and the plug-in's started flag turns true; a reload sets it back first, so this waits for the enable under way too
    void started() throws Exception {
        // getField finds only public fields, so the plug-in's started flag has to be public.
        java.lang.reflect.Field started = plugin.getClass().getField("started");
        // Runs at most 10000 rounds of one tick and a 1 ms sleep, which gives the enable on the
        // other thread time to work. If the flag never turns true, it returns without failing.
        for (int i = 0; i < 10000 && !started.getBoolean(plugin); i++) {
            tick(1);
            Thread.sleep(1);
        }
    }

    /**
     * The jar or folder on the test classpath that holds the named class, so the child-first
     * loader can load that library again itself.
     */
    private static URL jarOf(String className) throws ClassNotFoundException {
        return Class.forName(className).getProtectionDomain().getCodeSource().getLocation();
    }

    // another plug-in that depends on this one (AnotherPlugin), enabled after it; its classes see the plug-in's, as on a server
    void loadAnotherPlugin() throws Exception {
        try (InputStream yml = plugin.getClass().getClassLoader().getResourceAsStream("another.yml")) {
            server.getPluginManager().enablePlugin(server.loadPlugin(new PluginDescriptionFile(yml), plugin.getClass().getClassLoader()));
        }
    }

    // the plug-in's classes, the libraries it ships and the other plug-in, loaded anew for each server
    private static final class ChildFirst extends URLClassLoader {
        ChildFirst(URL[] urls, ClassLoader parent) { super(urls, parent); }

        @Override
        protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
            // Classes outside these three prefixes go to the parent, so server and test types stay
            // shared. Classes inside them are found only in this loader's URLs, never through the
            // parent, so two servers never share their statics.
            if (!name.startsWith("me.welsaza.") && !name.startsWith("com.samjakob.") && !name.startsWith("org.bstats.")) return super.loadClass(name, resolve);
            // The class-loading lock and findLoadedClass keep a class from being defined twice
            // when two threads ask for it at once.
            synchronized (getClassLoadingLock(name)) {
                Class<?> c = findLoadedClass(name);
                return c != null ? c : findClass(name);
            }
        }
    }

    // a line typed by the player: a command without its slash
    StandIn cmd(String line) {
        server.dispatchCommand(player, line);
        return this;
    }

    StandIn tick(int ticks) {
        for (int i = 0; i < ticks; i++) server.tick();
        return this;
    }

    // ticks until the condition holds, for work the plug-in does on other threads
    void await(BooleanSupplier condition) throws InterruptedException {
        // At most 200 rounds of one tick and 25 ms, about five seconds. It returns without
        // failing, leaving the assertions that follow to report a timeout.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            tick(1);
            Thread.sleep(25);
        }
    }

    // what the player was sent since the last call, without colours
    List<String> said() {
        List<String> all = player.getReceived();
        List<String> out = new ArrayList<>();
        for (String m : all.subList(seen, all.size())) out.add(ChatColor.stripColor(m).trim());
        // Moving seen to the end means the next call returns only messages that arrive later.
        seen = all.size();
        return out;
    }

    String last() {
        List<String> s = said();
        // Returns null when nothing new was sent, so an assertEquals against the expected text
        // still fails with a readable message.
        return s.isEmpty() ? null : s.get(s.size() - 1);
    }

    CraftArmorStand summon(double x, double z, double headDegrees) {
        CraftArmorStand stand = (CraftArmorStand) world.spawnEntity(new Location(world, x, 64, z), EntityType.ARMOR_STAND);
        // EulerAngle takes radians; only the X angle (the head's nod) is set, and the other two
        // are zero.
        stand.setHeadPose(new EulerAngle(Math.toRadians(headDegrees), 0, 0));
        return stand;
    }

    void tp(double x, double z) {
        player.teleport(new Location(world, x, 64, z));
    }

    // an animatronic of two frames built as a player builds it: one stand, posed, moved and given another helmet between the frames
    CraftArmorStand build(String name, double x) {
        cmd("anim select " + name);
        CraftArmorStand stand = summon(x, 0.5, 0);
        stand.setHelmet(new ItemStack(Material.DIAMOND_HELMET));
        // Before each addframe the player is moved next to the stand, which then gets a new
        // position, a 90 degree yaw, a 40 degree head pose and a new helmet, so each frame differs
        // from the other in every property the tests check.
        tp(x, 0.5);
        cmd("anim addframe");
        stand.teleport(new Location(world, x + 4, 64, 0.5, 90, 0));
        stand.setHeadPose(new EulerAngle(Math.toRadians(40), 0, 0));
        stand.setHelmet(new ItemStack(Material.LEATHER_HELMET));
        tp(x + 4, 0.5);
        cmd("anim addframe");
        // Discards the build's own replies, so a test's first said() or last() shows only what
        // came after the build.
        said();
        return stand;
    }

    static double head(CraftArmorStand stand) {
        // Rounds to whole degrees, so that a head pose interpolated to about 0.349 radians
        // compares as 20.
        return Math.round(Math.toDegrees(stand.getHeadPose().getX()));
    }

    String file(String name) {
        try {
            return Files.readString(dir.resolve("plugins/Animatronics/animations/" + name + ".yml"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public void close() throws IOException {
        // Disabling first lets the plug-in remove its preview stands and save its loops before the
        // world's entities are written to stands.yml.
        server.disablePlugins();
        Files.createDirectories(dir.resolve("world"));
        world.save(dir.resolve("world/stands.yml").toFile());
    }
}
