package me.galririx.customcreatures;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.ArrayList;

import me.galririx.customcreatures.creatureattributes.eventcustomization.EventData;
import me.galririx.customcreatures.creatureattributes.mobdrops.DropRecord;
import me.galririx.customcreatures.creatureattributes.mobdrops.ExperienceDrop;
import me.galririx.customcreatures.creatureattributes.modifiers.DamageModifier;
import me.galririx.customcreatures.creatureattributes.modifiers.SpeedModifier;
import me.galririx.customcreatures.eggcreation.EggLoader;
import me.galririx.customcreatures.mobcreation.CreatureLoader;
import me.galririx.customcreatures.mobcreation.CustomCreatureData;
import me.galririx.customcreatures.options.deathevent.DeathCommandOption;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.persistence.PersistentDataType;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LoaderApiTest {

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
            """;

    @TempDir
    static Path folder;
    static Server server;

    @BeforeAll
    static void start() throws Exception {
        server = TestServer.start(folder, "goblin_config.yml", TestServer.resource("goblin_config.yml"),
                "bad_config.yml", BAD);
        server.join("Steve", null);
    }

    private static Entity naturalCow() {
        return server.summon(EntityType.COW, new Location(server.getWorld("world"), 5, 64, 5));
    }

    @Test
    void anotherPluginRegistersLooksUpAndUnregistersCreatures() {
        CreatureLoader loader = CustomCreatures.getCreatureLoader();
        EggLoader eggs = CustomCreatures.getEggLoader();
        assertFalse(eggs.hasEgg(12));
        CustomCreatureData cow = new CustomCreatureData(12, EntityType.COW, "Mad Cow", false, false, 30,
                new DamageModifier(), new SpeedModifier(), 1, new ExperienceDrop(3), false,
                new DropRecord(new ArrayList<>()),
                new EventData(new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), null), null);

        loader.registerNewCreature(cow);
        assertSame(cow, loader.getData(12));
        assertSame(cow, loader.getDataByName("mad_cow"));
        assertTrue(loader.getCreatureNames().containsAll(java.util.List.of("Goblin_King", "Mad_Cow")));
        eggs.reloadEggs();
        assertEquals("Mad Cow Egg", eggs.getEgg(12).eggName());
        assertEquals("Mad Cow", naturalCow().getCustomName());

        loader.unregisterCreature(12);
        assertNull(loader.getData(12));
        assertFalse(naturalCow().getPersistentDataContainer().has(CustomCreatureData.DATA_KEY, PersistentDataType.INTEGER));
        loader.registerNewCreature(cow);
        loader.unregisterCreature("MAD COW");
        assertNull(loader.getDataByName("Mad_Cow"));
    }

    @Test
    void badValuesInACreatureFileFallBackToTheirDefaults() {
        CustomCreatureData broken = CustomCreatures.getCreatureLoader().getData(11);

        assertEquals(EntityType.BAT, broken.type());
        assertEquals(20.0, broken.health());
        assertEquals(1.0, broken.damageModifier().getMultiplier());
        assertEquals(1.0, broken.speedModifier().getMultiplier());
        assertEquals(0.0, broken.spawnChance());
        assertEquals(0, broken.experienceDrop().getExperienceDropped());
        assertEquals(0.0, ((DeathCommandOption) broken.eventData().deathOptions().get(0)).getChance());
    }
}
