package me.galririx.customcreatures.creatureattributes.movement;

import java.util.ArrayList;
import java.util.Objects;
import java.util.UUID;

import javax.annotation.Nonnull;

import me.galririx.customcreatures.CustomCreatures;
import me.galririx.customcreatures.listeners.spawnevent.CustomCreatureSpawnEvent;
import me.galririx.customcreatures.mobcreation.CreatureLoader;
import me.galririx.customcreatures.mobcreation.CustomCreatureData;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.bukkit.persistence.PersistentDataType;

/**
 * Timer-based event that triggers for every custom creature
 * Checks if a cc has moved since its last location log
 * and fires off an event to be handled by other listeners
 * if the cc has moved
 */
public class CustomCreatureMoveEvent extends Event {

    private static final HandlerList handlers = new HandlerList();

    private final LivingEntity customCreature;
    private final Location oldLocation;
    private final Location newLocation;
    private final CreatureBoundingBox creatureBoundingBox;
    private final CustomCreatureData data;

    /**
     * Calls a event for a cc whose location has been updated
     * @param customCreature the cc that has moved
     * @param oldLocation Location last logged for this cc
     * @param newLocation The new location logged by the LocationLogger
     * @param data the loaded CustomCreatureData that represents this cc
     */
    public CustomCreatureMoveEvent(LivingEntity customCreature, Location oldLocation,
                                   Location newLocation, CreatureBoundingBox creatureBoundingBox, CustomCreatureData data) {
        this.customCreature = customCreature;
        this.oldLocation = oldLocation;
        this.newLocation = newLocation;
        this.creatureBoundingBox = creatureBoundingBox;
        this.data = data;
    }

    public static @Nonnull HandlerList getHandlerList() {
        return handlers;
    }

    /**
     * Used internally to run every timer event at an interval defined by ticks
     * @param ticks internal clock variable
     */
    public static void runEventTimer(int ticks) {
        // Runs on the main server thread with no initial delay and repeats every ticks ticks, so
        // events fire synchronously.
        Bukkit.getScheduler()
                .runTaskTimer(CustomCreatures.getInstance(), () -> eventCaller(), 0, ticks);
    }

    /**
     * This method does all of the checking before handing over the data for calling the event
     */
    private static void eventCaller() {
        // Iterates over a copy because entries are removed from the set inside the loop. Removing
        // them while iterating the set itself would throw ConcurrentModificationException.
        for (UUID uuid : new ArrayList<>(CustomCreatureSpawnEvent.customCreatureSet)) {
            boolean untracked;
            Entity entity;
            // A creature that is gone, dead, not living or missing its data key is dropped from
            // tracking.
            untracked = (entity = Bukkit.getEntity(uuid)) == null || !(entity instanceof LivingEntity) ||
                    entity.isDead() ||
                    !entity.getPersistentDataContainer().has(CustomCreatureData.DATA_KEY, PersistentDataType.INTEGER);
            if (untracked) {
                CustomCreatureSpawnEvent.customCreatureSet.remove(uuid);
                continue;
            }
            LivingEntity livingEntity = (LivingEntity) entity;
            // A creature whose key has no loaded data is removed from the world.
            if (CreatureLoader.getInstance().hasKeyedData(entity.getPersistentDataContainer().get(CustomCreatureData.DATA_KEY, PersistentDataType.INTEGER))) {
                int key = entity.getPersistentDataContainer().get(CustomCreatureData.DATA_KEY, PersistentDataType.INTEGER);
                // The old location must be read before logLocation, because logLocation overwrites
                // the stored value. If none is stored yet, this call records the current one, so
                // logLocation then returns false. A creature therefore raises no event on its
                // first pass.
                Location oldLocation = LocationLogger.getInstance().getLastLocation(livingEntity);
                CustomCreatureData data = Objects.requireNonNull(CreatureLoader.getInstance().getData(key));
                if (LocationLogger.getInstance()
                        .logLocation(livingEntity)) {
                    Bukkit.getPluginManager()
                            .callEvent(new CustomCreatureMoveEvent(livingEntity, oldLocation,
                                    LocationLogger.getInstance().getLastLocation(livingEntity),
                                    data.boundingBox(),
                                    data));
                }
            } else {
                entity.remove();
            }
        }
    }

    public LivingEntity getCustomCreature() {
        return customCreature;
    }

    public Location getOldLocation() {
        return oldLocation;
    }

    public Location getNewLocation() {
        return newLocation;
    }

    public CustomCreatureData getData() {
        return data;
    }

    public CreatureBoundingBox getCreatureBoundingBox() {
        return creatureBoundingBox;
    }

    @Override
    public @Nonnull HandlerList getHandlers() {
        // Bukkit needs both this method and the static getHandlerList to return the same
        // HandlerList.
        return getHandlerList();
    }
}
