/*
 * Describes one drop as a material plus a min and max count, kept in a configuration map under the
 * keys material, minDrop and maxDrop. deserialize does not stop on a bad field: each absent or
 * unparseable field keeps its default of a null material or a count of 0, and parse failures are
 * logged. DropRecord discards results with a null material. toItemStack rolls a new count on each
 * call.
 */
package me.galririx.customcreatures.creatureattributes.mobdrops;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;
import java.util.logging.Level;

import javax.annotation.Nonnull;

import me.galririx.customcreatures.FileLogger;

import org.bukkit.Material;
import org.bukkit.configuration.serialization.ConfigurationSerializable;
import org.bukkit.configuration.serialization.SerializableAs;
import org.bukkit.inventory.ItemStack;

@SerializableAs("Item_Drop")
public record ItemDrop(Material material, int minDrop, int maxDrop) implements ConfigurationSerializable {
    public static ItemDrop deserialize(Map<String, Object> args) {
        Material material = null;
        int minDrop = 0;
        int maxDrop = 0;
        if (args.containsKey("material")) {
            try {
                // Upper-casing makes the match case-insensitive, so "diamond" finds DIAMOND. A
                // name that Material lacks throws IllegalArgumentException and leaves material
                // null.
                material = Material.valueOf(args.get("material").toString().toUpperCase());
            } catch (IllegalArgumentException e) {

                new FileLogger(Level.WARNING, "Could not turn the String '" + args.get("material") + "' into a Material. Check spelling!", e).logToFile();
            }
        }
        if (args.containsKey("minDrop")) {
            try {
                 // toString lets both a stored Integer and the text "3" parse, while "3.5" fails
                 // and keeps 0.
                 minDrop = Integer.parseInt(args.get("minDrop").toString());
            } catch (NumberFormatException e) {
                new FileLogger(Level.WARNING, "Could not turn the value for minDrop into a Number. Check the value! Value: "+ args.get("minDrop"), e).logToFile();
            }
        }
        if (args.containsKey("maxDrop")) {
            try {
                maxDrop = Integer.parseInt(args.get("maxDrop").toString());
            } catch (NumberFormatException e) {
                new FileLogger(Level.WARNING, "Could not turn the value for maxDrop into a Number. Check the value! Value: "+ args.get("maxDrop"), e).logToFile();
            }
        }
        return new ItemDrop(material, minDrop, maxDrop);
    }

    public ItemStack toItemStack() {
        // The bound is exclusive, hence +1: minDrop 1 and maxDrop 3 gives 1 to 3. A maxDrop below
        // minDrop, such as a missing one, gives minDrop. The defaults 0 and 0 always give 0.
        int actualNumber = ThreadLocalRandom.current().nextInt(this.minDrop, Math.max(this.minDrop, this.maxDrop)+1);
        return new ItemStack(this.material, actualNumber);
    }

    @Override
    public @Nonnull Map<String, Object> serialize() {
        LinkedHashMap<String, Object> result = new LinkedHashMap<>();
        // The enum name is stored so that deserialize can read it back through valueOf.
        result.put("material", this.material.name());
        result.put("minDrop", this.minDrop);
        result.put("maxDrop", this.maxDrop);
        return result;
    }
}
