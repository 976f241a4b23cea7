/*
 * Tests the loader API that another plugin would call: registering, looking up and unregistering
 * creatures, adding custom event options as listeners, and falling back to defaults for bad
 * creature files. One server is shared. It holds the goblin creature (key 7), BAD (keys 11 and 13)
 * and PLAIN (key 30, with no type marker). Natural spawns are imitated by summoning, which lets
 * the plugin turn a new entity into a registered creature.
 */
package me.galririx.customcreatures;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Map;

import javax.annotation.Nonnull;

import me.galririx.customcreatures.creatureattributes.eventcustomization.CustomEventOption;
import me.galririx.customcreatures.creatureattributes.eventcustomization.EventData;
import me.galririx.customcreatures.creatureattributes.mobdrops.DropRecord;
import me.galririx.customcreatures.creatureattributes.mobdrops.ExperienceDrop;
import me.galririx.customcreatures.creatureattributes.modifiers.DamageModifier;
import me.galririx.customcreatures.creatureattributes.modifiers.SpeedModifier;
import me.galririx.customcreatures.eggcreation.EggLoader;
import me.galririx.customcreatures.listeners.spawnevent.CustomCreatureSpawnEvent;
import me.galririx.customcreatures.mobcreation.CreatureLoader;
import me.galririx.customcreatures.mobcreation.CustomCreatureData;
import me.galririx.customcreatures.options.deathevent.DeathCommandOption;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.event.EventHandler;
import org.bukkit.persistence.PersistentDataType;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LoaderApiTest {

    /**
     * Every value of key 11 is of the wrong kind or unknown, and key 13 has no type or health. The
     * fallback test expects both to load with defaults rather than be dropped.
     */
    private static final String BAD = """
            CustomMobs:
              MobData:
              - ==: Creature_Data
                key: 11
                type: NOT_A_MOB
                name: Broken
                health: lots
                damageModifier: strong
                speedModifier: fast
                spawnChance: often
                experienceDrop: many
                eventData:
                  ==: Event_Data
                  deathOptions:
                  - ==: Death_Command_Option
                    command: say broken
                    chance: 1
              - ==: Creature_Data
                key: 13
                name: Shapeless
            """;

    /** An entry without its type marker stays a plain map. */
    private static final String PLAIN = """
            CustomMobs:
              MobData:
              - key: 30
                type: PIG
            """;

    /** An option another plugin writes, heard as a listener of the creature's spawn. */
    static class SpawnCounter implements CustomEventOption<CustomCreatureSpawnEvent> {
        /**
         * Only listen raises this count, so it counts the events that reached the listener.
         */
        int spawns;

        /**
         * This annotation lets the listener receive the event once it is registered.
         */
        @EventHandler
        @Override
        public void listen(@Nonnull CustomCreatureSpawnEvent customEvent) {
            spawns++;
        }

        /**
         * Empty, because only listen is checked.
         */
        @Override
        public void execute(CustomCreatureSpawnEvent eventObj) {
        }

        @Override
        @Nonnull
        public Map<String, Object> serialize() {
            // The option has no settings to save.
            return Map.of();
        }
    }

    @TempDir
    static Path folder;
    static Server server;

    @BeforeAll
    static void start() throws Exception {
        // Three creature files: the goblin from the test resources, plus the two texts above.
        server = TestServer.start(folder, "goblin_config.yml", TestServer.resource("goblin_config.yml"),
                "bad_config.yml", BAD, "plain_config.yml", PLAIN);
        server.join("Steve", null);
    }

    private static Entity naturalCow() {
        return server.summon(EntityType.COW, new Location(server.getWorld("world"), 5, 64, 5));
    }

    @Test
    void anotherPluginRegistersLooksUpAndUnregistersCreatures() {
        CreatureLoader loader = CustomCreatures.getCreatureLoader();
        EggLoader eggs = CustomCreatures.getEggLoader();
        // Key 12 must be free before registering, and no creature file here uses it.
        assertFalse(eggs.hasEgg(12));
        CustomCreatureData cow = new CustomCreatureData(12, EntityType.COW, "Mad Cow", false, false, 30,
                new DamageModifier(), new SpeedModifier(), 1, new ExperienceDrop(3), false,
                new DropRecord(new ArrayList<>()),
                new EventData(new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), null), null);

        loader.registerNewCreature(cow);
        assertSame(cow, loader.getData(12));
        // Name lookup ignores case and reads an underscore as a space, so "mad_cow" finds "Mad
        // Cow". The list of names uses underscores.
        assertSame(cow, loader.getDataByName("mad_cow"));
        assertTrue(loader.getCreatureNames().containsAll(java.util.List.of("Goblin_King", "Mad_Cow")));
        // The eggs are reloaded so that getEgg sees the creature just registered.
        eggs.reloadEggs();
        assertEquals("Mad Cow Egg", eggs.getEgg(12).eggName());
        // A cow summoned right after registering already becomes the new creature.
        assertEquals("Mad Cow", naturalCow().getCustomName());

        // After unregistering, new cows no longer carry the creature key. The egg goes away only
        // after another reload.
        loader.unregisterCreature(12);
        assertNull(loader.getData(12));
        assertFalse(naturalCow().getPersistentDataContainer().has(CustomCreatureData.DATA_KEY, PersistentDataType.INTEGER));
        eggs.reloadEggs();
        assertFalse(eggs.hasEgg(12));
        loader.registerNewCreature(cow);
        // Unregistering by name also works in upper case with a space.
        loader.unregisterCreature("MAD COW");
        assertNull(loader.getDataByName("Mad_Cow"));
    }

    @Test
    void anotherPluginsCustomOptionHearsItsEvent() {
        SpawnCounter counter = new SpawnCounter();
        CustomCreatures.getInstance().registerListener(counter);

        // The goblin creature is a zombie, so this summon gives one creature spawn event, counted
        // once.
        server.summon(EntityType.ZOMBIE, new Location(server.getWorld("world"), 5, 64, 5));
        assertEquals(1, counter.spawns);
    }

    @Test
    void badValuesInACreatureFileFallBackToTheirDefaults() throws Exception {
        CustomCreatureData broken = CustomCreatures.getCreatureLoader().getData(11);

        // The defaults found are type BAT, health 20.0, both multipliers 1.0, spawn chance 0.0 and
        // no experience.
        assertEquals(EntityType.BAT, broken.type());
        assertEquals(20.0, broken.health());
        assertEquals(1.0, broken.damageModifier().getMultiplier());
        assertEquals(1.0, broken.speedModifier().getMultiplier());
        assertEquals(0.0, broken.spawnChance());
        assertEquals(0, broken.experienceDrop().getExperienceDropped());
        // The integer chance 1 in the file is read as 1.0 rather than replaced by a default.
        assertEquals(1.0, ((DeathCommandOption) broken.eventData().deathOptions().get(0)).getChance());

        // Key 13 is missing its fields rather than holding bad values, yet gets the same defaults.
        CustomCreatureData shapeless = CustomCreatures.getCreatureLoader().getData(13);
        assertEquals(EntityType.BAT, shapeless.type());
        assertEquals(20.0, shapeless.health());

        // The untyped entry at key 30 is not loaded. The failure is logged, and the other files
        // still load.
        assertNull(CustomCreatures.getCreatureLoader().getData(30));
        assertTrue(TestServer.logFile().contains("Could not initialize Creature data!"));
    }
}
