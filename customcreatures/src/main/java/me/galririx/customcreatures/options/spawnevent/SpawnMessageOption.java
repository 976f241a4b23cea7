/*
 * Spawn option that sends a coloured chat message to players near a creature when it spawns.
 * deserialize fills range, colour and text from a config map, keeping the defaults of 0.0, WHITE
 * and empty text for missing or unreadable entries and logging each failure to file. execute
 * collects Player entities around the creature and sends each one the result of toMessage.
 * serialize writes the colour by name so that ChatColor.of can read it back.
 */
package me.galririx.customcreatures.options.spawnevent;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Level;

import javax.annotation.Nonnull;

import me.galririx.customcreatures.FileLogger;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.configuration.serialization.SerializableAs;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.CreatureSpawnEvent;

@SerializableAs("Spawn_Message_Option")
public record SpawnMessageOption(double range, ChatColor messageColor, String message) implements SpawnOption {
    public static SpawnMessageOption deserialize(Map<String, Object> args) {
        double range = 0.0;
        ChatColor messageColor = ChatColor.WHITE;
        String message = "";
        if (args.containsKey("range")) {
            try {
                // Going through toString accepts both a stored Double and numeric text such as
                // "12.5"; a null value raises NullPointerException, caught together with the parse
                // error.
                range = Double.parseDouble(args.get("range").toString());
            } catch (NumberFormatException | NullPointerException e) {
                new FileLogger(Level.WARNING, "Could not deserialize range for MessageOption.", e).logToFile();
            }
        }
        if (args.containsKey("messageColor")) {
            try {
                messageColor = ChatColor.of(args.get("messageColor").toString());
            } catch (Exception e) {
                new FileLogger(Level.WARNING, "Could not deserialize Color for MessageOption.", e).logToFile();
            }
        }
        if (args.containsKey("message")) {
            try {
                message = args.get("message").toString();
            } catch (Exception e) {
                new FileLogger(Level.WARNING, "Could not deserialize message for MessageOption.", e).logToFile();
            }
        }
        return new SpawnMessageOption(range, messageColor, message);
    }

    @Override
    public void execute(CreatureSpawnEvent event) {
        execute(event.getEntity());
    }

    @Override
    public void execute(@Nonnull LivingEntity entity) {
        ArrayList<Entity> receivingPlayers = new ArrayList<>();
        try {
            // The box reaches range blocks from the creature on each axis, so range 10 covers a 20
            // by 20 by 20 area; a NullPointerException from the location or world lookup is logged
            // and leaves the list empty, so nothing is sent.
            receivingPlayers.addAll(entity.getLocation().getWorld().getNearbyEntities(entity.getLocation(), range, range, range, Player.class::isInstance));
        } catch (NullPointerException e) {
            new FileLogger(Level.WARNING, "Could not send messages to players when a mob spawned").logToFile();
        }
        // With range 0.0 or no players nearby, the method returns without building any message.
        if (receivingPlayers.isEmpty()) {
            return;
        }
        for (Entity p : receivingPlayers) {
            p.sendMessage(toMessage());
        }
    }

    public String toMessage() {
        // ChatColor's string form is its formatting code, so concatenation puts the colour in
        // front of the text.
        return messageColor + message;
    }

    @Override
    public @Nonnull Map<String, Object> serialize() {
        LinkedHashMap<String, Object> result = new LinkedHashMap<>();
        result.put("range", range);
        // Saved by name rather than as an object, which matches the ChatColor.of lookup in
        // deserialize.
        result.put("messageColor", messageColor.getName());
        result.put("message", message);
        return result;
    }
}
