/*
 * Narrows the generic event option to attack events, so each implementation receives a
 * CustomCreatureAttackEvent in execute.
 */
package me.galririx.customcreatures.options.attackevent;

import me.galririx.customcreatures.creatureattributes.eventcustomization.EventOption;
import me.galririx.customcreatures.listeners.attackevent.CustomCreatureAttackEvent;

public interface AttackOption extends EventOption<CustomCreatureAttackEvent> {
    @Override
    void execute(CustomCreatureAttackEvent event);
}
