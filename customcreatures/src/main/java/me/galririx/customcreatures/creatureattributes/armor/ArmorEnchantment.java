package me.galririx.customcreatures.creatureattributes.armor;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Level;

import javax.annotation.Nonnull;

import me.galririx.customcreatures.FileLogger;

import org.bukkit.NamespacedKey;
import org.bukkit.configuration.serialization.ConfigurationSerializable;
import org.bukkit.configuration.serialization.SerializableAs;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemStack;

/**
 * Class that is a wrapper for an enchantment.
 * Can be used to serialize and deserialize Enchantments
 * and apply them to the itemStack of a piece of armor, so that they can be applied in configs/example configs/ etc.
 * @param enchantment Enchantment used
 * @param level level of the enchantment
 */
@SerializableAs("Armor_Enchantment")
public record ArmorEnchantment(Enchantment enchantment, int level) implements ConfigurationSerializable {

    /**
     * Key to get the enchantment from the map
     */
    private static final String ENCHANT_KEY = "enchantment";
    /**
     * Key to get the level from the map
     */
    private static final String LEVEL_KEY = "level";

    /**
     * Basic deserialization method.
     * Deserializes an enchantment and it's level and returns a new instance of this
     * @param args arguments to construct the enchantment from
     * @return a new instance of ArmorEnchantment
     */
    public static ArmorEnchantment deserialize(Map<String, Object> args) {
        // A missing key leaves enchantment null and level 0.
        Enchantment enchantment = null;
        int level = 0;
        if (args.containsKey(ENCHANT_KEY)) {
            try {
                // The config holds only the key's path, for example "protection". It is resolved
                // in the minecraft namespace, the reverse of serialize.
                enchantment = Enchantment.getByKey(NamespacedKey.minecraft((String) args.get(ENCHANT_KEY)));
                // An unknown key is turned into an exception so it is logged by the same handler
                // as a non-string value; enchantment then stays null.
                if (enchantment == null) throw new NullPointerException("Enchantment gotten was null");
            } catch (ClassCastException | NullPointerException e) {

                new FileLogger(Level.WARNING,"",e).logToFile();
            }
        }
        if (args.containsKey(LEVEL_KEY)) {
            // The level must be stored as an integer in the map.
            level = (int) args.get(LEVEL_KEY);
        }
        return new ArmorEnchantment(enchantment, level);
    }

    /**
     * Adds the enchantment to itemStack
     * @param itemStack itemStack to add the enchantment to
     */
    public void enchantItem(ItemStack itemStack) {
        // The unsafe variant skips the enchantment's level and item-type limits, so configs may
        // set levels above the vanilla maximum.
        itemStack.addUnsafeEnchantment(enchantment,level);
    }
    @Override
    public @Nonnull Map<String, Object> serialize() {
        LinkedHashMap<String, Object> result = new LinkedHashMap<>();
        // Only the key path is written, without its namespace; deserialize adds minecraft back.
        result.put(ENCHANT_KEY, enchantment.getKey().getKey());
        result.put(LEVEL_KEY,level);
        return result;
    }

}
