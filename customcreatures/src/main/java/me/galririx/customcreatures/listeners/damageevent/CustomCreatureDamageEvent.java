/*
 * Bukkit event for damage dealt to a custom creature by another entity. It extends the vanilla
 * damage event, holds the damaged creature's data, and keeps a static handler list separate from
 * the attack event's list.
 */
package me.galririx.customcreatures.listeners.damageevent;

import javax.annotation.Nonnull;

import me.galririx.customcreatures.mobcreation.CustomCreatureData;

import org.bukkit.entity.Entity;
import org.bukkit.event.HandlerList;
import org.bukkit.event.entity.EntityDamageByEntityEvent;

public class CustomCreatureDamageEvent extends EntityDamageByEntityEvent {

    /**
     * Handlers are registered on the list that getHandlerList exposes and the event is fired
     * through getHandlers, so both return this same list.
     */
    private static final HandlerList handlers = new HandlerList();

    private final CustomCreatureData relatedData;

    public CustomCreatureDamageEvent(Entity damager, Entity entity, DamageCause cause, double damage, CustomCreatureData relatedData) {
        super(damager, entity, cause, damage);
        this.relatedData = relatedData;
    }

    @Nonnull
    public static HandlerList getHandlerList() {
        return handlers;
    }

    public CustomCreatureData getRelatedData() {
        return relatedData;
    }

    @Nonnull
    @Override
    public HandlerList getHandlers() {
        return getHandlerList();
    }
}
