// Stand-in of the Multiverse-Core plug-in (not served): the part of its world manager that is called.
package com.onarandombox.MultiverseCore.api;

public interface MVWorldManager {
    boolean isMVWorld(String name);
}
