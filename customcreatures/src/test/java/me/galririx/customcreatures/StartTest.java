/*
 * Checks that enabling the plugin loads creature files from the data folder, registers the spawn
 * listener and registers the cc command. The creature file uses its own name, test_config.yml. The
 * log line, the loaded key 7, a zombie turned by a summon and the command replies are each
 * checked.
 */
package me.galririx.customcreatures;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.bukkit.Server;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StartTest {

    /**
     * This field is not static, so JUnit gives each test its own folder and therefore its own
     * fresh server.
     */
    @TempDir
    Path folder;

    @Test
    void enablingLoadsTheCreatureFilesAndRegistersTheListenersAndCommand() throws Exception {
        Server server = TestServer.start(folder, "test_config.yml", TestServer.resource("goblin_config.yml"));

        assertTrue(TestServer.logFile().contains("Special Mobs: 1 Creature data set(s) found and initialized from file: test_config.yml"), TestServer.logFile());
        assertEquals("Goblin King", CustomCreatures.getCreatureLoader().getData(7).name());

        // The spawn listener was registered: a natural zombie becomes the creature.
        assertEquals("Goblin King", server.summon(org.bukkit.entity.EntityType.ZOMBIE,
                new org.bukkit.Location(server.getWorld("world"), 5, 64, 5)).getCustomName());

        int before = server.getOutput().size();
        server.dispatchCommand(server.getConsoleSender(), "cc");
        assertTrue(TestServer.outputSince(server, before).startsWith("[console] /cc exampleConfig"));
        server.dispatchCommand(server.getConsoleSender(), "cc egg 7");
        // Adding 1 to the start skips the one usage line that the bare "cc" printed.
        assertEquals("[console] Not enough arguments! Needed: /cc egg <key> ?<amount> ?<PlayerName>",
                TestServer.outputSince(server, before + 1));
    }
}
