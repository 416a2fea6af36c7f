// Stand-in of the host server (CraftBukkit), in memory, for running the plug-in without Minecraft.
package org.bukkit.craftbukkit.v1_20_R3.inventory;

import com.mojang.authlib.GameProfile;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import org.bukkit.inventory.meta.SkullMeta;

/** A player head's meta. Its profile (with the texture property) is read and set by reflection, as on a real server;
 *  like older servers, only the owner's name is serialized, not the texture. */
public class CraftMetaSkull extends CraftMetaItem implements SkullMeta {
    private GameProfile profile;

    @Override
    public String getOwner() { return profile == null ? null : profile.getName(); }

    @Override
    public boolean setOwner(String owner) {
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
        if (getOwner() != null) out.put("skull-owner", getOwner());
        return out;
    }

    static CraftMetaSkull read(Map<String, Object> args) {
        CraftMetaSkull meta = new CraftMetaSkull();
        if (args.get("skull-owner") instanceof String owner) meta.setOwner(owner);
        return meta;
    }
}
