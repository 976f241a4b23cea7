/*
 * Spawn option that replaces a newly spawned creature with an entity of another configured type at
 * the same spot. It extends ChancedOption, so a chance is kept and serialized alongside the target
 * type, and it also implements PriorityOption. execute spawns the replacement before touching the
 * original. serialize stores the type by enum name, and deserialize reads that name back ignoring
 * case.
 */
package me.galririx.customcreatures.options.spawnevent;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Level;

import me.galririx.customcreatures.FileLogger;
import me.galririx.customcreatures.creatureattributes.eventcustomization.ChancedOption;
import me.galririx.customcreatures.creatureattributes.eventcustomization.PriorityOption;

import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.event.entity.CreatureSpawnEvent;

public class SpawnTransformOption extends ChancedOption implements SpawnOption, PriorityOption {
    private final EntityType toTransformTo;
    /**
     * Map key shared by serialize and deserialize so both sides use the same entry.
     */
    private final static String TRANSFORM_TO_STRING = "toTransformTo";

    public SpawnTransformOption(EntityType toTransformTo, double chance) {
        super(chance);
        this.toTransformTo = toTransformTo;
    }

    @Override
    public void execute(CreatureSpawnEvent event) {
        execute(event.getEntity());
    }

    @Override
    public void execute(LivingEntity entity) {
        try {
            // Any exception from spawning the stored type is logged as SEVERE, and the early
            // return then leaves the original creature in the world.
            entity.getWorld().spawnEntity(entity.getLocation(), toTransformTo);
        } catch (Exception e) {
            FileLogger.log(Level.SEVERE, "Could not get a Living Entity to transform a creature into!", e);
            return;
        }
        // Only remove the original once the replacement has been spawned
        entity.remove();
    }

    @Override
    public Map<String, Object> serialize() {
        LinkedHashMap<String, Object> result = new LinkedHashMap<>();
        result.put("chance", getChance());
        result.put(TRANSFORM_TO_STRING, toTransformTo.name());
        return result;
    }

    public static SpawnTransformOption deserialize(Map<String, Object> args) {
        double chance = deserializeChance(args);
        // Fallback type kept when the key is missing or its text matches no EntityType constant.
        EntityType type = EntityType.AREA_EFFECT_CLOUD;
        if (args.containsKey(TRANSFORM_TO_STRING)) {
            try {
                // Upper-casing lets "zombie" or "Zombie" match EntityType.ZOMBIE; an unknown name
                // throws IllegalArgumentException, which is logged while the fallback stays.
                type = EntityType.valueOf(((String) args.get(TRANSFORM_TO_STRING)).toUpperCase());
            } catch (IllegalArgumentException e) {
                FileLogger.log(Level.WARNING, "Could not get type to transform creature to!", e);
            }
        }
        return new SpawnTransformOption(type, chance);
    }
}
