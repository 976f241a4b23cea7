/*
 * Spawns a group of entities of one type around the damaged entity when a damage event runs.
 * deserialize reads the type, amount and radius from a config map, with fallbacks of zombie, 0 and
 * 0, and serialize writes them back under the same keys. execute gets positions from
 * GeneralUtility.circleLocations and turns SpawnEvent's shared spawning flag off around the spawn
 * loop, then on again in a finally block.
 */
package me.galririx.customcreatures.options.damageevent;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Level;

import javax.annotation.Nonnull;

import me.galririx.customcreatures.FileLogger;
import me.galririx.customcreatures.GeneralUtility;
import me.galririx.customcreatures.creatureattributes.eventcustomization.ChancedOption;
import me.galririx.customcreatures.listeners.damageevent.CustomCreatureDamageEvent;
import me.galririx.customcreatures.listeners.spawnevent.SpawnEvent;

import org.bukkit.Location;
import org.bukkit.configuration.serialization.SerializableAs;
import org.bukkit.entity.EntityType;

@SerializableAs("Damage_Horde_Option")
public final class DamageSpawnEntityOption extends ChancedOption implements DamageOption {
    private final EntityType typeToSpawn;
    private final int amount;
    private final int radius;

    public DamageSpawnEntityOption(EntityType typeToSpawn, int amount, int radius, double chance) {
        super(chance);
        this.typeToSpawn = typeToSpawn;
        this.amount = amount;
        this.radius = radius;
    }

    public static DamageSpawnEntityOption deserialize(Map<String, Object> args) {
        // ZOMBIE is the fallback when the key is missing or names no known type.
        EntityType type = EntityType.ZOMBIE;
        int amount = 0;
        int radius = 0;
        double chance = deserializeChance(args);

        if (args.containsKey("typeToSpawn")) {
            try {
                // valueOf needs the exact constant name and nothing is upper-cased here, so zombie
                // is logged as a failure and ZOMBIE is kept.
                type = EntityType.valueOf(args.get("typeToSpawn").toString());
            } catch (IllegalArgumentException e) {
                FileLogger.log(Level.WARNING, "Could not get Entity type to spawn!", e);
            }
        }

        if (args.containsKey("amount")) {
            try {
                // The cast needs an Integer; any other value is logged and leaves 0.
                amount = (int) args.get("amount");
            } catch (Exception e) {
                FileLogger.log(Level.WARNING, "Could not get amount to spawn!", e);
            }
        }

        if(args.containsKey("radius")) {
            try {
                radius = (int) args.get("radius");
            }
            catch (Exception e) {
                FileLogger.log(Level.WARNING, "Could not get radius!", e);
            }
        }
        return new DamageSpawnEntityOption(type, amount, radius, chance);
    }


    @Override
    public void execute(CustomCreatureDamageEvent event) {
        // The circle is centred on the damaged entity, and amount and radius are passed straight
        // through.
        ArrayList<Location> locations = GeneralUtility.circleLocations(event.getEntity().getLocation(), amount, radius);
        // Returning here leaves the spawning flag untouched when there is nothing to spawn.
        if (locations.isEmpty())
            return;

        //disable the spawn event while the horde is spawned
        SpawnEvent.setEnableSpawning(false);

        // The finally block turns spawning back on even when a spawn throws; without it the flag
        // would stay off. It sets true rather than restoring an earlier value.
        try {
            for (Location location : locations) {
                // Each location supplies its own world, so every entity spawns in the world that
                // circleLocations placed its location in.
                location.getWorld().spawnEntity(location, typeToSpawn);
            }
        } catch (Exception e) {
            // An exception ends the loop, so locations after the failing one get no entity.
            new FileLogger(Level.WARNING, "Some error occurred while spawning a horde around a location.", e).logToFile();
        } finally {
            //reenable spawn event
            SpawnEvent.setEnableSpawning(true);
        }

    }

    @Nonnull
    @Override
    public Map<String, Object> serialize() {
        LinkedHashMap<String, Object> result = new LinkedHashMap<>();
        // Saved by exact enum name, the form that valueOf in deserialize accepts.
        result.put("typeToSpawn", typeToSpawn.name());
        result.put("amount", amount);
        result.put("radius", radius);
        result.put("chance", getChance());
        return result;
    }

    public EntityType typeToSpawn() {
        return typeToSpawn;
    }

    public int amount() {
        return amount;
    }

    public int radius() {
        return radius;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) return true;
        if (obj == null || obj.getClass() != this.getClass()) return false;
        var that = (DamageSpawnEntityOption) obj;
        return Objects.equals(this.typeToSpawn, that.typeToSpawn) &&
                this.amount == that.amount &&
                this.radius == that.radius &&
                Double.doubleToLongBits(this.getChance()) == Double.doubleToLongBits(that.getChance());
    }

    @Override
    public int hashCode() {
        return Objects.hash(typeToSpawn, amount, radius, getChance());
    }

    @Override
    public String toString() {
        return "DamageSpawnEntityOption[" +
                "typeToSpawn=" + typeToSpawn + ", " +
                "amount=" + amount + ", " +
                "radius=" + radius + ", " +
                "chance=" + getChance() + ']';
    }

}
