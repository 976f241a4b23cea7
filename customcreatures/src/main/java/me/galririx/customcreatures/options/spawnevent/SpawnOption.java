/*
 * Contract for options run when a creature spawns: one overload works from the CreatureSpawnEvent,
 * the other acts on the LivingEntity directly.
 */
package me.galririx.customcreatures.options.spawnevent;

import me.galririx.customcreatures.creatureattributes.eventcustomization.EventOption;

import org.bukkit.entity.LivingEntity;
import org.bukkit.event.entity.CreatureSpawnEvent;

public interface SpawnOption extends EventOption<CreatureSpawnEvent> {
    void execute(CreatureSpawnEvent event);
    void execute(LivingEntity entity);
}
