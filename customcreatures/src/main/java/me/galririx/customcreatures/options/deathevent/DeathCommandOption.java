package me.galririx.customcreatures.options.deathevent;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Level;

import javax.annotation.Nonnull;

import me.galririx.customcreatures.CustomCreatures;
import me.galririx.customcreatures.FileLogger;
import me.galririx.customcreatures.WritesLogFile;
import me.galririx.customcreatures.creatureattributes.eventcustomization.ChancedOption;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandException;
import org.bukkit.configuration.serialization.SerializableAs;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDeathEvent;

/**
 * Executes the server command on death.
 */
@SerializableAs("Death_Command_Option")
public class DeathCommandOption extends ChancedOption implements DeathOption {

    private String command;
    private static final String COMMAND_STRING = "command";

    private final boolean exclusive;
    private static final String EXCLUSIVE_STRING = "exclusive";
    /**
     * Static, so one flag is shared by every DeathCommandOption on the server.
     */
    private static boolean exclusiveLock = false;


    /**
     * Constructor for a new CommandOption
     * @param command the Command the DeathOption will execute (name with '<killer>' in it will replace it with the
     *                name of the player who killed the mob)
     * @param chance the chance for the option in decimal form
     * @param exclusive whether the option is exclusive
     */
    public DeathCommandOption(String command, double chance, boolean exclusive) {
        super(chance);
        this.command = command;
        this.exclusive = exclusive;
    }

    /**
     * {@inheritDoc}
     * This Static Deserializer returns a new CommandOption
     * @param args Required by SerializableAs (contains the Programmed Yaml)
     * @return a newly created CommandOption
     */
    @SuppressWarnings("unused")
    public static DeathCommandOption deserialize(Map<String, Object> args) {
        String command = "";
        double chance = deserializeChance(args);
        boolean exclusive = false;
        if (args.containsKey(COMMAND_STRING)) {
            try {
                // A null value throws on toString, is logged, and the command keeps its initial
                // value.
                command = args.get(COMMAND_STRING).toString();
            } catch (Exception e) {
                FileLogger.log(Level.WARNING, "Could not get Command!", e);
            }
        }
        if (args.containsKey(EXCLUSIVE_STRING)) {
            try {
                // Only an actual Boolean works. The string "true" throws ClassCastException, and
                // the option stays non-exclusive.
                exclusive = (boolean) args.get(EXCLUSIVE_STRING);
            } catch (Exception e) {
                FileLogger.log(Level.WARNING, "Could not get exclusive! Must be 'true' or 'false'", e);
            }
        }
        return new DeathCommandOption(command, chance, exclusive);
    }

    /**
     * Executes the command, filling in the killer's name if the command contains '<killer>'.
     * @param event the EntityDeathEvent
     */
    @Override
    public void execute(EntityDeathEvent event) {
        // While an exclusive command of this death holds the lock, no other command runs.
        if (exclusiveLock) {
            return;
        }
        // Only the exact placeholder "<killer>" selects the killer path.
        if (command.contains("<killer>")) {
            commandWithKiller(event);
        } else {
            commandWithoutKiller();
        }
    }

    /**
     * Executes the command with the killer's name filled in; does nothing if the deceased has no killer.
     * @param event the event that happened
     */
    @WritesLogFile(reasonOfLogging = "If the command could not be dispatched correctly")
    private void commandWithKiller(EntityDeathEvent event) {
        Player player = event.getEntity().getKiller();
        // With no killing player, the command is not run and the lock is left unchanged.
        if (player == null) {
            return;
        }
        // Every occurrence is replaced. For a killer named X, "give <killer> diamond 1" becomes
        // "give X diamond 1".
        String filledCommand = command.replace("<killer>", player.getName());
        try {
            // Sent as the console, so the command runs with console permissions whatever the
            // killer's own permissions are.
            Bukkit.dispatchCommand(CustomCreatures.getInstance().getServer().getConsoleSender(), filledCommand);
            // The lock is set only after dispatch returned without an exception.
            if (isExclusive()) {
                lock();
            }
        } catch (CommandException e) {
            new FileLogger(Level.WARNING, "Could not dispatch command: '" + filledCommand
                    + "'. Check the command for spelling and see if you can dispatch it from console or " +
                    "there are errors.", e).logToFile();
            // A failed dispatch releases the shared lock, even when an exclusive option set it
            // before.
            unlock();
        }
    }

    /**
     * Executes the command as it is.
     */
    @WritesLogFile(reasonOfLogging = "If the command could not be dispatched correctly")
    private void commandWithoutKiller() {
        try {
            Bukkit.dispatchCommand(CustomCreatures.getInstance().getServer().getConsoleSender(), command);
            if (isExclusive()) {
                lock();
            }
        } catch (CommandException e) {
            FileLogger.log(Level.WARNING, "Something went wrong executing a command!", e);
            // A failed dispatch releases the shared lock, even when an exclusive option set it
            // before.
            unlock();
        }
    }

    /**
     * {@inheritDoc}
     * This Serializer returns a Map representation of the object
     * @return a String-Object map of the object's attributes and values
     */
    @Override
    @Nonnull
    public Map<String, Object> serialize() {
        LinkedHashMap<String, Object> result = new LinkedHashMap<>();
        result.put(COMMAND_STRING, command);
        result.put("chance", getChance());
        result.put(EXCLUSIVE_STRING, isExclusive());
        return result;
    }

    /**
     * Gets if this option is exclusive.
     * @return true if exclusive
     */
    public boolean isExclusive() {
        return exclusive;
    }

    /**
     * Sets the exclusive lock.
     */
    public static void lock() {
        // Static, so this affects every DeathCommandOption, not just the caller.
        exclusiveLock = true;
    }

    /**
     * Releases the exclusive lock.
     */
    public static void unlock() {
        // Static, so this clears the flag for every DeathCommandOption.
        exclusiveLock = false;
    }
}
