/*
 * Scales an entity's base attack damage by the multiplier kept in Modifier. The multiplier is read
 * from a string and falls back to 1.0 when that string is not a number.
 */
package me.galririx.customcreatures.creatureattributes.modifiers;

import java.util.Objects;
import java.util.logging.Level;

import me.galririx.customcreatures.FileLogger;

import org.bukkit.attribute.Attribute;
import org.bukkit.entity.LivingEntity;

public class DamageModifier extends Modifier {

    public DamageModifier() {
        super();
    }

    public DamageModifier(double multiplier) {
        super(multiplier);
    }

    public static DamageModifier deserialize(String multiplier) {
        double modifier;
        try {
            modifier = Double.parseDouble(multiplier);
        } catch (NumberFormatException ignored) {
            // Text such as "fast" gives the default multiplier 1.0, which leaves the damage
            // unchanged.
            return new DamageModifier();
        }
        return new DamageModifier(modifier);
    }
    @Override
    public void apply(LivingEntity entity) {
        try {
            // Writes back the base value times the multiplier, so base 4.0 at 1.5 becomes 6.0. If
            // the entity has no such attribute, the exception from requireNonNull is caught and
            // logged.
            Objects.requireNonNull(entity.getAttribute(Attribute.GENERIC_ATTACK_DAMAGE)).setBaseValue(
                    multiplyValue(Objects.requireNonNull(entity.getAttribute(Attribute.GENERIC_ATTACK_DAMAGE)).getBaseValue()));
        } catch (NullPointerException e) {
            new FileLogger(Level.WARNING, "Unable to apply Damage Modifier to the entity!", e).logToFile();
        }
    }
}
