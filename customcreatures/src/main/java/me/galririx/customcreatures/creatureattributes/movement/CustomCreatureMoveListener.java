/*
 * Runs the event's bounding box check on each moved creature, which can teleport the creature back
 * inside.
 */
package me.galririx.customcreatures.creatureattributes.movement;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class CustomCreatureMoveListener implements Listener {
    @EventHandler
    public void onCustomCreatureMove(CustomCreatureMoveEvent event) {
        // Creatures whose data has no bounding box move freely.
        if (event.getCreatureBoundingBox() == null)
            return;
        event.getCreatureBoundingBox().apply(event.getCustomCreature());
    }
}
