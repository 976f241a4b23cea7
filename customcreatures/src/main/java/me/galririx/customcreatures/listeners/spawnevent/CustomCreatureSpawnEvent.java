/*
 * Defines the plugin's own spawn event, which carries the chosen creature data. It also keeps a
 * shared set of the entity ids of every creature such an event was built for. The set is filled
 * here on construction, and the custom death event removes ids from it.
 */
package me.galririx.customcreatures.listeners.spawnevent;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nonnull;

import me.galririx.customcreatures.mobcreation.CustomCreatureData;

import org.bukkit.entity.LivingEntity;
import org.bukkit.event.HandlerList;
import org.bukkit.event.entity.CreatureSpawnEvent;

public class CustomCreatureSpawnEvent extends CreatureSpawnEvent {
    public static final Set<UUID> customCreatureSet = new HashSet<>();
    private static final HandlerList handlers = new HandlerList();
    private final CustomCreatureData creatureData;

    public CustomCreatureSpawnEvent(LivingEntity spawnee, SpawnReason spawnReason, CustomCreatureData creatureData) {
        super(spawnee, spawnReason);

        this.creatureData = creatureData;
        // The id is recorded as soon as the event object is built, whether or not any listener
        // acts on it.
        customCreatureSet.add(spawnee.getUniqueId());
    }

    @Nonnull
    public static HandlerList getHandlerList() {
        return handlers;
    }

    public CustomCreatureData getCreatureData() {
        return creatureData;
    }

    @Nonnull
    public HandlerList getHandlers() {
        return getHandlerList();
    }
}
