/*
 * Tests how natural spawns and egg use become creatures, on one shared server with Steve. The
 * goblin file gives key 7, a zombie creature that turns every zombie spawn in the overworld. NEVER
 * adds key 8, a skeleton with chance 0, and key 14, whose type is ARROW. `isCreature` treats an
 * entity as a creature when it carries the integer creature key, and summoning stands in for a
 * natural spawn. The egg test clears slot 0 afterwards so later egg tests find it empty.
 */
package me.galririx.customcreatures;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import me.galririx.customcreatures.mobcreation.CustomCreatureData;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.attribute.Attribute;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.persistence.PersistentDataType;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SpawnTest {

    /**
     * Key 8 tests a chance of zero. Key 14 uses a type that is not a mob, to check that spawning
     * it leaves spawn handling working.
     */
    private static final String NEVER = """
            CustomMobs:
              MobData:
              - ==: Creature_Data
                key: 8
                type: SKELETON
                name: Never
                spawnChance: 0.0
              - ==: Creature_Data
                key: 14
                type: ARROW
                name: Dart
            """;

    @TempDir
    static Path folder;
    static Server server;
    static Player steve;

    @BeforeAll
    static void start() throws Exception {
        server = TestServer.start(folder, "goblin_config.yml", TestServer.resource("goblin_config.yml"),
                "never_config.yml", NEVER);
        steve = server.join("Steve", null);
    }

    /**
     * Every entity is summoned at height 64.
     */
    private static Entity summon(EntityType type, String world, double x, double z) {
        return server.summon(type, new Location(server.getWorld(world), x, 64, z));
    }

    private static boolean isCreature(Entity entity) {
        return entity.getPersistentDataContainer().has(CustomCreatureData.DATA_KEY, PersistentDataType.INTEGER);
    }

    @Test
    void aNaturalSpawnOfTheTypeBecomesTheCreature() {
        int before = server.getOutput().size();
        LivingEntity zombie = (LivingEntity) summon(EntityType.ZOMBIE, "world", 3, 3);

        assertEquals(7, zombie.getPersistentDataContainer().get(CustomCreatureData.DATA_KEY, PersistentDataType.INTEGER));
        assertEquals("Goblin King", zombie.getCustomName());
        assertTrue(zombie.isCustomNameVisible());
        assertEquals(40.0, zombie.getHealth());
        assertEquals(3.0, zombie.getAttribute(Attribute.GENERIC_ATTACK_DAMAGE).getBaseValue());
        assertEquals(0.5, zombie.getAttribute(Attribute.GENERIC_MOVEMENT_SPEED).getBaseValue());
        assertEquals(Material.IRON_HELMET, zombie.getEquipment().getArmorContents()[3].getType());
        // Spawning the goblin also sends Steve its coloured message.
        assertTrue(TestServer.outputSince(server, before).contains("[to Steve] \u00a7x\u00a7F\u00a7F\u00a70\u00a70\u00a70\u00a70A goblin appears"));
    }

    @Test
    void rightClickingABlockWithAnEggSpawnsTheCreatureAboveItAndUsesOneEgg() {
        // The two eggs land in slot 0, the held slot, which is why the main hand holds them and
        // slot 0 is cleared at the end.
        server.dispatchCommand(server.getConsoleSender(), "cc egg 7 2 Steve");
        int before = server.getEntities().size();

        server.use(steve, new Block(server.getWorld("world"), 4, 63, 9));

        LivingEntity creature = (LivingEntity) server.getEntities().get(before);
        assertEquals("Goblin King", creature.getCustomName());
        assertEquals(40.0, creature.getHealth());
        // Using the block at height 63 spawns the creature on the same x and z at height 64,
        // directly above it.
        assertEquals(new Location(server.getWorld("world"), 4, 64, 9), creature.getLocation());
        // Two eggs minus the one used leaves 1.
        assertEquals(1, steve.getInventory().getItemInMainHand().getAmount());
        steve.getInventory().setItem(0, null);
    }

    @Test
    void aChanceOfZeroNeverAndOfOneAlwaysTurnsASpawn() {
        // Twenty rounds make it unlikely that a chance-based check passes by luck.
        for (int i = 0; i < 20; i++) {
            assertFalse(isCreature(summon(EntityType.SKELETON, "world", 50, 50)));
            assertTrue(isCreature(summon(EntityType.ZOMBIE, "world", 50, 50)));
        }
    }

    @Test
    void spawningALifelessCreatureLeavesNaturalSpawnsTurning() {
        // Creature 14 is an arrow. The zombie summoned after it must still turn into the goblin.
        server.dispatchCommand(server.getConsoleSender(), "cc spawn 14 Steve");
        assertTrue(isCreature(summon(EntityType.ZOMBIE, "world", 3, 3)));
    }

    @Test
    void theWorldOptionRefusesOtherWorlds() {
        // The goblin's world list does not include the nether, so a nether zombie stays plain.
        assertFalse(isCreature(summon(EntityType.ZOMBIE, "world_nether", 3, 3)));

        Player alex = server.join("Alex", "world_nether");
        server.dispatchCommand(server.getConsoleSender(), "cc egg 7 1 Alex");
        int before = server.getOutput().size();
        server.use(alex, new Block(server.getWorld("world_nether"), 1, 63, 1));
        assertEquals("[to Alex] \u00a7cInvalid spawn world", TestServer.outputSince(server, before));
        // The refused use keeps Alex's single egg.
        assertEquals(1, alex.getInventory().getItemInMainHand().getAmount());
    }
}
