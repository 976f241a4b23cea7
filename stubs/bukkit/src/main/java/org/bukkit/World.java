// Stand-in for Bukkit's World: its entities live on the server; what the plug-in asks the world to
// show or drop is printed.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.event.entity.CreatureSpawnEvent.SpawnReason;
import org.bukkit.inventory.ItemStack;

public class World {
    private final Server server;
    private final String name;

    World(Server server, String name) {
        this.server = server;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public List<Entity> getEntities() {
        return server.getEntities().stream().filter(e -> e.getWorld() == this).toList();
    }

    /** Adds the entity; a living one goes through a spawn event (reason CUSTOM) first. */
    public Entity spawnEntity(Location location, EntityType type) {
        return server.spawn(location, type, SpawnReason.CUSTOM);
    }

    /** The entities whose location lies within x, y and z of the location on each axis. */
    public List<Entity> getNearbyEntities(Location location, double x, double y, double z, Predicate<Entity> filter) {
        List<Entity> result = new ArrayList<>();
        for (Entity entity : getEntities()) {
            Location l = entity.getLocation();
            if (Math.abs(l.getX() - location.getX()) <= x && Math.abs(l.getY() - location.getY()) <= y
                    && Math.abs(l.getZ() - location.getZ()) <= z && (filter == null || filter.test(entity))) {
                result.add(entity);
            }
        }
        return result;
    }

    public void spawnParticle(Particle particle, Location location, int count) {
        server.print("[" + name + "] particle " + particle + " x" + count + " at " + location);
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        server.print("[" + name + "] sound " + sound + " volume " + volume + " pitch " + pitch + " at " + location);
    }

    public void strikeLightning(Location location) {
        server.print("[" + name + "] lightning at " + location);
    }

    public void dropItem(Location location, ItemStack item) {
        server.print("[" + name + "] drop " + item + " at " + location);
    }

    @Override
    public String toString() {
        return name;
    }
}
