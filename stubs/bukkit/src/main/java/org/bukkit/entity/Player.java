// Stand-in for Bukkit's Player: what is sent to a player is printed as "[to <name>] <text>".
package org.bukkit.entity;

import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;

public class Player extends HumanEntity {
    private boolean op;

    public Player(int number, Location location, String name) {
        super(number, EntityType.PLAYER, location, name);
    }

    @Override
    public boolean isOp() {
        return op;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    /** Op, or a node that plugin.yml gives by default. */
    @Override
    public boolean hasPermission(String permission) {
        return op || Bukkit.getServer().isDefaultPermission(permission);
    }

    @Override
    public void sendMessage(String message) {
        Bukkit.getServer().print("[to " + getName() + "] " + message);
    }

    /** Every block is air, so the walk along the eye's direction ends max blocks away. */
    public Block getTargetBlock(Set<Material> transparent, int max) {
        Location end = getEyeLocation().add(getLocation().getDirection().multiply(max));
        return new Block(end.getWorld(), end.getBlockX(), end.getBlockY(), end.getBlockZ());
    }

    @Override
    public String toString() {
        return getName();
    }
}
