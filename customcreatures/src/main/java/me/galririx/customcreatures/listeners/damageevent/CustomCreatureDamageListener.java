/*
 * Passes each custom creature damage event to the damaged creature's data through execute.
 */
package me.galririx.customcreatures.listeners.damageevent;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class CustomCreatureDamageListener implements Listener {

    @EventHandler
    public void onCustomCreatureDamage(CustomCreatureDamageEvent event) {
        event.getRelatedData().execute(event);
    }
}
