/*
 * Applies a custom creature's data to a newly spawned entity when the plugin's spawn event fires.
 * The first world spawn option, if there is one, runs first. The data is then executed either
 * unconditionally or only when the entity's bounding box lies inside the data's box.
 */
package me.galririx.customcreatures.listeners.spawnevent;

import java.util.Optional;

import me.galririx.customcreatures.options.spawnevent.SpawnOption;
import me.galririx.customcreatures.options.spawnevent.SpawnWorldOption;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

@SuppressWarnings("unused")
public class CustomCreatureSpawnListener implements Listener {

    /**
     * this part manages the event related spawn options and if their respective other spawn options apply
     */
    @EventHandler
    public void onCustomCreatureSpawnEvent(CustomCreatureSpawnEvent event) {
        //check spawn world options
       if (event.getCreatureData().eventData().spawnOptions().stream().anyMatch(SpawnWorldOption.class::isInstance)) {
           // Only the first world option in the list runs; later ones are ignored.
           Optional<SpawnOption> option = event.getCreatureData().eventData().spawnOptions().stream().filter(SpawnWorldOption.class::isInstance).findFirst();
           option.ifPresent(spawnOption -> spawnOption.execute(event));
       }

        //check bounding box options
       if (event.getCreatureData().boundingBox() != null){
            // contains needs the whole entity box inside the configured box, so an entity that
            // only partly overlaps gets no data applied.
            if (event.getCreatureData().boundingBox().getBoundingBox().contains(event.getEntity().getBoundingBox())) {
                event.getCreatureData().execute(event);
            }
       } else {
           event.getCreatureData().execute(event);
       }
    }
}
