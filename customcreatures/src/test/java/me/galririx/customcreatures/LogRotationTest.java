/*
 * Tests how the plugin's live log file is moved into a Logs folder in the data folder, and how
 * that folder is cut down to five logs. Both tests share one server, and one of them stops it.
 * Test order is not fixed, so the rotation test clears Logs and fills it itself. `logs` lists file
 * names only, in no set order, so the checks use membership and counts.
 */
package me.galririx.customcreatures;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;

import org.bukkit.Server;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LogRotationTest {

    @TempDir
    static Path folder;
    static Server server;

    @BeforeAll
    static void start() throws Exception {
        server = TestServer.start(folder);
    }

    private static List<String> logs() {
        return Arrays.asList(new File(TestServer.dataFolder(folder), "Logs").list());
    }

    @Test
    void stoppingMovesTheLogIntoLogs() throws Exception {
        FileLogger.log(Level.INFO, "before the stop");
        // Stopping removes the live log and puts its contents in a file under Logs.
        server.stop();

        assertFalse(CustomCreatures.getInstance().getLogFile().exists());
        File logs = new File(TestServer.dataFolder(folder), "Logs");
        assertTrue(Arrays.stream(logs.listFiles()).anyMatch(f -> read(f).contains("before the stop")));
        assertTrue(logs().size() <= 5);
    }

    @Test
    void rotationDeletesTheOldestAndMisnamedLogs() throws Exception {
        File logs = new File(TestServer.dataFolder(folder), "Logs");
        // mkdirs covers the case where the stop test has not run yet. Old files are deleted so the
        // count below is exact.
        logs.mkdirs();
        for (File old : logs.listFiles()) {
            old.delete();
        }
        // Five files follow the dated name pattern, and one does not.
        for (String name : List.of("01.01.2020_000000.txt", "02.01.2020_000000.txt", "03.01.2020_000000.txt",
                "04.01.2020_000000.txt", "05.01.2020_000000.txt", "notes.txt")) {
            Files.writeString(new File(logs, name).toPath(), name);
        }
        // Writing to the live log gives the rotation a newest log to add.
        FileLogger.log(Level.INFO, "newest");

        // Before rotation there are 5 dated logs, the misnamed file and the newest log, 7 in all.
        // Removing the misnamed file and the oldest dated log leaves 4 old logs plus the newest,
        // which is 5.
        FileLogger.correctLogFileSaving();

        List<String> kept = logs();
        assertEquals(5, kept.size(), kept.toString());
        assertFalse(kept.contains("01.01.2020_000000.txt"));
        assertFalse(kept.contains("notes.txt"));
        assertTrue(kept.contains("02.01.2020_000000.txt"));
    }

    private static String read(File file) {
        try {
            return Files.readString(file.toPath());
        } catch (Exception e) {
            // The checked exception is wrapped so that read can be called inside the stream
            // lambda.
            throw new IllegalStateException(e);
        }
    }
}
