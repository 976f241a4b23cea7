/*
 * Extends the chance-based option with a potion effect type, a duration and an amplifier. Static
 * helpers read each value from a configuration map, fall back to ABSORPTION, 0 and 0, and log a
 * warning when a present value cannot be used. serialize writes the three values together with the
 * inherited chance under CHANCE_STRING, which is the key deserializeChance reads. Subclasses pass
 * the helper results and deserializeChance into the protected constructor.
 */
package me.galririx.customcreatures.creatureattributes.eventcustomization;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Level;

import javax.annotation.Nonnull;

import me.galririx.customcreatures.FileLogger;

import org.bukkit.potion.PotionEffectType;

public abstract class PotionEffectOption extends ChancedOption {
    private final PotionEffectType effect;
    private final static String EFFECT_STRING = "effect";
    private final int duration;
    private final static String DURATION_STRING = "duration";
    private final int amplifier;
    private final static String AMPLIFIER_STRING = "amplifier";
    protected PotionEffectOption(PotionEffectType effect, int duration, int amplifier,double chance){
        super(chance);
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
    }

    /**
     * The effect is looked up by name through getByName. An unknown name returns null, which is
     * logged while the effect stays ABSORPTION.
     */
    protected static PotionEffectType desEffect(Map<String, Object> args){
        PotionEffectType effect = PotionEffectType.ABSORPTION;
        if(args.containsKey(EFFECT_STRING)){
            PotionEffectType byName = PotionEffectType.getByName(args.get(EFFECT_STRING).toString());
            if (byName != null){
                effect = byName;
            } else {
                FileLogger.log(Level.WARNING, "Could not find Effect type: " + args.get(EFFECT_STRING).toString());
            }
        }
        return effect;
    }

    protected static int desDuration(Map<String, Object> args){
        int duration = 0;
        if (args.containsKey(DURATION_STRING)){
            try {
                // Only an Integer unboxes here. A value such as 100.0 or a string throws, the
                // warning shows the raw value, and the duration stays 0.
                duration = (int) args.get(DURATION_STRING);
            } catch (Exception e) {
                FileLogger.log(Level.WARNING, "Could not get Effect duration: " + args.get(DURATION_STRING));
            }
        }
        return duration;
    }

    protected static int desAmplifier(Map<String, Object> args){
        int amplifier = 0;
        if (args.containsKey(AMPLIFIER_STRING)){
            try {
                // This follows the same rule as the duration: only an Integer is accepted, and
                // anything else logs and leaves 0.
                amplifier = (int) args.get(AMPLIFIER_STRING);
            } catch (Exception e) {
                FileLogger.log(Level.WARNING, "Could not get Effect amplifier: " + args.get(AMPLIFIER_STRING));
            }
        }
        return amplifier;
    }

    public PotionEffectType getEffect() {
        return effect;
    }

    public int getDuration() {
        return duration;
    }

    public int getAmplifier() {
        return amplifier;
    }

    @Nonnull
    protected Map<String, Object> serialize() {
        LinkedHashMap<String, Object> result = new LinkedHashMap<>();
        // getName is written because desEffect reads it back through getByName.
        result.put(EFFECT_STRING, getEffect().getName());
        result.put(DURATION_STRING, getDuration());
        result.put(AMPLIFIER_STRING, getAmplifier());
        // Only this base class adds the chance to its map; ParticleOption and SoundOption do not
        // extend ChancedOption.
        result.put(CHANCE_STRING, getChance());
        return result;
    }
}
