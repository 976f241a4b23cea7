package me.galririx.customcreatures.options.deathevent;

import me.galririx.customcreatures.creatureattributes.eventcustomization.EventOption;

import org.bukkit.event.entity.EntityDeathEvent;

/**
 * Interface for creatureOptions that contain actions performed when a CustomCreature dies.
 */
public interface DeathOption extends EventOption<EntityDeathEvent> {

    /**
     * Executes whatever effect the CreatureOption has on the event
     * @param event the event that has happened
     */
    @Override
    void execute(EntityDeathEvent event);
}
