/*
 * Checks the plug-in across whole server runs. Several tests open a StandIn, close it, and then
 * read the files that closing wrote, or open a second StandIn in the same folder, which reads back
 * the saved stands and config the way a restart would. Other tests set up the environment before
 * starting: an old-style config.yml, a local HTTP server reached through the JVM's proxy
 * properties, or Multiverse-Core as an optional plug-in. The tests then check the replies sent to
 * the console and to players.
 */
package me.welsaza.animatronics;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.bukkit.craftbukkit.v1_20_R3.entity.CraftArmorStand;
import org.bukkit.craftbukkit.v1_20_R3.entity.CraftPlayer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// The plug-in's life in the server: enable, disable, reload, restart, migrations, the update check, hooks, help.
class ServerLifeTest {
    @TempDir
    Path dir;

    @Test
    void enableMakesTheDataFolderAndConfigAndDisableSavesTheLoops() throws Exception {
        try (StandIn s = new StandIn(dir)) {
            assertTrue(Files.isDirectory(dir.resolve("plugins/Animatronics/animations")));
            s.build("bob", 0.5);
            // preview places extra stands. The file checks follow after the block, because
            // StandIn.close disables the plug-in before it saves the world to stands.yml. The
            // preview stands are therefore absent only if disabling removes them.
            s.cmd("anim preview").cmd("anim loop bob");
        }
        String config = Files.readString(dir.resolve("plugins/Animatronics/config.yml"));
        assertTrue(config.contains("check-updates: true") && config.contains("looping:\n- bob"), config);
        String stands = Files.readString(dir.resolve("world/stands.yml"));
        assertFalse(stands.contains("Frame 1"), "the preview stands are removed");
    }

    @Test
    void aRestartAndAReloadStartTheLoopsAgain() throws Exception {
        try (StandIn s = new StandIn(dir)) {
            s.build("bob", 0.5);
            s.cmd("anim delay 4").cmd("anim loop bob");
        }
        // A second StandIn on the same folder reloads stands.yml and config.yml, so the saved loop
        // must start again by itself.
        try (StandIn s = new StandIn(dir)) {
            CraftArmorStand stand = (CraftArmorStand) s.world.getEntities().stream().filter(e -> "bob".equals(e.getCustomName())).findFirst().orElseThrow();
            double x = stand.getLocation().getX();
            s.tick(2);
            assertTrue(stand.getLocation().getX() != x, "it moves");
            assertEquals("The animatronics are reloaded.", s.cmd("anim reload").last());
            // A reload resets the started flag, so commands given right after it are refused until
            // the stands come back.
            assertEquals("The animatronics are still starting, try again in a moment.", s.cmd("anim loop bob").last());
            double stopped = stand.getLocation().getX();
            s.tick(5);
            assertEquals(stopped, stand.getLocation().getX(), "a reload stops the runs");
            // The stand is expected to move again once the reload's asynchronous start has
            // finished; await polls for that.
            s.await(() -> stand.getLocation().getX() != stopped);
            assertTrue(stand.getLocation().getX() != stopped, "it moves again after the reload");
        }
    }

    @Test
    void animatronicsOfConfigYmlMoveToTheirFilesAndOldPoseKeysAreRenamed() throws Exception {
        Path data = Files.createDirectories(dir.resolve("plugins/Animatronics"));
        // A frame in the old format: a flow mapping with headX-style pose keys, all set to 0.25.
        StringBuilder frame = new StringBuilder("{world: world, yaw: 0.0, x: 0.5, y: 64.0, z: 0.5");
        for (String part : new String[] {"head", "body", "leftArm", "rightArm", "leftLeg", "rightLeg"}) {
            for (String axis : new String[] {"X", "Y", "Z"}) frame.append(", ").append(part).append(axis).append(": 0.25");
        }
        // The old layout keeps everything in config.yml under animatronic, with r2d2's indices and
        // its frames r2d21 and r2d22 as separate entries.
        Files.writeString(data.resolve("config.yml"), "animatronic:\n  r2d2:\n    indices: ['1', '2']\n  r2d21: " + frame + "}\n  r2d22: " + frame + "}\n");
        try (StandIn s = new StandIn(dir)) {
            String file = s.file("r2d2");
            // After migration the frames sit inside r2d2's own file, with the pose keys renamed
            // (headX becomes hdx), and no frame gets a file of its own.
            assertTrue(file.contains("  r2d22:") && file.contains("hdx: 0.25") && !file.contains("headX"), file);
            assertFalse(Files.exists(data.resolve("animations/r2d21.yml")));
            assertTrue(Files.exists(data.resolve("animatronics-backup/r2d2.yml")));
            assertFalse(Files.readString(data.resolve("config.yml")).contains("r2d2"));
        }
    }

    @Test
    void theUpdateCheckAnswersBothWays() throws Exception {
        // Port 0 lets the system pick a free port; every request gets the current latest version
        // followed by a newline.
        HttpServer market = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String[] latest = {"3.0.0"};
        market.createContext("/", exchange -> {
            byte[] body = (latest[0] + "\n").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        market.start();
        // The old proxy settings are kept for the finally block. Pointing http.proxyHost and
        // http.proxyPort at the local server sends plain-HTTP requests made through the JDK's URL
        // connections there, whatever host they name.
        String host = System.getProperty("http.proxyHost"), port = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(market.getAddress().getPort()));
        try (StandIn s = new StandIn(dir)) {
            s.said();
            s.cmd("anim version");
            s.await(() -> !s.player.getReceived().isEmpty());
            assertEquals("You are running the latest version (3.0.0).", s.last());
            // The version served is raised before the next join, so the check that runs on that
            // join compares 3.0.0 with 3.1.0.
            latest[0] = "3.1.0";
            CraftPlayer alex = s.server.join("Alex", false, s.player.getLocation());
            CraftPlayer ops = s.server.join("Ops", true, s.player.getLocation());
            s.await(() -> !ops.getReceived().isEmpty());
            assertEquals("An update is available: 3.0.0 -> 3.1.0. Get it from the marketplace page.", s.last());
            // Alex joined without operator status and received nothing, while Steve, who joined as
            // an operator, got the update message.
            assertTrue(alex.getReceived().isEmpty(), "only permitted players are told");
        } finally {
            market.stop(0);
            if (host == null) System.clearProperty("http.proxyHost"); else System.setProperty("http.proxyHost", host);
            if (port == null) System.clearProperty("http.proxyPort"); else System.setProperty("http.proxyPort", port);
        }
    }

    @Test
    void aMultiverseWorldLoadReloadsThePlugin() throws Exception {
        try (StandIn s = new StandIn(dir, "Multiverse-Core")) {
            com.onarandombox.MultiverseCore.MultiverseCore mv = (com.onarandombox.MultiverseCore.MultiverseCore) s.server.getPluginManager().getPlugin("Multiverse-Core");
            // other is not in Multiverse's managed list, so loading it causes no reload and no
            // console message.
            s.server.loadWorld("other");
            assertTrue(s.server.getConsoleSender().getReceived().isEmpty());
            mv.getManagedWorlds().add("nether");
            s.server.loadWorld("nether");
            assertEquals("Reloading the animatronics...", org.bukkit.ChatColor.stripColor(s.server.getConsoleSender().getReceived().get(0)));
            s.started();
            mv.getManagedWorlds().add("end");
            s.server.loadWorld("end");
            // Loading end after the reload adds exactly one more message. If the reload had
            // registered its listener again, two messages would have arrived.
            assertEquals(2, s.server.getConsoleSender().getReceived().size(), "a reload registers its listeners once");
        }
        // A separate folder without Multiverse-Core loaded: loading a world then produces no
        // message.
        try (StandIn s = new StandIn(dir.resolve("without"))) {
            s.server.loadWorld("nether");
            assertTrue(s.server.getConsoleSender().getReceived().isEmpty());
        }
    }

    @Test
    void everyClassOfThePluginInitialises() throws Exception {
        try (StandIn s = new StandIn(dir); var files = Files.walk(Path.of("target/classes/me"))) {
            for (Path f : files.filter(f -> f.toString().endsWith(".class")).toList()) {
                // Turns a path under target/classes into a binary class name; this relies on '/'
                // as the path separator.
                String name = Path.of("target/classes").relativize(f).toString().replace('/', '.').replaceAll("\\.class$", "");
                // Passing true to forName runs each class's static initialisers inside the
                // plug-in's own loader, so any exception thrown there fails the test under that
                // class's name.
                assertDoesNotThrow(() -> Class.forName(name, true, s.plugin.getClass().getClassLoader()), name + " and its string table");
            }
        }
    }

    @Test
    void helpNamesEverySubCommandAndPermissionsAreChecked() throws Exception {
        try (StandIn s = new StandIn(dir)) {
            String help = String.join("\n", s.cmd("anim help").said());
            for (String name : new String[] {"select", "pick", "addframe", "setframe", "removeframe", "goto", "preview", "frames", "delay", "items", "chain",
                    "autoreset", "looppause", "play", "reverse", "loop", "stop", "rewind", "view", "viewreverse", "list", "menu", "newest", "delete",
                    "rename", "copy", "link", "preload", "group", "reload", "version", "help"}) {
                assertTrue(help.contains(name), name);
            }
            assertTrue(help.contains("https://www.spigotmc.org/resources/"), help);
            // A bare anim with no sub-command must print the same help text.
            assertEquals(help, String.join("\n", s.cmd("anim").said()));
            CraftPlayer alex = s.server.join("Alex", false, s.player.getLocation());
            // Alex lacks the permission, so the last reply has to name the node
            // animatronics.command.list; the same command succeeds once that node is added.
            s.server.dispatchCommand(alex, "anim list");
            List<String> denied = alex.getReceived();
            assertTrue(denied.get(denied.size() - 1).contains("animatronics.command.list"), denied.toString());
            alex.getPermissions().add("animatronics.command.list");
            s.server.dispatchCommand(alex, "anim list");
            assertTrue(alex.getReceived().get(alex.getReceived().size() - 1).contains("Animatronics (0)"));
        }
    }
}
