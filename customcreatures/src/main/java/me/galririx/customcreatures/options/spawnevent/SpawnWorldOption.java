/*
 * Restricts a creature to a list of allowed world names, registered under the alias SpawnWorlds. A
 * spawn event in any other world is cancelled, and an existing entity found in another world is
 * removed instead. The list is copied on construction, then serialized and read back as a plain
 * string list under World_Names.
 */
package me.galririx.customcreatures.options.spawnevent;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.configuration.serialization.SerializableAs;
import org.bukkit.entity.LivingEntity;
import org.bukkit.event.entity.CreatureSpawnEvent;

@SerializableAs("SpawnWorlds")
public class SpawnWorldOption implements SpawnOption {
    private final static String WORLD_NAMES_KEY = "World_Names";
    /**
     * Matching uses List.contains, so names must match exactly including case; an empty list
     * allows no world, so every spawn is cancelled.
     */
    private final List<String> allowedWorldNames;
    public SpawnWorldOption(List<String> allowedWorldNames) {
        this.allowedWorldNames = new ArrayList<>(allowedWorldNames);
    }

    @Override
    public void execute(CreatureSpawnEvent event) {
        if (!allowedWorldNames.contains(event.getEntity().getWorld().getName())) {
            event.setCancelled(true);
        }
    }

    @Override
    public void execute(LivingEntity entity) {
        if (!allowedWorldNames.contains(entity.getWorld().getName())) {
            entity.remove();
        }
    }

    public boolean hasWorldName(String worldName) {
        return allowedWorldNames.contains(worldName);
    }

    @Override
    public Map<String, Object> serialize() {
        LinkedHashMap<String, Object> result = new LinkedHashMap<>();
        result.put(WORLD_NAMES_KEY, allowedWorldNames);
        return result;
    }

    public static SpawnWorldOption deserialize(Map<String, Object> args) {
        List<String> worldNames = new ArrayList<>();
        if (args.containsKey(WORLD_NAMES_KEY)) {
            // The stored value is taken as a list of strings without checking; when the key is
            // missing, the empty list is kept and every world is refused.
            worldNames = (List<String>) args.get(WORLD_NAMES_KEY);
        }
        return new SpawnWorldOption(worldNames);
    }
}
