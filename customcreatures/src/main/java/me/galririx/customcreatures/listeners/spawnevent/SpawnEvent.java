package me.galririx.customcreatures.listeners.spawnevent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.galririx.customcreatures.CustomCreatures;
import me.galririx.customcreatures.GeneralUtility;
import me.galririx.customcreatures.mobcreation.CreatureLoader;
import me.galririx.customcreatures.mobcreation.CustomCreatureData;

import org.bukkit.Bukkit;
import org.bukkit.entity.EntityType;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.CreatureSpawnEvent;

public class SpawnEvent implements Listener {
    /**
     * Global switch shared by all instances; while false, vanilla spawns are left untouched.
     */
    private static boolean enableSpawning = true;

    public static boolean isEnableSpawning() {
        return enableSpawning;
    }

    public static void setEnableSpawning(boolean enableSpawning) {
        SpawnEvent.enableSpawning = enableSpawning;
    }

    /**
     * LOW priority runs before NORMAL handlers, so the custom spawn event fires before most other
     * listeners see the spawn.
     */
    @EventHandler(priority = EventPriority.LOW)
    public void onMonsterSpawn(CreatureSpawnEvent event) {
        if (!enableSpawning) {
            return;
        }

        EntityType type;
        try {
            // Entities whose type can't be resolved are skipped.
            type = event.getEntityType();
        } catch (IllegalArgumentException any) {
            //skips entities whose type can't be resolved
            return;
        }

        CreatureLoader loader = CustomCreatures.getCreatureLoader();
        List<CustomCreatureData> data = loader.matchType(type);
        if (data.isEmpty()) {
            return;
        }

        //Try to spawn each of the matching creatures in separate rolls in random order
        ArrayList<CustomCreatureData> shuffledData = new ArrayList<>(data);
        // Shuffling a copy stops earlier entries from always getting the first roll. If roll
        // succeeds with probability chance, two entries at 0.5 each end up applied 37.5% of the
        // time each, and 25% of spawns get neither.
        Collections.shuffle(shuffledData);
        for (CustomCreatureData creatureData : shuffledData) {
            //a null entry would otherwise cause a null pointer exception
            if (creatureData == null) {
                return;
            }

            //rolls the dice with the given chance
            double chance = creatureData.spawnChance();
            /*
            roll the dice and try to spawn the creature
            if one fails to spawn the next creature gets used
             */
            if (GeneralUtility.roll(chance)) {
                Bukkit.getPluginManager().callEvent(new CustomCreatureSpawnEvent(event.getEntity(), event.getSpawnReason(), creatureData));
                // At most one custom creature per spawn: the first successful roll wins.
                return;
            }
        }
    }
}
