/*
 * Keeps the static maps the whole plug-in shares and drives playback. A Run registers itself in
 * taskCache under its stand's UUID and is scheduled every tick. Each tick it rereads the frame
 * list from the animatronic's DataFile and fetches or builds the cached step through steps(). It
 * then applies that step, moves the stand and its yaw from the anchor toward the target, and snaps
 * onto the next frame when the step's period is over. A stop goes through stopRequests, which the
 * run reads and clears on its next tick; end() cancels the task, clears taskCache and playing, and
 * may chain into linked animatronics.
 */
package me.welsaza.animatronics;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import me.welsaza.animatronics.commands.ArmorStandCommand;
import me.welsaza.animatronics.commands.LinkCommand;
import me.welsaza.animatronics.commands.SetCommand;
import me.welsaza.animatronics.commands.StandCommand;
import me.welsaza.animatronics.commands.ToggleCommand2;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.scheduler.BukkitTask;

// The animation engine: who edits what, where each animatronic's stand is, and the runs that play its frames.
public class AnimatronicRegistry {

    // the animatronic each player has selected
    public static final HashMap<Player, String> selected = new HashMap<>();
    // the steps between two frames, by animatronic and frame: forward by the frame they start at, reverse by the one they end at
    public static final HashMap<String, ArmorStandPose> cache = new HashMap<>();
    // animatronics whose runs are asked to stop
    public static final HashMap<String, Boolean> stopRequests = new HashMap<>();
    // the run that moves each stand, by the stand's UUID
    static final HashMap<String, Run> taskCache = new HashMap<>();
    // looping animatronics whose stand was found moved after its chunk loaded
    public static final HashMap<String, Boolean> movedStands = new HashMap<>();

    // the keys of an animatronic's data file, as the commands that write them spell them
    private static String key(String name, String suffix) {
        // Frame numbers travel inside the suffix, so frame 3 of bob gets the prefix, then bob3,
        // then the suffix.
        return StandCommand.strings[12] + name + suffix;
    }

    // finds the animatronic's stand by its stored UUID, loading the chunk of its first frame when needed
    public static ArmorStand getStand(String name) {
        DataFile data = DataFiles.getConfig(name);
        // No stored UUID means no stand was ever recorded, so no world is scanned.
        String id = data.getString(key(name, StandCommand.strings[25]));
        if (id == null) return null;
        ArmorStand stand = findStand(id);
        Location start = PoseRegistry.getLocation(name);
        // The first scan's result stands when it found the stand, or when there is no first-frame
        // location whose chunk could be loaded.
        if (stand != null || start == null || start.getWorld() == null) return stand;
        org.bukkit.Chunk chunk = start.getWorld().getChunkAt(start);
        Animatronics plugin = Animatronics.getInstance();
        // getChunkAt loads the chunk, so the second scan can see entities stored in it; the guard
        // keeps each chunk in loadedChunks once.
        if (!plugin.loadedChunks.contains(chunk)) plugin.loadedChunks.add(chunk);
        return findStand(id);
    }

    /**
     * Linear scan over every entity of every world, comparing UUID strings; the first matching
     * armor stand wins.
     */
    private static ArmorStand findStand(String id) {
        for (World world : Bukkit.getWorlds()) {
            for (Entity entity : world.getEntities()) {
                if (entity instanceof ArmorStand stand && entity.getUniqueId().toString().equals(id)) return stand;
            }
        }
        return null;
    }

    // the animatronic's own stand, or a new temporary one at its first frame
    public static ArmorStand createStand(String name, Boolean temporary) {
        // Without temporary nothing is spawned, and a missing stored stand gives null.
        if (!temporary) return getStand(name);
        Location start = PoseRegistry.getLocation(name);
        if (start == null || start.getWorld() == null) return null;
        DataFile data = DataFiles.getConfig(name);
        // No gravity, so falling does not undo the teleports between frames. Visibility defaults
        // to shown and size to normal when the file lacks those keys.
        ArmorStand stand = (ArmorStand) start.getWorld().spawnEntity(start, EntityType.ARMOR_STAND);
        stand.setGravity(false);
        stand.setArms(true);
        stand.setVisible(data.getBoolean(key(name, StandCommand.strings[11]), true));
        stand.setSmall(data.getBoolean(key(name, StandCommand.strings[7])));
        // Frame 1's pose and items are applied, so a temporary stand starts at the first frame in
        // every respect.
        PoseRegistry.applyPose(stand, name, 1);
        equip(stand, name, 1);
        return stand;
    }

    // stores the UUID of the animatronic's stand, and with toLinks the same stand for every animatronic linked to it,
    // directly or through others, each once
    public static void setStandUuid(DataFile data, String name, String uuid, Boolean toLinks) {
        // Each file is saved as soon as its own key is set.
        data.set(key(name, StandCommand.strings[25]), uuid);
        data.save();
        if (!toLinks) return;
        for (String linked : data.getStringList(key(name, LinkCommand.messages[0]))) {
            // The equality check ends the recursion: a linked animatronic that already holds this
            // UUID is skipped, so a cycle such as A linking B and B linking A stops once both are
            // set. Names without a file are skipped.
            if (DataFiles.exists(linked) && !uuid.equals(DataFiles.getConfig(linked).getString(key(linked, StandCommand.strings[25]))))
                setStandUuid(DataFiles.getConfig(linked), linked, uuid, true);
        }
    }

    public static Material getSkullMaterial() {
        return Material.PLAYER_HEAD;
    }

    // a player head that wears the profile's texture
    public static ItemStack skullFromProfile(GameProfile profile) {
        ItemStack head = new ItemStack(getSkullMaterial(), 1, (short) 3);
        SkullMeta meta = (SkullMeta) head.getItemMeta();
        try {
            // The profile is written into the meta's field by reflection, with the name passed
            // through ReflectionHelper; a reflective failure is printed and the head is returned
            // without the profile.
            Field field = meta.getClass().getDeclaredField(ReflectionHelper.getFieldName(meta.getClass(), StandCommand.strings[44]));
            field.setAccessible(true);
            field.set(meta, profile);
        } catch (ReflectiveOperationException e) {
            e.printStackTrace();
        }
        head.setItemMeta(meta);
        return head;
    }

    // the item a frame stores for one slot
    private static ItemStack item(DataFile data, String name, int frame, String slot) {
        String path = key(name, StandCommand.strings[39] + frame + slot);
        Object value = data.get(path);
        // A slot holds a serialized ItemStack, a marker string for a custom skull, or nothing;
        // anything else gives null for that slot.
        if (value instanceof ItemStack stack) return stack;
        if (!StandCommand.strings[3].equals(value)) return null;
        // a custom skull: the texture properties are stored beside the marker
        String section = key(name, StandCommand.strings[39] + frame + StandCommand.strings[48]);
        // The built key's last character is dropped, and the properties are looked up at that
        // shortened path.
        ConfigurationSection properties = data.getConfigurationSection(section.substring(0, section.length() - 1));
        if (properties == null) return null;
        // Every stored property becomes a Property of the same name on a fresh profile with a
        // random UUID and no name.
        GameProfile profile = new GameProfile(UUID.randomUUID(), null);
        for (String property : properties.getKeys(false)) {
            profile.getProperties().put(property, new Property(property, properties.getString(property)));
        }
        return skullFromProfile(profile);
    }

    private static void equip(ArmorStand stand, String name, int frame) {
        String[] s = StandCommand.strings;
        DataFile data = DataFiles.getConfig(name);
        // This ArmorStandPose only carries the six items, with both frames set to this frame,
        // period 1 and the stand's current location; syncEquipment pushes them onto the stand, and
        // slots with nothing stored get null.
        ArmorStandPose items = new ArmorStandPose(stand, name, frame, frame, 1, stand.getLocation(), stand.getLocation().getYaw());
        items.setHelmet(item(data, name, frame, s[20]));
        items.setChestplate(item(data, name, frame, s[4]));
        items.setLeggings(item(data, name, frame, s[29]));
        items.setBoots(item(data, name, frame, s[15]));
        items.setMainHand(item(data, name, frame, s[54]));
        items.setOffHand(item(data, name, frame, s[26]));
        items.syncEquipment();
    }

    // the delay in ticks between a frame and the next: the frame's own, else the animatronic's
    private static int delay(DataFile data, String name, int frame) {
        // The frame's own delay wins over the animatronic's. For example, frame 2 with none of its
        // own and a global 6 gives 6, neither gives 20, and a stored 0 or negative gives 1. A
        // non-numeric value throws NumberFormatException.
        Object own = data.get(key(name, "" + frame + StandCommand.strings[55]));
        Object global = own != null ? own : data.get(key(name, StandCommand.strings[55]));
        return global == null ? 20 : Math.max(1, Integer.parseInt(global.toString()));
    }

    // the steps from one frame to the next, made once and kept
    private static ArmorStandPose steps(ArmorStand stand, String name, int from, int to) {
        // Both directions are keyed by the lower frame and told apart by their prefix: bob going 2
        // to 3 is stored under bob, the forward prefix and 2, while 3 to 2 is stored under bob,
        // the reverse prefix and 2.
        String cacheKey = name + (to > from ? ArmorStandCommand.strings[15] + from : ArmorStandCommand.strings[34] + to);
        ArmorStandPose pose = cache.get(cacheKey);
        // A step cached for another stand is rebuilt and replaces the old entry.
        if (pose == null || pose.armorStand != stand) {
            Location target = PoseRegistry.loadLocation(name, to);
            // A missing target location gives null, which ends the run.
            if (target == null) return null;
            // The period is the lower frame's delay, so the steps 1 to 2 and 2 to 1 both take
            // frame 1's delay. The anchor is the start frame's location, from which Run
            // interpolates.
            pose = new ArmorStandPose(stand, name, from, to, delay(DataFiles.getConfig(name), name, Math.min(from, to)), target, target.getYaw());
            pose.setAnchor(PoseRegistry.loadLocation(name, from));
            cache.put(cacheKey, pose);
        }
        return pose;
    }

    // plays the frames forward from a frame; a temporary stand is removed when its run ends
    public static void runAnimation(ArmorStand stand, String name, int from, boolean temporary) {
        new Run(stand, name, 1, temporary, List.of()).start(from);
    }

    // plays the frames backward from a frame down to the first
    public static void runReverseAnimation(ArmorStand stand, String name, int from, boolean temporary) {
        new Run(stand, name, -1, temporary, List.of()).start(from);
    }

    // plays an animatronic, then on the stand they share each animatronic linked to it
    public static void startLinkedAnimation(ArmorStand stand, String name, int from) {
        // The links are read once here; end() starts them one by one on the same stand.
        new Run(stand, name, 1, false, DataFiles.getConfig(name).getStringList(key(name, LinkCommand.messages[0]))).start(from);
    }

    // one stand playing one animatronic's frames, a step each tick
    private static final class Run implements Runnable {
        final ArmorStand stand;
        final String name;
        final int direction;
        final boolean temporary;
        /**
         * Animatronics to play after this one finishes, in order; empty for plain runs.
         */
        final List<String> then;
        final Animatronics plugin = Animatronics.getInstance();
        BukkitTask task;
        /**
         * The 1-based frame the stand is at or is leaving.
         */
        int frame;
        /**
         * Ticks spent in the current step; 0 means the step has not begun, so the start frame's
         * pose goes first.
         */
        int tick;
        /**
         * Ticks still to pause before a loop starts over.
         */
        int wait;

        Run(ArmorStand stand, String name, int direction, boolean temporary, List<String> then) {
            this.stand = stand;
            this.name = name;
            this.direction = direction;
            this.temporary = temporary;
            this.then = then;
        }

        // a stand plays one run: the same animatronic again is left to the run it has, another one takes the stand over
        void start(int from) {
            // One run per stand: a second start for the same animatronic returns without
            // scheduling. A different animatronic ends the current run as unfinished, so there is
            // no reset and no chain.
            Run running = taskCache.get(stand.getUniqueId().toString());
            if (running != null && running.name.equals(name)) return;
            if (running != null) running.end(false);
            // Clears an earlier stop request so it does not end this run on its first tick.
            stopRequests.remove(name);
            frame = from;
            equip(stand, name, from);
            taskCache.put(stand.getUniqueId().toString(), this);
            // The first tick runs one server tick later, then one every tick until end() cancels
            // the task.
            task = Bukkit.getScheduler().runTaskTimer(plugin, this, 1L, 1L);
        }

        @Override
        public void run() {
            DataFile data = DataFiles.getConfig(name);
            // The list is reread each tick, so frames added or removed during play change the
            // bounds at once.
            List<String> frames = data.getStringList(key(name, StandCommand.strings[43]));
            // remove both reads and clears the request. Any of these three cases ends the run as
            // unfinished.
            if (stopRequests.remove(name) != null || !stand.isValid() || frames.size() < 2) {
                end(false);
                return;
            }
            if (wait > 0) {
                wait--;
                return;
            }
            int next = frame + direction;
            Integer last = plugin.playing.get(name);
            // Ends or loops when the step would leave the list, or when the frame stored in
            // playing is reached. With 3 frames going forward, frame 3 gives next 4; a stored 2
            // stops the run at frame 2, and a null value never stops it.
            if (next < 1 || next > frames.size() || (last != null && frame == last)) {
                if (!plugin.looping.contains(name)) {
                    end(true);
                    return;
                }
                // a looping animatronic starts over, after the pause its file sets
                frame = direction > 0 ? 1 : frames.size();
                snap(frame);
                // The pause key is read without key(), so every file uses the same path; a
                // non-numeric value throws.
                String pause = data.getString(SetCommand.strings[6]);
                wait = pause == null ? 0 : Integer.parseInt(pause);
                return;
            }
            ArmorStandPose pose = steps(stand, name, frame, next);
            if (pose == null) {
                end(false);
                return;
            }
            // A step begins from the start frame's exact pose before its increments are applied.
            if (tick == 0) PoseRegistry.applyPose(stand, name, frame);
            tick++;
            pose.applyPoses();
            Location a = pose.getAnchor(), b = pose.getLocation();
            // Position is interpolated only when both frames share a world. t runs from 1/period
            // to 1, so with period 20 and x going from 0.5 to 8.5 the stand moves 0.4 per tick and
            // reaches 8.5 on tick 20.
            if (a != null && a.getWorld() == b.getWorld()) {
                double t = (double) tick / pose.getPeriod();
                // IEEEremainder wraps the yaw difference into -180 to 180, so the turn takes the
                // short way: from 350 to 10 it is 20 degrees, not -340.
                float yaw = a.getYaw() + (float) (Math.IEEEremainder(pose.getYaw() - a.getYaw(), 360) * t);
                stand.teleport(new Location(b.getWorld(), a.getX() + (b.getX() - a.getX()) * t, a.getY() + (b.getY() - a.getY()) * t, a.getZ() + (b.getZ() - a.getZ()) * t, yaw, 0));
            }
            // The snap puts the stand exactly on the next frame, so any interpolation drift is
            // gone before the next step.
            if (tick >= pose.getPeriod()) {
                frame = next;
                tick = 0;
                snap(frame);
            }
        }

        // the stand takes a frame's place, pose and items
        private void snap(int index) {
            // A missing location leaves the stand in place but still applies the frame's pose and
            // items.
            Location at = PoseRegistry.loadLocation(name, index);
            if (at != null) stand.teleport(at);
            PoseRegistry.applyPose(stand, name, index);
            equip(stand, name, index);
        }

        private void end(boolean finished) {
            task.cancel();
            // The two-argument remove drops the entry only while it still maps to this run, so
            // ending an old run never removes the run that replaced it.
            taskCache.remove(stand.getUniqueId().toString(), this);
            plugin.playing.remove(name);
            // A temporary stand goes with its run; no reset or chain follows.
            if (temporary) {
                stand.remove();
                plugin.spawnedEntities.remove(stand);
                return;
            }
            // Runs ended early, by a stop, an invalid stand, a missing step or a takeover, skip
            // the reset and the chain.
            if (!finished) return;
            if (DataFiles.getConfig(name).getBoolean(key(name, ToggleCommand2.messages[12]))) {
                // the animatronic goes back to its first frame when its run is over
                snap(1);
            }
            // The first chained name whose file exists is started on the same stand from frame 1
            // and gets the rest of the list, so the names play one after another. Its null entry
            // in playing marks it as playing with no stop frame. This run has already left
            // taskCache, so start() finds the stand free.
            for (int i = 0; i < then.size(); i++) {
                if (!DataFiles.exists(then.get(i))) continue;
                plugin.playing.put(then.get(i), null);
                new Run(stand, then.get(i), 1, false, then.subList(i + 1, then.size())).start(1);
                return;
            }
        }
    }
}
