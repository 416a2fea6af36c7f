// Stand-in of the Bukkit API for running the plug-in without a Minecraft server: only the members that are called.
package org.bukkit.util;

public class EulerAngle {
    public static final EulerAngle ZERO = new EulerAngle(0, 0, 0);
    private final double x, y, z;

    public EulerAngle(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }

    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    public EulerAngle add(double x, double y, double z) { return new EulerAngle(this.x + x, this.y + y, this.z + z); }

    @Override
    public boolean equals(Object o) { return o instanceof EulerAngle e && e.x == x && e.y == y && e.z == z; }

    @Override
    public int hashCode() { return java.util.Objects.hash(x, y, z); }
}
