/*
 * Bukkit event for an attack by a custom creature. It extends the vanilla damage event, keeps the
 * creature data it was fired for, and has its own static handler list, so only handlers registered
 * for this type receive it.
 */
package me.galririx.customcreatures.listeners.attackevent;

import javax.annotation.Nonnull;

import me.galririx.customcreatures.mobcreation.CustomCreatureData;

import org.bukkit.entity.Entity;
import org.bukkit.event.HandlerList;
import org.bukkit.event.entity.EntityDamageByEntityEvent;

public class CustomCreatureAttackEvent extends EntityDamageByEntityEvent {

    /**
     * Bukkit registers handlers through the static getHandlerList and fires through getHandlers,
     * so both must return this one list.
     */
    private static final HandlerList handlers = new HandlerList();

    private final CustomCreatureData relatedData;

    public CustomCreatureAttackEvent(Entity damager, Entity damagee, DamageCause cause, double damage, CustomCreatureData relatedData) {
        super(damager, damagee, cause, damage);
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
