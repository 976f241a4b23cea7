package me.galririx.customcreatures.listeners.deathevent;

import java.util.logging.Level;

import me.galririx.customcreatures.FileLogger;
import me.galririx.customcreatures.mobcreation.CreatureLoader;
import me.galririx.customcreatures.mobcreation.CustomCreatureData;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;

@SuppressWarnings("unused")
public class DeathEvent implements Listener {
    /**
     * Turns a vanilla death of a flagged entity into a CustomCreatureDeathEvent carrying its
     * registered data.
     */
    @EventHandler
    public void onEntityDeath(EntityDeathEvent event) {
        //filter out all entities which aren't flagged as custom creatures
        if (!event.getEntity().getPersistentDataContainer().has(CustomCreatureData.DATA_KEY, PersistentDataType.INTEGER)) {
            return;
        }

        PersistentDataContainer container = event.getEntity().getPersistentDataContainer();
        //get the key from the data of the container
        int key;
        // Unboxing into int throws if no value comes back; any failure is logged and the death is
        // left alone.
        try {
            key = container.get(CustomCreatureData.DATA_KEY, PersistentDataType.INTEGER);
        } catch (Exception any) {
            new FileLogger(Level.WARNING, "An Error occurred while getting the data from an Entity which died. ", any).logToFile();
            return;
        }

        // A stored key of 0 is never looked up.
        if (key == 0) {
            return;
        }

        //filter out nonexistent creatures
        if (!CreatureLoader.getInstance().getKeyedDataMap().containsKey(key)) {
            return;
        }

        //get the according data
        CustomCreatureData data = CreatureLoader.getInstance().getKeyedDataMap().get(key);

        //call the new custom event
        CustomCreatureDeathEvent customEvent = new CustomCreatureDeathEvent(event.getEntity(), event.getDrops(), event.getDroppedExp(), data);
        Bukkit.getPluginManager().callEvent(customEvent);
        // The drops list is shared; the experience the creature's data set is handed back here.
        event.setDroppedExp(customEvent.getDroppedExp());
    }
}
