/*
 * Reports the size of DataFiles.listNames(false) each time it is called, and null while the
 * plug-in is disabled.
 */
package me.welsaza.animatronics;

import java.util.concurrent.Callable;

// The value of the plug-in's bStats chart: how many animatronics this server has.
public class ChartValueSupplier implements Callable<String> {

    private final Animatronics plugin;

    public ChartValueSupplier(Animatronics plugin) {
        this.plugin = plugin;
    }

    @Override
    public String call() {
        return plugin.isEnabled() ? String.valueOf(DataFiles.listNames(false).size()) : null;
    }
}
