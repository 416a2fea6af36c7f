// Stand-in of the Bukkit API for running the plug-in without a Minecraft server: only the members that are called.
package org.bukkit.configuration.file;

public class YamlConfigurationOptions {
    private String header;
    private boolean copyDefaults;

    public YamlConfigurationOptions header(String header) { this.header = header; return this; }
    public String header() { return header; }
    public YamlConfigurationOptions copyDefaults(boolean value) { this.copyDefaults = value; return this; }
    public boolean copyDefaults() { return copyDefaults; }
}
