package me.galririx.customcreatures.creatureattributes.armor;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import javax.annotation.Nonnull;

import me.galririx.customcreatures.FileLogger;

import org.bukkit.Material;
import org.bukkit.configuration.serialization.SerializableAs;
import org.bukkit.inventory.ItemStack;

/**
 * Subclass of the abstract {@link ArmorPiece} class.
 * Implements the method to convert to {@link Material} and {@link ItemStack}.
 */
@SerializableAs("Chestplate")
public class Chestplate extends ArmorPiece {
    /**
     * Representing which real structure is represented by this piece
     */
    private final ChestplateTypes material;

    /**
     * Constructor that takes in 3 value to build the piece.
     * @param material material of the chestplate
     * @param dropChance drop chance between 0.0 and 1.0
     * @param enchantments the enchantments to be applied to the ItemStack
     */
    public Chestplate(ChestplateTypes material, double dropChance, List<ArmorEnchantment> enchantments) {
        // The base class keeps the drop chance and enchantments.
        super(dropChance, enchantments);
        this.material = material;
    }

    /**
     * Used to deserialize a map from a config to build an instance of this class.
     * @param args the arguments to construct the instance from
     * @return a new instance of a {@link Chestplate}
     */
    public static Chestplate deserialize(Map<String, Object> args) {
        // A missing or unknown material leaves AIR, and the failure is logged. The name is
        // upper-cased first, so "iron_chestplate" matches IRON_CHESTPLATE.
        var material = ChestplateTypes.AIR;
        if (args.containsKey(MATERIAL_KEY)) {
            try {
                material = ChestplateTypes.valueOf(args.get(MATERIAL_KEY).toString().toUpperCase());
            } catch (IllegalArgumentException e) {
                new FileLogger(Level.WARNING, "Could not find Chestplate type! Type: " + args.get(MATERIAL_KEY), e).logToFile();
            }
        }
        // These fall back to drop chance 0.0 and no enchantments when the keys are absent.
        var dropChance = ArmorPiece.deserializeChance(args);

        var enchantments = ArmorPiece.deserializeEnchants(args);
        return new Chestplate(material,dropChance,enchantments);
    }

    @Override
    public void enchantPiece(ItemStack itemStack) {
        // Same effect as the base loop, but it goes through ArmorEnchantment.enchantItem.
        for (var enchant : getEnchantments()) {
            enchant.enchantItem(itemStack);
        }
    }

    @Override
    public ItemStack toItemStack() {
        final var result = new ItemStack(material.toMaterial());
        // Enchanting runs for every material, AIR included.
        enchantPiece(result);
        return result;
    }

    @Override
    public @Nonnull Map<String, Object> serialize() {
        var result = new LinkedHashMap<String,Object>();
        // The enum name is written, which deserialize reads back case-insensitively. The other two
        // keys are the ones ArmorPiece reads.
        result.put(MATERIAL_KEY,material.name());
        result.put("dropChance",getDropChance());
        result.put("enchantments",getEnchantments());
        return result;
    }

    /**
     * Enum type to represent the possible to be mapped to {@link Material}.
     * Has only method but should work for most use cases.
     */
    public enum ChestplateTypes {
        /**
         * Represents air.
         * So basically if you want to let it be empty.
         */
        AIR,
        /**
         * Representing Material.LEATHER_CHESTPLATE
         */
        LEATHER_CHESTPLATE,
        /**
         * Representing Material.CHAINMAIL_CHESTPLATE
         */
        CHAINMAIL_CHESTPLATE,
        /**
         * Representing Material.GOLDEN_CHESTPLATE
         */
        GOLDEN_CHESTPLATE,
        /**
         * Representing Material.IRON_CHESTPLATE
         */
        IRON_CHESTPLATE,
        /**
         * Representing Material.DIAMOND_CHESTPLATE
         */
        DIAMOND_CHESTPLATE,
        /**
         * Representing Material.NETHERITE_CHESTPLATE
         */
        NETHERITE_CHESTPLATE;

        /**
         * Maps the constant to the {@link Material} of the same name.
         * EG: ChestplateTypes.LEATHER_CHESTPLATE.toMaterial() == Material.LEATHER_CHESTPLATE
         * @return {@link Material} that represents the type as semantically as possible
         */
        public Material toMaterial() {
            // This relies on every constant name, AIR included, also being a Material constant. A
            // name with no matching Material makes valueOf throw IllegalArgumentException when the
            // item is built.
            return Material.valueOf(this.name());
        }
    }
}
