package me.galririx.customcreatures;

import java.io.File;
import java.util.Objects;

import me.galririx.customcreatures.commands.CustomCreatureCommands;
import me.galririx.customcreatures.creatureattributes.movement.CustomCreatureMoveEvent;
import me.galririx.customcreatures.eggcreation.EggLoader;
import me.galririx.customcreatures.listeners.ListenerInitializer;
import me.galririx.customcreatures.mobcreation.CreatureLoader;
import me.galririx.customcreatures.mobcreation.CustomCreatureData;

import org.bukkit.command.PluginCommand;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The plugin's main class. Most classes reach the plugin through {@link #getInstance()} in their
 * static fields, so onEnable sets the instance first and starts the rest in an order where each
 * part finds what it reads.
 */
public class CustomCreatures extends JavaPlugin {

    /**
     * How often, in ticks, the custom creatures are checked for movement.
     */
    private static final int MOVE_CHECK_TICKS = 20;

    private static CustomCreatures instance;

    public static CustomCreatures getInstance() {
        return instance;
    }

    public static CreatureLoader getCreatureLoader() {
        return CreatureLoader.getInstance();
    }

    public static EggLoader getEggLoader() {
        return EggLoader.getInstance();
    }

    /**
     * The current log file; FileLogger appends to it and moves it into the Logs folder when the
     * plugin is disabled.
     */
    public File getLogFile() {
        return new File(getDataFolder(), "latest.log");
    }

    /**
     * Removes the current log file, if it is still there, so the next entry starts a new one.
     */
    public static void deleteLogFile() {
        getInstance().getLogFile().delete();
    }

    public void registerListener(Listener listener) {
        getServer().getPluginManager().registerEvents(listener, this);
    }

    @Override
    public void onEnable() {
        instance = this;
        // The data folder and config.yml must exist before the first log entry and before the
        // creature data reads its standard values.
        saveDefaultConfig();
        // The creature files can only be read back once their classes are registered.
        new ConfigSerializationRegistration();
        CustomCreatureData.initializeStandardValues();
        getCreatureLoader().loadCreatures();
        new ListenerInitializer();

        CustomCreatureCommands commands = new CustomCreatureCommands();
        PluginCommand command = Objects.requireNonNull(getCommand("cc"));
        command.setExecutor(commands);
        command.setTabCompleter(commands);

        CustomCreatureMoveEvent.runEventTimer(MOVE_CHECK_TICKS);
    }

    @Override
    public void onDisable() {
        FileLogger.correctLogFileSaving();
    }
}
