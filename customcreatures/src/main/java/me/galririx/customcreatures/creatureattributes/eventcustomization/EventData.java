/*
 * Holds one creature's event options: ordered lists for spawn, death, attack and damage, plus a
 * set of custom event options. The static deserialize builds the record from a configuration map
 * by calling one helper per key. Each helper starts from an empty collection and fills it from the
 * map, so a missing or unreadable key gives an empty collection rather than failing the load.
 * serialize writes the five components back under the same keys that the helpers read.
 */
package me.galririx.customcreatures.creatureattributes.eventcustomization;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Level;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import me.galririx.customcreatures.FileLogger;
import me.galririx.customcreatures.options.attackevent.AttackOption;
import me.galririx.customcreatures.options.damageevent.DamageOption;
import me.galririx.customcreatures.options.deathevent.DeathOption;
import me.galririx.customcreatures.options.spawnevent.SpawnOption;

import org.bukkit.configuration.serialization.ConfigurationSerializable;
import org.bukkit.configuration.serialization.SerializableAs;
import org.bukkit.event.Event;

/**
 * Holds the event options of the custom creature
 */
@SerializableAs("Event_Data")
public record EventData(List<SpawnOption> spawnOptions, List<DeathOption> deathOptions, List<AttackOption> attackOptions,
                        List<DamageOption> damageOptions, @Nullable Set<CustomEventOption<Event>> customEvents) implements ConfigurationSerializable {


    private static final String SPAWN_STRING = "spawnOptions";
    private static final String DEATH_STRING = "deathOptions";
    private static final String ATTACK_STRING = "attackOptions";
    private static final String DAMAGE_STRING = "damageOptions";
    /**
     * The stored key is customOptions while the record component is customEvents. Both serialize
     * and deserializeCustom use this key, so the two sides match.
     */
    private static final String CUSTOM_STRING = "customOptions";



    /**
     * Every helper returns a new collection even when the key is absent or its value fails to
     * load, so a record built here never holds null, including for the nullable custom set.
     */
    public static EventData deserialize(Map<String, Object> args){
        List<SpawnOption> spawnOptions = deserializeSpawn(args);
        List<DeathOption> deathOptions = deserializeDeath(args);
        List<AttackOption> attackOptions = deserializeAttack(args);
        List<DamageOption> damageOptions = deserializeDamage(args);
        Set<CustomEventOption<Event>> customOptions = deserializeCustom(args);
        return new EventData(spawnOptions, deathOptions, attackOptions, damageOptions, customOptions);
    }

    /**
     * A LinkedHashMap keeps the written order as spawn, death, attack, damage, custom. A record
     * built directly with a null custom set is written as a null value under customOptions.
     */
    @Override
    @Nonnull
    public Map<String, Object> serialize() {
        LinkedHashMap<String, Object> result = new LinkedHashMap<>();
        result.put(SPAWN_STRING, spawnOptions);
        result.put(DEATH_STRING, deathOptions);
        result.put(ATTACK_STRING, attackOptions);
        result.put(DAMAGE_STRING, damageOptions);
        result.put(CUSTOM_STRING, customEvents);
        return result;
    }


    private static List<SpawnOption> deserializeSpawn(Map<String, Object> args) {
        ArrayList<SpawnOption> spawnOptions = new ArrayList<>();
        if (args.containsKey(SPAWN_STRING)) {
            try {
                // The cast checks only that the value is a Collection; element types are erased
                // and not checked here. A non-collection value gives a ClassCastException, and a
                // null value makes addAll throw; both reach the catch.
                spawnOptions.addAll((Collection<? extends SpawnOption>) args.get(SPAWN_STRING));
            } catch (Exception e) {
                // After logging, the method still returns the list, so one bad key does not stop
                // the other option types from loading.
                new FileLogger(Level.SEVERE, "Could not deserialize spawn options. " +
                        "Please make sure it is a list of spawn options!", e).logToFile();
            }
        }
        return spawnOptions;
    }

    private static List<DeathOption> deserializeDeath(Map<String, Object> args){
        ArrayList<DeathOption> deathOptions = new ArrayList<>();
        if (args.containsKey(DEATH_STRING)) {
            try {
                deathOptions.addAll((Collection<? extends DeathOption>) args.get(DEATH_STRING));
            } catch (Exception e) {
                new FileLogger(Level.SEVERE, "Could not deserialize death options. " +
                        "Please make sure it is a list of death options!", e).logToFile();
            }
        }
        return deathOptions;
    }

    private static List<AttackOption> deserializeAttack(Map<String, Object> args){
        List<AttackOption> attackOptions = new ArrayList<>();
        if (args.containsKey(ATTACK_STRING)) {
            try {
                attackOptions.addAll((Collection<? extends AttackOption>) args.get(ATTACK_STRING));
            } catch (Exception e) {
                new FileLogger(Level.SEVERE, "Could not deserialize attack options. " +
                        "Please make sure it is a list of attack options!", e).logToFile();
            }
        }
        return attackOptions;
    }

    private static List<DamageOption> deserializeDamage(Map<String, Object> args){
        List<DamageOption> damageOptions = new ArrayList<>();
        if (args.containsKey(DAMAGE_STRING)) {
            try {
                damageOptions.addAll((Collection<? extends DamageOption>) args.get(DAMAGE_STRING));
            } catch (Exception e) {
                new FileLogger(Level.SEVERE, "Could not deserialize damage options. " +
                        "Please make sure it is a list of damage options!", e).logToFile();
            }
        }
        return damageOptions;
    }


    /**
     * A HashSet merges entries that are equal and drops the order of the configured list, unlike
     * the four list helpers above.
     */
    private static Set<CustomEventOption<Event>> deserializeCustom(Map<String, Object> args){
        Set<CustomEventOption<Event>> customOptions = new HashSet<>();
        if (args.containsKey(CUSTOM_STRING)) {
            try {
                customOptions.addAll((Collection<? extends CustomEventOption<Event>>) args.get(CUSTOM_STRING));
            } catch (Exception e) {
                new FileLogger(Level.SEVERE, "Could not deserialize custom options. " +
                        "Please make sure it is a list of custom options!", e).logToFile();
            }
        }
        return customOptions;
    }
}
