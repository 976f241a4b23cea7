/*
 * Keeps one eagerly created instance that builds an egg for each key in the creature loader's
 * keyed data map. Each egg is named after the creature's name plus " Egg" and uses the skeleton
 * spawn egg material. reloadEggs rebuilds the whole set from the current creature data.
 */
package me.galririx.customcreatures.eggcreation;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;

import javax.annotation.Nonnull;

import me.galririx.customcreatures.CustomCreatures;
import me.galririx.customcreatures.FileLogger;
import me.galririx.customcreatures.mobcreation.CustomCreatureData;

import org.bukkit.Material;

public class EggLoader {

    /**
     * Built when the class is initialised, and the constructor reads the creature loader, so that
     * loader must be available at first use.
     */
    private static final EggLoader INSTANCE = new EggLoader();

    private final HashMap<Integer, CreatureEgg> registeredEggs = new HashMap<>();

    private EggLoader() {
        loadEggs();
    }

    private void loadEggs() {
        Map<Integer, CustomCreatureData> creatureMap = CustomCreatures.getCreatureLoader().getKeyedDataMap();

        for (Map.Entry<Integer, CustomCreatureData> entry : creatureMap.entrySet()) {
            registeredEggs.put(entry.getKey(), new CreatureEgg(entry.getKey(), entry.getValue().name() + " Egg", Material.SKELETON_SPAWN_EGG));
        }
    }

    public void reloadEggs() {
        new FileLogger(Level.INFO, "Reloading Eggs!").logToFile();

        // Clearing first means keys missing from the current creature data leave no stale eggs
        // behind.
        registeredEggs.clear();
        loadEggs();
    }

    @Nonnull
    public CreatureEgg getEgg(int key) throws IllegalArgumentException {
        CreatureEgg egg = registeredEggs.get(key);

        if (egg == null) {
            throw new IllegalArgumentException("Could not find Egg with the given key");
        } else {
            return egg;
        }
    }

    public boolean hasEgg(int key) {
        return registeredEggs.containsKey(key);
    }

    public Set<Integer> getEggIndexes() {
        // Returns the map's live key view, which changes whenever the eggs are reloaded.
        return registeredEggs.keySet();
    }

    public static EggLoader getInstance() {
        return INSTANCE;
    }
}
