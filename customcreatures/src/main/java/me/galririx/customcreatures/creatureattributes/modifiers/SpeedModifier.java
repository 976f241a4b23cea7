/*
 * Scales an entity's base movement speed by the Modifier multiplier. It parses and applies the
 * same way as DamageModifier, but on a different attribute.
 */
package me.galririx.customcreatures.creatureattributes.modifiers;

import java.util.Objects;
import java.util.logging.Level;

import me.galririx.customcreatures.FileLogger;

import org.bukkit.attribute.Attribute;
import org.bukkit.entity.LivingEntity;

public class SpeedModifier extends Modifier {

    public SpeedModifier() {
        super();
    }

    public SpeedModifier(double multiplier) {
        super(multiplier);
    }

    /**
     * Parse failures are caught inside, so input such as "abc" returns multiplier 1.0 instead of
     * throwing.
     */
    public static SpeedModifier deserialize(String input) throws NumberFormatException {
        double modifier;
        try {
            modifier = Double.parseDouble(input);
        } catch (NumberFormatException ignored) {
            return new SpeedModifier();
        }
        return new SpeedModifier(modifier);
    }

    @Override
    public void apply(LivingEntity entity) {
        try {
            // Base 0.25 at 2.0 becomes 0.5. An entity without a movement speed attribute is left
            // unchanged and a warning is logged.
            Objects.requireNonNull(entity.getAttribute(Attribute.GENERIC_MOVEMENT_SPEED)).setBaseValue(
                    multiplyValue(Objects.requireNonNull(entity.getAttribute(Attribute.GENERIC_MOVEMENT_SPEED)).getBaseValue()));
        } catch (NullPointerException e) {
            new FileLogger(Level.WARNING, "Unable to apply Speed Modifier to the entity!", e).logToFile();
        }


    }
}
