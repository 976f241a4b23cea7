/*
 * Base for attribute modifiers. It keeps one multiplier, 1.0 by default, which subclasses apply to
 * an entity attribute and save as its decimal string.
 */
package me.galririx.customcreatures.creatureattributes.modifiers;

import java.io.Serializable;

import me.galririx.customcreatures.creatureattributes.ApplicableAttribute;

public abstract class Modifier implements Serializable, ApplicableAttribute {

    private double multiplier = 1.0;


    public Modifier() {
    }

    public Modifier(double multiplier) {
        this();
        // A negative value is ignored and 1.0 is kept, so -2 gives 1.0, while zero is accepted.
        if (multiplier >= 0.0)
            this.multiplier = multiplier;
    }

    public double getMultiplier() {
        return multiplier;
    }

    protected void setMultiplier(double multiplier) {
        this.multiplier = multiplier;
    }

    public double multiplyValue(double valueToEdit) {
        return multiplier * valueToEdit;
    }

    //Remember to implement deserialize() as well!
    public String serialize() {
        return String.valueOf(this.multiplier);
    }

}
