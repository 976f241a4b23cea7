// Stand-in for Bukkit's BoundingBox: an axis-aligned box between two corners.
package org.bukkit.util;

import org.bukkit.Location;

public class BoundingBox {
    private final double minX;
    private final double minY;
    private final double minZ;
    private final double maxX;
    private final double maxY;
    private final double maxZ;

    public BoundingBox(double x1, double y1, double z1, double x2, double y2, double z2) {
        minX = Math.min(x1, x2);
        minY = Math.min(y1, y2);
        minZ = Math.min(z1, z2);
        maxX = Math.max(x1, x2);
        maxY = Math.max(y1, y2);
        maxZ = Math.max(z1, z2);
    }

    /**
     * Unlike Bukkit, which rejects corners from different worlds, this stub ignores both
     * locations' worlds and uses only their coordinates.
     */
    public static BoundingBox of(Location corner1, Location corner2) {
        return new BoundingBox(corner1.getX(), corner1.getY(), corner1.getZ(),
                corner2.getX(), corner2.getY(), corner2.getZ());
    }

    public Vector getCenter() {
        return new Vector((minX + maxX) / 2, (minY + maxY) / 2, (minZ + maxZ) / 2);
    }

    /** Whether the other box lies wholly inside this one. */
    public boolean contains(BoundingBox other) {
        return minX <= other.minX && minY <= other.minY && minZ <= other.minZ
                && other.maxX <= maxX && other.maxY <= maxY && other.maxZ <= maxZ;
    }
}
