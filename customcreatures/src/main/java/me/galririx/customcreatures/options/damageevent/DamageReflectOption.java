/*
 * Hits back at whatever caused a damage event, dealing it a share of the damage taken. The share
 * and a chance are read from a config map and written back to one. deserialize falls back to zero
 * for a missing or unreadable share, and a zero share makes execute deal zero damage.
 */
package me.galririx.customcreatures.options.damageevent;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Level;

import javax.annotation.Nonnull;

import me.galririx.customcreatures.FileLogger;
import me.galririx.customcreatures.creatureattributes.eventcustomization.ChancedOption;
import me.galririx.customcreatures.listeners.damageevent.CustomCreatureDamageEvent;

import org.bukkit.configuration.serialization.SerializableAs;
import org.bukkit.entity.LivingEntity;

@SerializableAs("Damage_Reflect_Option")
public final class DamageReflectOption extends ChancedOption implements DamageOption{

    /**
     * A multiplier on the incoming damage, not a flat amount: 1 returns the full hit and 0.5
     * returns half.
     */
    private final double reflectedDamage;
    private static final String REFLECTED_STRING = "reflectedDamage";

    public DamageReflectOption(double reflectedDamage, double chance) {
        super(chance);
        this.reflectedDamage = reflectedDamage;
    }

    public static DamageReflectOption deserialize(Map<String, Object> args) {
        double reflectedDamage = 0;
        double chance = deserializeChance(args);
        if(args.containsKey(REFLECTED_STRING)) {
            try {
                // Going through Number accepts both whole and decimal config values, such as 1 or
                // 0.25.
                reflectedDamage = ((Number) args.get(REFLECTED_STRING)).doubleValue();
            }
            catch (Exception e) {
                // Any failure, such as a string value, is logged and leaves the share at 0.
                FileLogger.log(Level.WARNING, "Could not get reflected damage!", e);
            }
        }
        return new DamageReflectOption(reflectedDamage, chance);
    }

    @Override
    public void execute(CustomCreatureDamageEvent event) {
        // Only a living damager can take damage back; for any other damager nothing happens.
        if(!(event.getDamager() instanceof LivingEntity toDamage)) return;
        // For example, a hit of 8 with reflectedDamage 0.5 deals 4 to the damager; damage is
        // called without a source entity.
        double damageToDeal = event.getDamage() * reflectedDamage();
        toDamage.damage(damageToDeal);
    }

    @Nonnull
    @Override
    public Map<String, Object> serialize() {
        LinkedHashMap<String, Object> result = new LinkedHashMap<>();
        result.put(REFLECTED_STRING, reflectedDamage);
        result.put("chance", getChance());
        return result;
    }

    public double reflectedDamage() {
        return reflectedDamage;
    }

    /**
     * Returns the same value as getChance.
     */
    public double chance() {
        return getChance();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) return true;
        if (obj == null || obj.getClass() != this.getClass()) return false;
        var that = (DamageReflectOption) obj;
        // Bit-pattern comparison matches Double.hashCode, which Objects.hash uses, so NaN equals
        // NaN and 0.0 differs from -0.0 in both methods.
        return Double.doubleToLongBits(this.reflectedDamage) == Double.doubleToLongBits(that.reflectedDamage) &&
                Double.doubleToLongBits(this.getChance()) == Double.doubleToLongBits(that.getChance());
    }

    @Override
    public int hashCode() {
        return Objects.hash(reflectedDamage, getChance());
    }

    @Override
    public String toString() {
        return "DamageReflectOption[" +
                "reflectedDamage=" + reflectedDamage + ", " +
                "chance=" + getChance() + ']';
    }

}
