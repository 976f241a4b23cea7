package me.galririx.customcreatures.creatureattributes.armor;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import me.galririx.customcreatures.FileLogger;

import org.bukkit.configuration.serialization.ConfigurationSerializable;
import org.bukkit.configuration.serialization.SerializableAs;
import org.bukkit.inventory.ItemStack;

/**
 * The abstract class used as a basis for the {@link Boots}, {@link Leggings}, {@link Chestplate}, {@link Helmet}
 * classes.
 * Also provides a basic method of enchanting an Itemstack.
 */
@SerializableAs("Armor_Piece")
public abstract class ArmorPiece implements ConfigurationSerializable {

    /**
     * Key to obtain the Material value from the config
     */
    protected static final String MATERIAL_KEY = "material";
    /**
     * Drop chance of the piece
     */
    private final double dropChance;
    /**
     * List of enchantments applied to the piece
     */
    private final List<ArmorEnchantment> enchantments;

    /**
     * Constructor that takes in 2 value to build the piece.
     * @param dropChance drop chance between 0.0 and 1.0
     * @param enchantments the enchantments to be applied to the ItemStack
     */
    protected ArmorPiece(double dropChance, List<ArmorEnchantment> enchantments) {
        // The list is kept by reference and returned as-is by getEnchantments.
        this.dropChance = dropChance;
        this.enchantments = enchantments;
    }

    /**
     * A missing "dropChance" gives 0.0. Any number works: 0.5, or a bare 1 that loads as an Integer.
     */
    protected static double deserializeChance(Map<String, Object> args) {
        if (args.containsKey("dropChance")) {
            return ((Number) args.get("dropChance")).doubleValue();
        }
        return 0.0;
    }

    /**
     * At runtime only the outer ArrayList cast is checked; element types are not verified here. A
     * failed cast is logged, and it returns an empty list, as a missing key does. Enchantments whose
     * name was not found are left out.
     */
    @SuppressWarnings("unchecked")
    protected static ArrayList<ArmorEnchantment> deserializeEnchants(Map<String, Object> args) {
        if (args.containsKey("enchantments")) {
            try {
                ArrayList<ArmorEnchantment> enchantments = (ArrayList<ArmorEnchantment>) args.get("enchantments");
                enchantments.removeIf(enchantment -> enchantment.enchantment() == null);
                return enchantments;
            } catch (ClassCastException e) {
                new FileLogger(Level.WARNING,"Could not deserialize enchantments! Please " +
                        "check the example config section or ask the Author to help.",e).logToFile();
            }
        }
        return new ArrayList<>();
    }

    /**
     * Returns the drop chance of this piece.
     * Should be used to set the drop chance on a mobs equipment instance.
     * @return the drop chance of this piece.
     */
    public double getDropChance() {
        return dropChance;
    }

    /**
     * Returns the List of the enchantments of this piece.
     * @return the List of the enchantments of this piece.
     */
    public List<ArmorEnchantment> getEnchantments() {
        return enchantments;
    }

    /**
     * Enchants an ItemStack that is supposed to be a piece of armor with the enchantments
     * of this piece.
     * Method is meant for subclasses
     * @param itemStack Itemstack to be enchanted
     */
    public void enchantPiece(ItemStack itemStack) {
        // Applies every enchantment in list order through the unsafe add, so level limits are not
        // enforced.
        for (var enchant : enchantments) {
            itemStack.addUnsafeEnchantment(enchant.enchantment(), enchant.level());
        }
    }

    /**
     * Abstract method that needs to be overridden on creating a class.
     * Used to get an ItemStack of a piece with specified type of the armor piece.
     * @return depending on Implementation fon the specific piece it returns an {@link ItemStack} of the valid type.
     */
    abstract ItemStack toItemStack();

}
