// Stand-in of the host server (CraftBukkit), in memory, for running the plug-in without Minecraft.
package org.bukkit.craftbukkit.v1_20_R3;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.craftbukkit.v1_20_R3.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.world.WorldLoadEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

/** The server: worlds, online players, plug-ins, their commands and the scheduler, advanced by tick(). */
public class CraftServer implements Server {
    private final Logger logger = Logger.getLogger("Minecraft");
    private final Map<String, CraftWorld> worlds = new LinkedHashMap<>();
    private final List<CraftPlayer> players = new ArrayList<>();
    private final CraftPluginManager pluginManager = new CraftPluginManager(this);
    private final CraftScheduler scheduler = new CraftScheduler(this);
    private final CraftConsoleSender console = new CraftConsoleSender(this);
    private final Map<String, PluginCommand> commands = new LinkedHashMap<>();
    private final File pluginFolder;
    private boolean quiet;

    public CraftServer(File pluginFolder) {
        this.pluginFolder = pluginFolder;
        Bukkit.setServer(this);
    }

    /** Console output of the stand-in; tests may silence it. */
    public void print(String line) { if (!quiet) System.out.println(line); }
    public void setQuiet(boolean quiet) { this.quiet = quiet; }

    @Override public String getName() { return "CraftBukkit"; }
    @Override public String getVersion() { return "stand-in (MC: 1.20.4)"; }
    /**
     * Always false here; CraftBukkit returns the online-mode setting of the server's
     * configuration.
     */
    @Override public boolean getOnlineMode() { return false; }
    @Override public Collection<CraftPlayer> getOnlinePlayers() { return new ArrayList<>(players); }
    @Override public CraftPluginManager getPluginManager() { return pluginManager; }
    @Override public CraftScheduler getScheduler() { return scheduler; }
    @Override public CraftConsoleSender getConsoleSender() { return console; }
    @Override public Logger getLogger() { return logger; }
    @Override public PluginCommand getPluginCommand(String name) { return commands.get(name.toLowerCase()); }
    @Override public World getWorld(String name) { return worlds.get(name); }
    @Override public List<World> getWorlds() { return new ArrayList<>(worlds.values()); }
    @Override public Inventory createInventory(InventoryHolder owner, int size, String title) { return new CraftInventory(owner, size, title); }

    @Override
    public Player getPlayer(String name) {
        // The first online player, in join order, whose name starts with the prefix is returned;
        // Bukkit first tries an exact name match and otherwise picks the prefix match whose name
        // is closest in length, so "St" may find a different player here.
        for (CraftPlayer p : players) if (p.getName().toLowerCase().startsWith(name.toLowerCase())) return p;
        return null;
    }

    @Override
    public Player getPlayerExact(String name) {
        for (CraftPlayer p : players) if (p.getName().equalsIgnoreCase(name)) return p;
        return null;
    }

    /** Creates (or returns) a world; a new one is announced with WorldLoadEvent. */
    public CraftWorld loadWorld(String name) {
        CraftWorld world = worlds.get(name);
        if (world != null) return world;
        world = new CraftWorld(this, name);
        worlds.put(name, world);
        pluginManager.callEvent(new WorldLoadEvent(world));
        return world;
    }

    /** A player joins at a location and PlayerJoinEvent is called. */
    public CraftPlayer join(String name, boolean op, Location at) {
        CraftPlayer player = new CraftPlayer(this, name, op, at);
        ((CraftWorld) at.getWorld()).getChunkAt(at);
        players.add(player);
        pluginManager.callEvent(new PlayerJoinEvent(player));
        return player;
    }

    /** Loads a plug-in whose classes and plugin.yml the given class loader holds, and registers its commands. */
    public JavaPlugin loadPlugin(PluginDescriptionFile description, ClassLoader loader) throws ReflectiveOperationException {
        JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain(), true, loader).getDeclaredConstructor().newInstance();
        return addPlugin(plugin, description, loader);
    }

    public JavaPlugin addPlugin(JavaPlugin plugin, PluginDescriptionFile description, ClassLoader loader) {
        plugin.init(this, description, new File(pluginFolder, description.getName()), loader);
        for (Map.Entry<String, Map<String, Object>> e : description.getCommands().entrySet()) {
            Map<String, Object> props = e.getValue() == null ? Map.of() : e.getValue();
            List<String> aliases = new ArrayList<>();
            Object a = props.get("aliases");
            if (a instanceof List<?> l) l.forEach(x -> aliases.add(String.valueOf(x)));
            else if (a != null) aliases.add(String.valueOf(a));
            // Only the permission is copied onto the command; Bukkit also sets its description,
            // usage, aliases and permission-message from plugin.yml, so those getters give their
            // defaults here.
            PluginCommand command = new PluginCommand(e.getKey(), plugin);
            command.setPermission((String) props.get("permission"));
            // No "pluginname:command" form is registered, while Bukkit's command map adds one for
            // every command, so here a later plug-in's command with the same name replaces the
            // earlier one outright.
            commands.put(e.getKey().toLowerCase(), command);
            for (String alias : aliases) commands.putIfAbsent(alias.toLowerCase(), command);
        }
        pluginManager.add(plugin);
        return plugin;
    }

    /** An optional plug-in that the plug-ins look up: the Multiverse-Core stand-in, or by any other name an empty plug-in. */
    public JavaPlugin addOptionalPlugin(String name) {
        JavaPlugin plugin = name.equals("Multiverse-Core") ? new com.onarandombox.MultiverseCore.MultiverseCore() : new JavaPlugin() {};
        return addPlugin(plugin, new PluginDescriptionFile(name, "stand-in", plugin.getClass().getName()), getClass().getClassLoader());
    }

    /** Loads every jar of the plug-in folder by its plugin.yml, each after the plug-ins that it depends on. */
    public void loadPlugins() {
        File[] jars = pluginFolder.listFiles((d, n) -> n.endsWith(".jar"));
        if (jars == null) return;
        Arrays.sort(jars);
        Map<String, PluginDescriptionFile> found = new LinkedHashMap<>();
        Map<String, PluginClassLoader> loaders = new LinkedHashMap<>();
        for (File jar : jars) {
            try {
                PluginClassLoader loader = new PluginClassLoader(jar.toURI().toURL(), getClass().getClassLoader());
                try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
                    if (in == null) throw new IOException("no plugin.yml");
                    PluginDescriptionFile description = new PluginDescriptionFile(in);
                    found.put(description.getName(), description);
                    loaders.put(description.getName(), loader);
                }
            } catch (IOException | RuntimeException e) {
                logger.log(Level.SEVERE, "Could not load '" + jar + "'", e);
            }
        }
        for (String name : found.keySet()) load(name, found, loaders);
    }

    private void load(String name, Map<String, PluginDescriptionFile> found, Map<String, PluginClassLoader> loaders) {
        if (pluginManager.getPlugin(name) != null) return;
        PluginDescriptionFile description = found.get(name);
        for (String dependency : description.getDepend()) {
            // A dependency that no jar in the folder provides is skipped, and the plug-in still
            // loads; Bukkit refuses to load a plug-in whose hard dependency is missing.
            if (!found.containsKey(dependency)) continue;
            load(dependency, found, loaders);
            loaders.get(name).dependencies.add(loaders.get(dependency));
        }
        try {
            logger.info("Loading " + description.getFullName());
            loadPlugin(description, loaders.get(name));
        } catch (ReflectiveOperationException | RuntimeException e) {
            logger.log(Level.SEVERE, "Could not load '" + name + "'", e);
        }
    }

    /** A plug-in jar's classes; a class that it lacks comes from the plug-ins that it depends on, as on a server. */
    private static final class PluginClassLoader extends URLClassLoader {
        private final List<ClassLoader> dependencies = new ArrayList<>();

        PluginClassLoader(URL jar, ClassLoader server) { super(new URL[] {jar}, server); }

        @Override
        protected Class<?> findClass(String name) throws ClassNotFoundException {
            try {
                return super.findClass(name);
            } catch (ClassNotFoundException e) {
                // Only the loaders of declared hard dependencies are searched; Bukkit's plug-in
                // class loader can also find classes of other loaded plug-ins.
                for (ClassLoader dependency : dependencies) {
                    try {
                        return dependency.loadClass(name);
                    } catch (ClassNotFoundException ignored) {
                        // the next one may have it
                    }
                }
                throw e;
            }
        }
    }

    public void enablePlugins() { for (Plugin p : pluginManager.getPlugins()) pluginManager.enablePlugin(p); }

    public void disablePlugins() {
        Plugin[] all = pluginManager.getPlugins();
        for (int i = all.length - 1; i >= 0; i--) pluginManager.disablePlugin(all[i]);
    }

    /** Runs a command line (without "/") as the sender, as the server's command map does. */
    public boolean dispatchCommand(CommandSender sender, String line) {
        String[] parts = line.trim().split(" +");
        PluginCommand command = commands.get(parts[0].toLowerCase());
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return false;
        }
        try {
            return command.execute(sender, parts[0], Arrays.copyOfRange(parts, 1, parts.length));
        } catch (Throwable e) {
            logger.log(Level.SEVERE, "Unhandled exception executing '" + line + "' in " + command.getPlugin().getName(), e);
            sender.sendMessage("An internal error occurred while attempting to perform this command");
            return false;
        }
    }

    public void tick() { scheduler.tick(); }
}
