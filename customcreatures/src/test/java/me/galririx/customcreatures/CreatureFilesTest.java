/*
 * Tests the exampleConfig subcommand, which writes Example.yml into the plugin's data folder, and
 * checks that a copy of that file loads as a creature and saves back unchanged. The server starts
 * with no creature files, and both tests share it. The second test runs exampleConfig itself, so
 * it does not depend on the first having run.
 */
package me.galririx.customcreatures;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.lang.reflect.Constructor;
import java.nio.file.Files;
import java.nio.file.Path;

import me.galririx.customcreatures.mobcreation.CreatureLoader;

import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CreatureFilesTest {

    @TempDir
    static Path folder;
    static Server server;

    @BeforeAll
    static void start() throws Exception {
        server = TestServer.start(folder);
    }

    @Test
    void exampleConfigWritesTheExampleCreature() throws Exception {
        // Steve is never made an operator here.
        server.join("Steve", null);

        server.dispatchCommand(server.getPlayer("Steve"), "cc exampleConfig");
        // The newest output line is the reply to this command.
        assertEquals("[to Steve] \u00a7cBad Permission", server.getOutput().get(server.getOutput().size() - 1));
        server.dispatchCommand(server.getConsoleSender(), "cc exampleConfig");

        assertEquals("[console] Created example config file", server.getOutput().get(server.getOutput().size() - 1));
        String example = Files.readString(new File(TestServer.dataFolder(folder), "Example.yml").toPath());
        assertTrue(example.contains("name: Goblin"));
        // The example creature's world list includes the end world.
        assertTrue(example.contains("- world_the_end"));
    }

    @Test
    void theExampleCopiedToAConfigFileLoadsBackAsTheSameCreature() throws Exception {
        server.dispatchCommand(server.getConsoleSender(), "cc exampleConfig");
        File dataFolder = TestServer.dataFolder(folder);
        Path example = new File(dataFolder, "Example.yml").toPath();
        // Files.copy without a replace option fails if the target exists, so this works only once
        // per data folder.
        Files.copy(example, new File(dataFolder, "example_config.yml").toPath());

        // The next start builds the loader anew over the data folder.
        Constructor<CreatureLoader> newLoader = CreatureLoader.class.getDeclaredConstructor();
        newLoader.setAccessible(true);
        newLoader.newInstance();
        // The whole log is given as the failure message, so a failed check shows what was logged.
        assertTrue(TestServer.logFile().contains("Special Mobs: 1 Creature data set(s) found and initialized from file: example_config.yml"),
                TestServer.logFile());

        // Saved again, the loaded creature gives the same file; an absent set of custom options
        // is read as an empty one.
        YamlConfiguration loaded = new YamlConfiguration();
        loaded.load(example.toFile());
        File again = new File(dataFolder, "again.yml");
        YamlConfiguration saved = new YamlConfiguration();
        // Only the list under ExampleConfigEntry.PATH is written. The files can only match if
        // Example.yml holds nothing else.
        saved.set(ExampleConfigEntry.PATH, loaded.getList(ExampleConfigEntry.PATH));
        saved.save(again);
        assertEquals(Files.readString(example).replace("customOptions: null", "customOptions: []"), Files.readString(again.toPath()));
    }
}
