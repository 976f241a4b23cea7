/*
 * Narrows the generic event option to damage events, so each implementation receives a
 * CustomCreatureDamageEvent in execute.
 */
package me.galririx.customcreatures.options.damageevent;

import me.galririx.customcreatures.creatureattributes.eventcustomization.EventOption;
import me.galririx.customcreatures.listeners.damageevent.CustomCreatureDamageEvent;

public interface DamageOption extends EventOption<CustomCreatureDamageEvent> {
    @Override
    void execute(CustomCreatureDamageEvent event);
}
