// Stand-in for Bukkit's Block: every block of the stand-in worlds is air.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

public class Block {
    private final World world;
    private final int x;
    private final int y;
    private final int z;

    public Block(World world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Location getLocation() {
        return new Location(world, x, y, z);
    }

    public World getWorld() {
        return world;
    }

    /**
     * Always air, whatever the coordinates; Bukkit returns the block's actual type.
     */
    public Material getType() {
        return Material.AIR;
    }
}
