// Stand-in of the host server (CraftBukkit), in memory, for running the plug-in without Minecraft.
package org.bukkit.craftbukkit.v1_20_R3;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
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
        add(stand);
        return stand;
    }

    /** Puts an entity into the chunk of its location. */
    public void add(CraftEntity entity) { chunkOf(entity.getLocation()).entities.add(entity); }

    public void remove(CraftEntity entity) { for (CraftChunk c : chunks.values()) c.entities.remove(entity); }

    public List<CraftChunk> chunks() { return new ArrayList<>(chunks.values()); }
}
