/*
 * Starts a test server with two creatures bound to a box. It checks that a creature that leaves
 * its box is moved back after a timer period, to its safe spot or else to the middle of the box.
 * It also checks that a mob spawned outside the box gets no custom name.
 */
package me.galririx.customcreatures;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.nio.file.Path;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BoundingBoxTest {

    /**
     * Both creatures share the box from (-10, 0, -10) to (10, 100, 10) and have spawn chance 1.0;
     * only key 9 has a safe spot.
     */
    private static final String PEN = """
            CustomMobs:
              MobData:
              - ==: Creature_Data
                key: 9
                type: COW
                name: Penned
                spawnChance: 1.0
                boundingBox:
                  ==: Bounding_Box
                  corner1: {'==': org.bukkit.Location, world: world, x: -10.0, y: 0.0, z: -10.0}
                  corner2: {'==': org.bukkit.Location, world: world, x: 10.0, y: 100.0, z: 10.0}
                  safeSpot: {'==': org.bukkit.Location, world: world, x: 0.0, y: 64.0, z: 0.0}
              - ==: Creature_Data
                key: 10
                type: PIG
                name: Penned Without Spot
                spawnChance: 1.0
                boundingBox:
                  ==: Bounding_Box
                  corner1: {'==': org.bukkit.Location, world: world, x: -10.0, y: 0.0, z: -10.0}
                  corner2: {'==': org.bukkit.Location, world: world, x: 10.0, y: 100.0, z: 10.0}
            """;

    /**
     * The folder and server are static, so the one server started in start() is shared by both
     * tests.
     */
    @TempDir
    static Path folder;
    static Server server;

    @BeforeAll
    static void start() throws Exception {
        server = TestServer.start(folder, "pen_config.yml", PEN);
    }

    @Test
    void aCreatureThatLeavesItsBoxIsMovedToTheSafeSpotWhenTheTimerRuns() {
        World world = server.getWorld("world");
        Entity cow = server.summon(EntityType.COW, new Location(world, 5, 64, 5));
        assertEquals("Penned", cow.getCustomName());
        server.tick(1);

        cow.teleport(new Location(world, 50, 64, 50));
        // Twenty ticks match the plugin's 20-tick movement check, so a check runs after the cow
        // has left its box.
        server.tick(20);

        assertEquals(new Location(world, 0, 64, 0), cow.getLocation());

        // Without a safe spot it goes to the middle of its box.
        Entity pig = server.summon(EntityType.PIG, new Location(world, 5, 64, 5));
        // A full timer period passes with the pig still inside its box before it is moved out.
        server.tick(20);
        pig.teleport(new Location(world, 50, 64, 50));
        server.tick(20);
        // This is the middle of the box: x is (-10 + 10) / 2 = 0, y is (0 + 100) / 2 = 50 and z is
        // 0.
        assertEquals(new Location(world, 0, 50, 0), pig.getLocation());
    }

    @Test
    void aSpawnOutsideTheBoxStaysAnOrdinaryMob() {
        assertNull(server.summon(EntityType.COW, new Location(server.getWorld("world"), 50, 64, 50)).getCustomName());
    }
}
