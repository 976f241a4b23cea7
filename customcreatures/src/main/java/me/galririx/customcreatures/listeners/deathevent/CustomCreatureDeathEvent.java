package me.galririx.customcreatures.listeners.deathevent;

import java.util.List;
import java.util.Objects;

import javax.annotation.Nonnull;

import me.galririx.customcreatures.listeners.spawnevent.CustomCreatureSpawnEvent;
import me.galririx.customcreatures.mobcreation.CustomCreatureData;

import org.bukkit.Bukkit;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.event.HandlerList;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.inventory.ItemStack;

/**
 * Built from a vanilla death of a flagged creature; it carries that death's drops, experience and the
 * creature's loaded data.
 */
public class CustomCreatureDeathEvent extends EntityDeathEvent {
    /**
     * Bukkit needs a static HandlerList and a static getHandlerList() on every custom event class.
     */
    private static final org.bukkit.event.HandlerList handlers = new org.bukkit.event.HandlerList();
    private final CustomCreatureData data;

    public CustomCreatureDeathEvent(LivingEntity what, List<ItemStack> drops, int droppedExp, CustomCreatureData data) {
        super(what, drops, droppedExp);
        this.data = data;

        // Constructing the event untracks the dying entity, then sweeps out other tracked entities
        // that are already dead; ids that no longer resolve to an entity stay in the set.
        CustomCreatureSpawnEvent.customCreatureSet.remove(what.getUniqueId());
        //collect the dead creatures first so the set isn't modified while it is being streamed
        CustomCreatureSpawnEvent.customCreatureSet.stream()
                .map(Bukkit::getEntity)
                .filter(Objects::nonNull)
                .filter(LivingEntity.class::isInstance)
                .filter(Entity::isDead).toList().forEach(deadCreature -> CustomCreatureSpawnEvent.customCreatureSet.remove(deadCreature.getUniqueId()));
    }

    @Nonnull
    public static org.bukkit.event.HandlerList getHandlerList() {
        return handlers;
    }

    @Nonnull
    public org.bukkit.event.HandlerList getHandlers() {
        return getHandlerList();
    }

    public CustomCreatureData getData() {
        return data;
    }
}
