/*
 * Drops a stack of one material, with a random size, at the event's entity location when a damage
 * event runs. deserialize reads the material and amount bounds from a config map and falls back to
 * air and zero for any key that is missing or unreadable. serialize writes the same keys back.
 * ChancedOption holds the chance; equals, hashCode and toString cover all four values.
 */
package me.galririx.customcreatures.options.damageevent;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ThreadLocalRandom;
import java.util.logging.Level;

import javax.annotation.Nonnull;

import me.galririx.customcreatures.FileLogger;
import me.galririx.customcreatures.creatureattributes.eventcustomization.ChancedOption;
import me.galririx.customcreatures.listeners.damageevent.CustomCreatureDamageEvent;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.configuration.serialization.SerializableAs;
import org.bukkit.inventory.ItemStack;

@SerializableAs("Damage_Item_Drop_Option")
public final class DamageItemDropOption extends ChancedOption implements DamageOption {
    /**
     * The item type dropped; AIR when the config names none or names an unknown one.
     */
    private final Material material;
    private static final String MATERIAL_STRING = "material";
    /**
     * Inclusive lower bound of the stack size; at or below zero, a roll can drop nothing.
     */
    private final int minAmount;
    private static final String MIN_STRING = "minAmount";
    private final int maxAmount;
    private static final String MAX_STRING = "maxAmount";

    public DamageItemDropOption(Material material, int minAmount, int maxAmount, double chance) {
        super(chance);
        this.material = material;
        this.minAmount = minAmount;
        this.maxAmount = maxAmount;
    }

    @Override
    public void execute(CustomCreatureDamageEvent event) {
        // The upper bound of nextInt is exclusive, hence the +1: min 1 and max 3 yield 1, 2 or 3.
        // A maxAmount below minAmount, such as a missing one, yields minAmount.
        int actualAmount = ThreadLocalRandom.current().nextInt(minAmount(), Math.max(minAmount(), maxAmount()) + 1);
        // A roll of zero or less drops nothing. The defaults 0 and 0 always give 0, and min -2
        // with max 1 drops a single item only when 1 comes up.
        if (actualAmount <= 0)
            return;

        Location toDropAt = event.getEntity().getLocation();
        // dropItem places the stack exactly at that location, without the random offset that
        // dropItemNaturally adds.
        event.getEntity().getWorld().dropItem(toDropAt, new ItemStack(material, actualAmount));
    }

    @Nonnull
    @Override
    public Map<String, Object> serialize() {
        LinkedHashMap<String, Object> result = new LinkedHashMap<>();
        // Saved by enum name, which deserialize reads back after upper-casing it for valueOf.
        result.put(MATERIAL_STRING, material.name());
        result.put(MIN_STRING, minAmount);
        result.put(MAX_STRING, maxAmount);
        result.put("chance", getChance());
        return result;
    }

    /**
     * Each key is optional and read on its own; a failure is logged and leaves only that value at
     * its default, so one bad entry keeps the others.
     */
    public static DamageItemDropOption deserialize(Map<String, Object> args) {
        Material mat = Material.AIR;
        int minAmount = 0;
        int maxAmount = 0;
        double chance = deserializeChance(args);
        if (args.containsKey(MATERIAL_STRING)) {
            try {
                // Upper-casing accepts names such as diamond; an unknown name or a non-string
                // value throws, is logged, and leaves AIR.
                mat = Material.valueOf(((String) args.get(MATERIAL_STRING)).toUpperCase());
            }
            catch (Exception e) {
                FileLogger.log(Level.WARNING, "Could not get Material to drop on damage!", e);
            }
        }
        if (args.containsKey(MIN_STRING)) {
            try {
                // The cast needs an Integer in the map; a value like 2.5 throws ClassCastException
                // and keeps 0.
                minAmount = (int) args.get(MIN_STRING);
            }
            catch (Exception e) {
                FileLogger.log(Level.WARNING, "Could not get minimum amount to drop on damage!", e);
            }
        }
        if (args.containsKey(MAX_STRING)) {
            try {
                maxAmount = (int) args.get(MAX_STRING);
            }
            catch (Exception e) {
                FileLogger.log(Level.WARNING, "Could not get maximum amount to drop on damage!", e);
            }
        }
        return new DamageItemDropOption(mat, minAmount, maxAmount, chance);
    }

    public Material material() {
        return material;
    }

    public int minAmount() {
        return minAmount;
    }

    public int maxAmount() {
        return maxAmount;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) return true;
        if (obj == null || obj.getClass() != this.getClass()) return false;
        var that = (DamageItemDropOption) obj;
        // Chance is compared by bit pattern, matching how Double hashes inside Objects.hash, so
        // equal objects get equal hash codes.
        return Objects.equals(this.material, that.material) &&
                this.minAmount == that.minAmount &&
                this.maxAmount == that.maxAmount &&
                Double.doubleToLongBits(this.getChance()) == Double.doubleToLongBits(that.getChance());
    }

    @Override
    public int hashCode() {
        return Objects.hash(material, minAmount, maxAmount, getChance());
    }

    @Override
    public String toString() {
        return "DamageItemDropOption[" +
                "material=" + material + ", " +
                "minAmount=" + minAmount + ", " +
                "maxAmount=" + maxAmount + ", " +
                "chance=" + getChance() + ']';
    }
}
