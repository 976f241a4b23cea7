/*
 * Hands each custom creature attack event to the attacking creature's data through its execute
 * method.
 */
package me.galririx.customcreatures.listeners.attackevent;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class CustomCreatureAttackListener implements Listener {

    @EventHandler
    public void onCustomCreatureAttack(CustomCreatureAttackEvent event) {
        event.getRelatedData().execute(event);
    }
}
