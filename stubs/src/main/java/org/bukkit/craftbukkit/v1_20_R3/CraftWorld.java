// Stand-in of the host server (CraftBukkit), in memory, for running the plug-in without Minecraft.
package org.bukkit.craftbukkit.v1_20_R3;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.EulerAngle;
import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.craftbukkit.v1_20_R3.entity.CraftArmorStand;
import org.bukkit.craftbukkit.v1_20_R3.entity.CraftEntity;
import org.bukkit.craftbukkit.v1_20_R3.entity.CraftPlayer;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;

/** A world of chunks that load when something needs them and hold entities. */
public class CraftWorld implements World {
    private final CraftServer server;
    private final String name;
    private final Map<Long, CraftChunk> chunks = new LinkedHashMap<>();

    CraftWorld(CraftServer server, String name) { this.server = server; this.name = name; }

    public CraftServer getServer() { return server; }
    @Override public String getName() { return name; }

    @Override
    public CraftChunk getChunkAt(int x, int z) {
        CraftChunk chunk = chunks.computeIfAbsent(((long) x << 32) ^ (z & 0xffffffffL), k -> new CraftChunk(this, x, z));
        chunk.load();
        return chunk;
    }

    @Override
    public Chunk getChunkAt(Location location) { return getChunkAt(CraftChunk.coordinate(location.getX()), CraftChunk.coordinate(location.getZ())); }

    /** The chunk that holds a location, without loading it. */
    public CraftChunk chunkOf(Location location) {
        int x = CraftChunk.coordinate(location.getX()), z = CraftChunk.coordinate(location.getZ());
        return chunks.computeIfAbsent(((long) x << 32) ^ (z & 0xffffffffL), k -> new CraftChunk(this, x, z));
    }

    @Override
    public void setChunkForceLoaded(int x, int z, boolean forced) { getChunkAt(x, z).forced = forced; }

    boolean hasPlayerIn(CraftChunk chunk) {
        for (CraftPlayer p : server.getOnlinePlayers()) if (CraftChunk.contains(chunk, p.getLocation())) return true;
        return false;
    }

    @Override
    public List<Entity> getEntities() {
        List<Entity> out = new ArrayList<>();
        for (CraftChunk c : chunks.values()) if (c.isLoaded()) out.addAll(c.entities);
        out.addAll(server.getOnlinePlayers().stream().filter(p -> p.getWorld() == this).toList());
        return out;
    }

    @Override
    public Entity spawnEntity(Location location, EntityType type) {
        if (type != EntityType.ARMOR_STAND) throw new UnsupportedOperationException("The stand-in spawns armor stands only");
        CraftArmorStand stand = new CraftArmorStand(server, location.clone());
        getChunkAt(location);
        // No spawn event is called, so listeners cannot see or cancel this spawn; CraftBukkit
        // calls CreatureSpawnEvent with a custom reason for an armor stand.
        add(stand);
        return stand;
    }

    /** Puts an entity into the chunk of its location. */
    public void add(CraftEntity entity) { chunkOf(entity.getLocation()).entities.add(entity); }

    public void remove(CraftEntity entity) { for (CraftChunk c : chunks.values()) c.entities.remove(entity); }

    public List<CraftChunk> chunks() { return new ArrayList<>(chunks.values()); }

    /** Saves the armor stands of the world, as a server saves its world on stop. */
    public void save(File file) throws IOException {
        YamlConfiguration save = new YamlConfiguration();
        int i = 0;
        for (CraftChunk chunk : chunks.values()) {
            for (CraftEntity e : chunk.entities) {
                if (!(e instanceof CraftArmorStand stand) || stand.isDead()) continue;
                String k = "stands." + i++ + ".";
                Location l = stand.getLocation();
                save.set(k + "uuid", stand.getUniqueId().toString());
                save.set(k + "location", List.of(l.getX(), l.getY(), l.getZ(), (double) l.getYaw()));
                save.set(k + "name", stand.getCustomName());
                save.set(k + "pose", List.of(stand.getHeadPose(), stand.getBodyPose(), stand.getLeftArmPose(), stand.getRightArmPose(), stand.getLeftLegPose(), stand.getRightLegPose())
                        .stream().map(a -> List.of(a.getX(), a.getY(), a.getZ())).toList());
                EntityEquipment eq = stand.getEquipment();
                save.set(k + "items", java.util.Arrays.asList(eq.getHelmet(), eq.getChestplate(), eq.getLeggings(), eq.getBoots(), eq.getItemInMainHand(), eq.getItemInOffHand()));
                save.set(k + "flags", List.of(stand.isVisible(), stand.isSmall(), stand.hasGravity(), stand.hasArms()));
            }
        }
        save.save(file);
    }

    /** Reads back the armor stands that save() wrote; their chunks stay unloaded until something loads them. */
    @SuppressWarnings("unchecked")
    public void load(File file) {
        ConfigurationSection stands = YamlConfiguration.loadConfiguration(file).getConfigurationSection("stands");
        if (stands == null) return;
        for (String key : stands.getKeys(false)) {
            ConfigurationSection c = stands.getConfigurationSection(key);
            List<Double> l = (List<Double>) c.get("location");
            CraftArmorStand stand = new CraftArmorStand(server, new Location(this, l.get(0), l.get(1), l.get(2), l.get(3).floatValue(), 0));
            stand.setUniqueId(UUID.fromString(c.getString("uuid")));
            stand.setCustomName(c.getString("name"));
            List<EulerAngle> pose = ((List<List<Double>>) c.get("pose")).stream().map(a -> new EulerAngle(a.get(0), a.get(1), a.get(2))).toList();
            stand.setHeadPose(pose.get(0)); stand.setBodyPose(pose.get(1)); stand.setLeftArmPose(pose.get(2));
            stand.setRightArmPose(pose.get(3)); stand.setLeftLegPose(pose.get(4)); stand.setRightLegPose(pose.get(5));
            List<ItemStack> items = (List<ItemStack>) c.get("items");
            EntityEquipment eq = stand.getEquipment();
            eq.setHelmet(items.get(0)); eq.setChestplate(items.get(1)); eq.setLeggings(items.get(2));
            eq.setBoots(items.get(3)); eq.setItemInMainHand(items.get(4)); eq.setItemInOffHand(items.get(5));
            List<Boolean> flags = (List<Boolean>) c.get("flags");
            stand.setVisible(flags.get(0)); stand.setSmall(flags.get(1)); stand.setGravity(flags.get(2)); stand.setArms(flags.get(3));
            add(stand);
        }
    }
}
