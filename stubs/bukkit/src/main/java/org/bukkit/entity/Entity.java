// Stand-in for Bukkit's Entity: made by the stand-in server, which gives it a short number.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.util.BoundingBox;
import org.bukkit.util.Vector;

public class Entity implements CommandSender {
    private final UUID uniqueId = UUID.randomUUID();
    private final int number;
    private final EntityType type;
    private final PersistentDataContainer dataContainer = new PersistentDataContainer();
    private Location location;
    private Vector velocity = new Vector(0, 0, 0);
    private boolean dead;
    private String customName;
    private boolean customNameVisible;

    public Entity(int number, EntityType type, Location location) {
        this.number = number;
        this.type = type;
        this.location = location.clone();
    }

    public UUID getUniqueId() {
        return uniqueId;
    }

    public int getEntityId() {
        return number;
    }

    public EntityType getType() {
        return type;
    }

    /** A copy: changing it does not move the entity. */
    public Location getLocation() {
        return location.clone();
    }

    public World getWorld() {
        return location.getWorld();
    }

    /**
     * Always succeeds and fires no event, while Bukkit can refuse a teleport and return false.
     */
    public boolean teleport(Location to) {
        location = to.clone();
        Bukkit.getServer().print(this + " moved to " + location);
        return true;
    }

    /**
     * Only sets the dead flag, while Bukkit also takes the entity out of its world.
     */
    public void remove() {
        dead = true;
    }

    public boolean isDead() {
        return dead;
    }

    /**
     * Stores the caller's vector itself and getVelocity returns that same object, while Bukkit
     * hands back a new vector each time.
     */
    public void setVelocity(Vector velocity) {
        this.velocity = velocity;
    }

    public Vector getVelocity() {
        return velocity;
    }

    public PersistentDataContainer getPersistentDataContainer() {
        return dataContainer;
    }

    public void setCustomName(String customName) {
        this.customName = customName;
    }

    public String getCustomName() {
        return customName;
    }

    public void setCustomNameVisible(boolean visible) {
        customNameVisible = visible;
    }

    public boolean isCustomNameVisible() {
        return customNameVisible;
    }

    /** 0.6 wide and 1.8 high, standing on the location. */
    public BoundingBox getBoundingBox() {
        // The same box for every type, unlike Bukkit, where it follows each entity's own size.
        return new BoundingBox(location.getX() - 0.3, location.getY(), location.getZ() - 0.3,
                location.getX() + 0.3, location.getY() + 1.8, location.getZ() + 0.3);
    }

    @Override
    public String getName() {
        return type.name();
    }

    @Override
    public void sendMessage(String message) {
    }

    @Override
    public boolean isOp() {
        return false;
    }

    @Override
    public boolean hasPermission(String permission) {
        return false;
    }

    @Override
    public String toString() {
        return "#" + number + " " + type + (customName == null ? "" : " '" + customName + "'");
    }
}
