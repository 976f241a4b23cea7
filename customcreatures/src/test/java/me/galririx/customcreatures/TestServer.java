package me.galririx.customcreatures;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Server;

/**
 * Starts the stand-in server in a folder with the given creature files in the plugin's data folder
 * and loads the plugin from its plugin.yml on the class path, as the server does.
 */
final class TestServer {

    private TestServer() {
    }

    /** Pairs of file name and content, written into plugins/CustomCreatures. */
    static Server start(Path folder, String... files) throws Exception {
        File dataFolder = dataFolder(folder);
        dataFolder.mkdirs();
        for (int i = 0; i < files.length; i += 2) {
            Files.writeString(new File(dataFolder, files[i]).toPath(), files[i + 1], StandardCharsets.UTF_8);
        }
        Server server = new Server(folder.toFile());
        server.loadPlugin(TestServer.class.getClassLoader());
        return server;
    }

    static File dataFolder(Path folder) {
        return folder.resolve("plugins/CustomCreatures").toFile();
    }

    /** A creature file from the test resources. */
    static String resource(String name) throws IOException {
        try (var in = TestServer.class.getResourceAsStream("/" + name)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    static String logFile() throws IOException {
        return Files.readString(CustomCreatures.getInstance().getLogFile().toPath());
    }

    /** The lines the server printed from the given index on. */
    static String outputSince(Server server, int from) {
        return String.join("\n", server.getOutput().subList(from, server.getOutput().size()));
    }
}
