// Stand-in of the Multiverse-Core plug-in (not served): present only when the stand-in server is started with it.
package com.onarandombox.MultiverseCore;

import com.onarandombox.MultiverseCore.api.MVWorldManager;
import java.util.HashSet;
import java.util.Set;
import org.bukkit.plugin.java.JavaPlugin;

public class MultiverseCore extends JavaPlugin {
    private final Set<String> worlds = new HashSet<>();

    /** Worlds that this plug-in manages: the stand-in server adds those that its console verb loads. */
    public Set<String> getManagedWorlds() { return worlds; }

    public MVWorldManager getMVWorldManager() { return worlds::contains; }
}
