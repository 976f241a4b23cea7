// Stand-in for Bukkit's Location: a world, a point, and where it looks (yaw and pitch in degrees).
package org.bukkit;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import org.bukkit.configuration.serialization.ConfigurationSerializable;
import org.bukkit.util.Vector;

public class Location implements ConfigurationSerializable, Cloneable {
    private World world;
    private double x;
    private double y;
    private double z;
    private float yaw;
    private float pitch;

    public Location(World world, double x, double y, double z) {
        this(world, x, y, z, 0, 0);
    }

    public Location(World world, double x, double y, double z, float yaw, float pitch) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
        this.yaw = yaw;
        this.pitch = pitch;
    }

    public World getWorld() {
        return world;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public float getYaw() {
        return yaw;
    }

    public float getPitch() {
        return pitch;
    }

    public int getBlockX() {
        return (int) Math.floor(x);
    }

    public int getBlockY() {
        return (int) Math.floor(y);
    }

    public int getBlockZ() {
        return (int) Math.floor(z);
    }

    public Location add(double dx, double dy, double dz) {
        x += dx;
        y += dy;
        z += dz;
        return this;
    }

    public Location add(Vector v) {
        return add(v.getX(), v.getY(), v.getZ());
    }

    public Location subtract(Vector v) {
        return add(-v.getX(), -v.getY(), -v.getZ());
    }

    public Location subtract(Location other) {
        // Subtracts whatever world the other location is in; Bukkit throws
        // IllegalArgumentException for locations of differing worlds.
        return add(-other.x, -other.y, -other.z);
    }

    /** The unit vector the yaw and pitch point along; yaw 0 and pitch 0 look towards +z. */
    public Vector getDirection() {
        double yawRad = Math.toRadians(yaw);
        double pitchRad = Math.toRadians(pitch);
        double horizontal = Math.cos(pitchRad);
        return new Vector(-horizontal * Math.sin(yawRad), -Math.sin(pitchRad), horizontal * Math.cos(yawRad));
    }

    /**
     * Measures across any two worlds, or none; Bukkit throws IllegalArgumentException when the
     * worlds differ or are null.
     */
    public double distance(Location other) {
        return Math.sqrt((x - other.x) * (x - other.x) + (y - other.y) * (y - other.y) + (z - other.z) * (z - other.z));
    }

    @Override
    public Location clone() {
        return new Location(world, x, y, z, yaw, pitch);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Location l && Objects.equals(world, l.world) && x == l.x && y == l.y && z == l.z
                && yaw == l.yaw && pitch == l.pitch;
    }

    @Override
    public int hashCode() {
        return Objects.hash(world, x, y, z, yaw, pitch);
    }

    @Override
    public String toString() {
        // Gives "world x, y, z" with no yaw or pitch, unlike Bukkit's "Location{world=...,x=...}"
        // form.
        return (world == null ? "?" : world.getName()) + " " + x + ", " + y + ", " + z;
    }

    @Override
    public Map<String, Object> serialize() {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("world", world.getName());
        result.put("x", x);
        result.put("y", y);
        result.put("z", z);
        result.put("yaw", (double) yaw);
        result.put("pitch", (double) pitch);
        return result;
    }

    /** The world must exist when the location is read. */
    public static Location deserialize(Map<String, Object> args) {
        World world = Bukkit.getServer().getWorld(String.valueOf(args.get("world")));
        if (world == null) {
            throw new IllegalArgumentException("unknown world " + args.get("world"));
        }
        return new Location(world, number(args, "x"), number(args, "y"), number(args, "z"),
                (float) number(args, "yaw"), (float) number(args, "pitch"));
    }

    private static double number(Map<String, Object> args, String key) {
        return args.get(key) instanceof Number n ? n.doubleValue() : 0;
    }
}
