package me.galririx.customcreatures.creatureattributes.movement;

import java.util.HashMap;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.entity.LivingEntity;

public class LocationLogger {
    private static final LocationLogger INSTANCE = new LocationLogger();
    private final HashMap<UUID, Location> log = new HashMap<>();

    private LocationLogger() {

    }

    public static LocationLogger getInstance() {
        return INSTANCE;
    }

    /**
     * gets the location of the entity, and logs it
     * @param entity entity to get the location of
     * @return true if location has changed, false otherwise
     */
    public boolean logLocation(LivingEntity entity) {
        if (log.containsKey(entity.getUniqueId())) {
            // Location equality also compares yaw and pitch, so only turning counts as a move.
            if (log.get(entity.getUniqueId()).equals(entity.getLocation())) {
                return false;
            }
            log.put(entity.getUniqueId(), entity.getLocation());
            return true;
        }
        // On first sight the location is only recorded and false is returned.
        log.put(entity.getUniqueId(), entity.getLocation());
        return false;
    }

    public Location getLastLocation(LivingEntity entity) {
        if (!log.containsKey(entity.getUniqueId())) {
            // Records the current location when nothing is stored, so this never returns null for
            // a tracked entity.
            logLocation(entity);
        }
        return log.get(entity.getUniqueId());
    }
}
