package me.galririx.customcreatures.creatureattributes.armor;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Level;

import javax.annotation.Nonnull;

import me.galririx.customcreatures.FileLogger;
import me.galririx.customcreatures.WritesLogFile;

import org.bukkit.configuration.serialization.ConfigurationSerializable;
import org.bukkit.configuration.serialization.SerializableAs;
import org.bukkit.entity.LivingEntity;
import org.bukkit.inventory.ItemStack;

/**
 * Simple class that combines a specific set of {@link ArmorPiece} into one wrapper-class,
 * that can be easily respresented by the YAML config.
 * Also provides a easy method to equip a {@link LivingEntity} with the specified armor.
 */
@SerializableAs("Set_Of_Armor")
public class ArmorSet implements ConfigurationSerializable {

    /**
     * Helmet piece of the set
     */
    private final Helmet helmet;
    /**
     * Chestplate piece of the set
     */
    private final Chestplate chestplate;
    /**
     * Leggings piece of the set
     */
    private final Leggings leggings;
    /**
     * Boots piece of the set
     */
    private final Boots boots;

    /**
     * Key to obtain the helmet value from the config
     */
    private static final String HELMET_KEY = "helmet";
    /**
     * Key to obtain the chestplate value from the config
     */
    private static final String CHESTPLATE_KEY = "chestplate";

    /**
     * Key to obtain the leggings value from the config
     */
    private static final String LEGGINGS_KEY = "leggings";

    /**
     * Key to obtain the boots value from the config
     */
    private static final String BOOTS_KEY = "boots";

    /**
     * Takes four args of type {@link ArmorPiece} to construct the armor set.
     * @param helmet the helmet of the set
     * @param chestplate the chestplate of the set
     * @param leggings the leggings of the set
     * @param boots the boots of the set
     */
    public ArmorSet(Helmet helmet, Chestplate chestplate, Leggings leggings, Boots boots) {
        // Every piece must be non-null: equipArmor and toArmorArray dereference all four.
        this.helmet = helmet;
        this.chestplate = chestplate;
        this.leggings = leggings;
        this.boots = boots;
    }

    /**
     * Builds an instance of a ArmorSet from a map of all the pieces of armor.
     * @param args the arguments either from a config or constructed programmatically
     * @return a new instance of a ArmorSet
     */
    @SuppressWarnings({"ConstantConditions"})
    public static ArmorSet deserialize(Map<String, Object> args) {
        // Absent slots default to empty AIR pieces with drop chance 0, so a partial config still
        // yields four pieces.
        Helmet helmet = new Helmet(Helmet.HelmetTypes.AIR,0,new ArrayList<>());
        Chestplate chestplate = new Chestplate(Chestplate.ChestplateTypes.AIR,0, new ArrayList<>());
        Leggings leggings = new Leggings(Leggings.LeggingsTypes.AIR, 0, new ArrayList<>());
        Boots boots = new Boots(Boots.BootTypes.AIR, 0, new ArrayList<>());
        if (args.containsKey(HELMET_KEY)) {
            // Each value must already be a deserialized piece object (here a Helmet), not a raw
            // map, or the cast throws ClassCastException.
            helmet = (Helmet) args.get(HELMET_KEY);
        }
        if (args.containsKey(CHESTPLATE_KEY)) {
            chestplate = (Chestplate) args.get(CHESTPLATE_KEY);
        }
        if (args.containsKey(LEGGINGS_KEY)) {
            leggings = (Leggings) args.get(LEGGINGS_KEY);
        }
        if (args.containsKey(BOOTS_KEY)) {
            boots = (Boots) args.get(BOOTS_KEY);
        }
        return new ArmorSet(helmet,chestplate,leggings,boots);
    }

    /**
     * Takes in a {@link LivingEntity} to equip with armor defined in the ArmorSet.
     * @param entity entity to equip with armor
     */
    @WritesLogFile(reasonOfLogging = "If the Equipment of the entity was null")
    public void equipArmor (LivingEntity entity) {
        // An entity without equipment is logged and left unchanged.
        if(entity.getEquipment() == null) {
            new FileLogger(Level.WARNING,"Could not equip armor on Entity:" +
                    entity.getType()).logToFile();
            return;
        }
        // Contents are set first and drop chances afterwards, slot by slot. Drop chances are
        // floats in the Bukkit API, hence the casts. A chance of 0 means the piece is never
        // dropped.
        entity.getEquipment().setArmorContents(toArmorArray());

        entity.getEquipment().setBootsDropChance((float) boots.getDropChance());

        entity.getEquipment().setLeggingsDropChance((float) leggings.getDropChance());

        entity.getEquipment().setChestplateDropChance((float) chestplate.getDropChance());

        entity.getEquipment().setHelmetDropChance((float) helmet.getDropChance());
    }

    /**
     * Simple method to wrap all 4 pieces into an array and return it
     * @return An array of all 4 pieces
     */
    private ItemStack[] toArmorArray() {
        // Order must be feet first and head last, the order setArmorContents expects.
        return new ItemStack[]{boots.toItemStack(),leggings.toItemStack(),chestplate.toItemStack(),helmet.toItemStack()};
    }

    @Override
    public @Nonnull Map<String, Object> serialize() {
        LinkedHashMap<String,Object> result = new LinkedHashMap<>();
        // The piece objects are stored themselves, so each one is written through its own
        // serialize under its alias. The keys match those read by deserialize.
        result.put(HELMET_KEY, helmet);
        result.put(CHESTPLATE_KEY, chestplate);
        result.put(LEGGINGS_KEY, leggings);
        result.put(BOOTS_KEY, boots);
        return result;
    }
}
