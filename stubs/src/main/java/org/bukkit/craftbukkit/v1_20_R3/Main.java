// Stand-in of the host server (CraftBukkit), in memory, for running the plug-in without Minecraft.
package org.bukkit.craftbukkit.v1_20_R3;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;
import com.onarandombox.MultiverseCore.MultiverseCore;
import com.sun.net.httpserver.HttpServer;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_20_R3.entity.CraftArmorStand;
import org.bukkit.craftbukkit.v1_20_R3.entity.CraftPlayer;
import org.bukkit.entity.Entity;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractAtEntityEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.util.EulerAngle;

/**
 * Starts the stand-in server as a server owner starts one: plug-ins from a folder, a world, an online player,
 * 20 ticks a second, and console lines. See the README for the console verbs.
 */
public final class Main {
    private final CraftServer server;
    private CraftWorld world;
    private CraftPlayer player;
    private long waitUntil;

    private Main(CraftServer server) { this.server = server; }

    public static void main(String[] args) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%4$s] %5$s%6$s%n");
        String plugins = "plugins", worldName = "world", playerName = "Steve", with = "", updateVersion = null;
        for (int i = 0; i < args.length - 1; i += 2) {
            switch (args[i]) {
                case "--plugins" -> plugins = args[i + 1];
                case "--world" -> worldName = args[i + 1];
                case "--player" -> playerName = args[i + 1];
                case "--with" -> with = args[i + 1];
                case "--update-version" -> updateVersion = args[i + 1];
                default -> throw new IllegalArgumentException("unknown option " + args[i]);
            }
        }
        if (updateVersion != null) serveLatestVersion(updateVersion);
        CraftServer server = new CraftServer(new File(plugins));
        Main main = new Main(server);
        main.world = server.loadWorld(worldName);
        File save = new File(worldName, "stands.yml");
        if (save.exists()) main.world.load(save);
        for (String optional : with.split(",")) if (!optional.isEmpty()) server.addOptionalPlugin(optional);
        server.loadPlugins();
        main.player = server.join(playerName, true, new Location(main.world, 0.5, 64, 0.5));
        server.enablePlugins();
        server.print("Done. Type /<command> as " + playerName + ", a console command, or a verb (see README).");

        ConcurrentLinkedQueue<String> lines = new ConcurrentLinkedQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String line; (line = in.readLine()) != null; ) lines.add(line);
            } catch (Exception ignored) {
                // console closed
            }
            lines.add("stop");
        }, "Console reader");
        reader.setDaemon(true);
        reader.start();
        while (true) {
            long start = System.nanoTime();
            while (server.getScheduler().getCurrentTick() >= main.waitUntil && !lines.isEmpty()) {
                String line = lines.poll().trim();
                if (line.equals("stop")) {
                    server.disablePlugins();
                    save.getParentFile().mkdirs();
                    main.world.save(save);
                    server.print("Server stopped.");
                    System.exit(0);
                }
                try {
                    main.handle(line);
                } catch (RuntimeException e) {
                    server.print("Error in '" + line + "': " + e);
                }
            }
            server.tick();
            long sleep = 50 - (System.nanoTime() - start) / 1_000_000;
            if (sleep > 0) Thread.sleep(sleep);
        }
    }

    /** The marketplace's update page, as this machine answers it through the http.proxyHost/http.proxyPort setting. */
    private static void serveLatestVersion(String version) throws Exception {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(System.getProperty("http.proxyPort"))), 0);
        http.createContext("/", exchange -> {
            byte[] body = (version + "\n").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        http.start();
    }

    private void handle(String line) {
        if (line.isEmpty() || line.startsWith("#")) return;
        if (line.startsWith("/")) {
            server.dispatchCommand(player, line.substring(1));
            return;
        }
        String[] a = line.split(" +");
        switch (a[0]) {
            case "wait" -> waitUntil = server.getScheduler().getCurrentTick() + Long.parseLong(a[1]);
            case "as" -> player = (CraftPlayer) server.getPlayerExact(a[1]);
            case "join" -> player = server.join(a[1], a.length > 2 && a[2].equals("op"), new Location(world, 0.5, 64, 0.5));
            case "tp" -> player.teleport(new Location(world, d(a[1]), d(a[2]), d(a[3]), a.length > 4 ? (float) d(a[4]) : 0, 0));
            case "summon" -> summon(a);
            case "edit" -> edit(a);
            case "rightclick" -> rightClick();
            case "slot" -> clickSlot(Integer.parseInt(a[1]));
            case "inventory" -> printInventory();
            case "unload" -> server.print(world.getChunkAt(Integer.parseInt(a[1]), Integer.parseInt(a[2])).unload() ? "Chunk unloaded." : "Chunk is in use.");
            case "load" -> world.getChunkAt(Integer.parseInt(a[1]), Integer.parseInt(a[2]));
            case "loadworld" -> {
                if (server.getPluginManager().getPlugin("Multiverse-Core") instanceof MultiverseCore mv) mv.getManagedWorlds().add(a[1]);
                server.loadWorld(a[1]);
            }
            case "stands" -> printStands();
            case "where" -> server.print(player.getName() + " is at " + player.getLocation());
            default -> server.dispatchCommand(server.getConsoleSender(), line);
        }
    }

    private static double d(String s) { return Double.parseDouble(s); }

    private static EulerAngle degrees(String csv) {
        String[] p = csv.split(",");
        return new EulerAngle(Math.toRadians(d(p[0])), Math.toRadians(d(p[1])), Math.toRadians(d(p[2])));
    }

    private void summon(String[] a) {
        Location at = new Location(world, d(a[1]), d(a[2]), d(a[3]), a.length > 4 && !a[4].contains("=") ? (float) d(a[4]) : 0, 0);
        CraftArmorStand stand = (CraftArmorStand) world.spawnEntity(at, org.bukkit.entity.EntityType.ARMOR_STAND);
        set(stand, a, 4);
        server.print("Summoned " + stand.describe());
    }

    /** Moves and re-poses the armor stand nearest to the player, as a player does with the game's tools. */
    private void edit(String[] a) {
        Entity nearest = nearestStand();
        if (nearest == null) {
            server.print("No armor stand within 5 blocks.");
            return;
        }
        CraftArmorStand stand = (CraftArmorStand) nearest;
        int from = 1;
        if (a.length > 3 && !a[1].contains("=")) {
            boolean yaw = a.length > 4 && !a[4].contains("=");
            stand.teleport(new Location(world, d(a[1]), d(a[2]), d(a[3]), yaw ? (float) d(a[4]) : stand.getLocation().getYaw(), 0));
            from = yaw ? 5 : 4;
        }
        set(stand, a, from);
        server.print("Edited " + stand.describe());
    }

    private void set(CraftArmorStand stand, String[] a, int from) {
        for (int i = from; i < a.length; i++) {
            String[] kv = a[i].split("=", 2);
            String v = kv.length > 1 ? kv[1] : "";
            switch (kv[0]) {
                case "head" -> stand.setHeadPose(degrees(v));
                case "body" -> stand.setBodyPose(degrees(v));
                case "larm" -> stand.setLeftArmPose(degrees(v));
                case "rarm" -> stand.setRightArmPose(degrees(v));
                case "lleg" -> stand.setLeftLegPose(degrees(v));
                case "rleg" -> stand.setRightLegPose(degrees(v));
                case "helmet" -> stand.setHelmet(new ItemStack(Material.valueOf(v.toUpperCase(Locale.ROOT))));
                case "chest" -> stand.setChestplate(new ItemStack(Material.valueOf(v.toUpperCase(Locale.ROOT))));
                case "legs" -> stand.setLeggings(new ItemStack(Material.valueOf(v.toUpperCase(Locale.ROOT))));
                case "boots" -> stand.setBoots(new ItemStack(Material.valueOf(v.toUpperCase(Locale.ROOT))));
                case "hand" -> stand.getEquipment().setItemInMainHand(new ItemStack(Material.valueOf(v.toUpperCase(Locale.ROOT))));
                case "offhand" -> stand.getEquipment().setItemInOffHand(new ItemStack(Material.valueOf(v.toUpperCase(Locale.ROOT))));
                case "skull" -> stand.setHelmet(skull(v));
                case "name" -> stand.setCustomName(v);
                case "small" -> stand.setSmall(true);
                case "invisible" -> stand.setVisible(false);
                default -> { }
            }
        }
    }

    /** A player head whose profile carries a texture, as a head from the game's head databases does. */
    private static ItemStack skull(String texture) {
        ItemStack head = new ItemStack(Material.PLAYER_HEAD);
        ItemMeta meta = head.getItemMeta();
        GameProfile profile = new GameProfile(UUID.randomUUID(), null);
        profile.getProperties().put("textures", new Property("textures", texture));
        try {
            Field field = meta.getClass().getDeclaredField("profile");
            field.setAccessible(true);
            field.set(meta, profile);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        head.setItemMeta(meta);
        return head;
    }

    private Entity nearestStand() {
        return player.getNearbyEntities(5, 5, 5).stream().filter(e -> e instanceof CraftArmorStand)
                .min(Comparator.comparingDouble(e -> e.getLocation().distance(player.getLocation()))).orElse(null);
    }

    private void rightClick() {
        Entity nearest = nearestStand();
        if (nearest == null) {
            server.print("No armor stand within 5 blocks.");
            return;
        }
        // Only the event is called; nothing else happens after it, whether or not a handler
        // cancels it, unlike a server, where an uncancelled right-click at an armor stand can take
        // or place its equipment.
        server.getPluginManager().callEvent(new PlayerInteractAtEntityEvent(player, nearest));
    }

    private void clickSlot(int slot) {
        if (player.getOpenInventory() == null) {
            server.print("No inventory is open.");
            return;
        }
        // Only the event is called; the item in the slot is not picked up whether or not a handler
        // cancels the click, unlike a server, which moves the item when the click is left
        // uncancelled.
        server.getPluginManager().callEvent(new InventoryClickEvent(player.getOpenInventory(), slot, ClickType.LEFT, InventoryAction.PICKUP_ALL));
    }

    private void printInventory() {
        if (player.getOpenInventory() == null) {
            server.print("No inventory is open.");
            return;
        }
        Inventory top = player.getOpenInventory().getTopInventory();
        server.print("Inventory '" + player.getOpenInventory().getTitle() + "':");
        for (int i = 0; i < top.getSize(); i++) {
            ItemStack item = top.getItem(i);
            if (item == null) continue;
            ItemMeta meta = item.getItemMeta();
            server.print("  slot " + i + ": " + item.getType() + (meta != null && meta.hasDisplayName() ? " '" + meta.getDisplayName() + "'" : "")
                    + (meta != null && meta.hasLore() ? " " + meta.getLore() : "") + (meta != null && !meta.getEnchants().isEmpty() ? " enchanted" : ""));
        }
    }

    private void printStands() {
        for (CraftWorld w : server.getWorlds().stream().map(CraftWorld.class::cast).toList()) {
            for (CraftChunk chunk : w.chunks()) {
                for (Entity e : List.copyOf(chunk.entities)) {
                    if (!(e instanceof CraftArmorStand stand)) continue;
                    List<String> seen = server.getOnlinePlayers().stream().filter(p -> p.canSee(stand)).map(CraftPlayer::getName).toList();
                    server.print("Stand " + stand.describe() + " seen-by=" + seen);
                }
            }
        }
    }
}
