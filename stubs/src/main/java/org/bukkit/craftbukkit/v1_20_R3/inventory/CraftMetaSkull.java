// Stand-in of the host server (CraftBukkit), in memory, for running the plug-in without Minecraft.
package org.bukkit.craftbukkit.v1_20_R3.inventory;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import org.bukkit.inventory.meta.SkullMeta;

/** A player head's meta. Its profile (with the texture property) is read and set by reflection, as on a real server,
 *  and serialized with the item. */
public class CraftMetaSkull extends CraftMetaItem implements SkullMeta {
    private GameProfile profile;

    @Override
    public String getOwner() { return profile == null ? null : profile.getName(); }

    @Override
    public boolean setOwner(String owner) {
        // Always returns true and builds a profile from the name's offline-mode UUID with no
        // properties; CraftBukkit returns false for a name over 16 characters.
        profile = owner == null ? null : new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + owner).getBytes(StandardCharsets.UTF_8)), owner);
        return true;
    }

    @Override
    protected String metaType() { return "SKULL"; }

    @Override
    public boolean isEmpty() { return super.isEmpty() && profile == null; }

    @Override
    public Map<String, Object> serialize() {
        Map<String, Object> out = super.serialize();
        if (profile == null) return out;
        Map<String, Object> owner = new LinkedHashMap<>();
        owner.put("uniqueId", profile.getId().toString());
        if (profile.getName() != null) owner.put("name", profile.getName());
        Map<String, String> properties = new LinkedHashMap<>();
        profile.getProperties().entries().forEach(e -> properties.put(e.getKey(), e.getValue().getValue()));
        if (!properties.isEmpty()) owner.put("properties", properties);
        out.put("skull-owner", owner);
        return out;
    }

    static CraftMetaSkull read(Map<String, Object> args) {
        CraftMetaSkull meta = new CraftMetaSkull();
        if (!(args.get("skull-owner") instanceof Map<?, ?> owner)) return meta;
        meta.profile = new GameProfile(UUID.fromString((String) owner.get("uniqueId")), (String) owner.get("name"));
        if (owner.get("properties") instanceof Map<?, ?> properties) {
            properties.forEach((name, value) -> meta.profile.getProperties().put((String) name, new Property((String) name, (String) value)));
        }
        return meta;
    }
}
