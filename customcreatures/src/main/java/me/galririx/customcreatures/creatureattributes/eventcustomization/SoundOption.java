/*
 * Base class for options that play a sound at a location. It holds a sound with a volume and a
 * pitch. Static helpers read each value from a configuration map and fall back to
 * BLOCK_BEEHIVE_DRIP, 1.0 and 1.0 when a value is missing or unreadable. serialize writes the same
 * keys back, and execute plays the sound in the location's world.
 */
package me.galririx.customcreatures.creatureattributes.eventcustomization;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Level;

import javax.annotation.Nonnull;

import me.galririx.customcreatures.FileLogger;

import org.bukkit.Location;
import org.bukkit.Sound;

public abstract class SoundOption {


    private final Sound sound;
    private final double volume;
    private final double pitch;
    protected static final String SOUND_STRING = "sound";
    protected static final String VOLUME_STRING = "volume";
    protected static final String PITCH_STRING = "pitch";


    public SoundOption(Sound sound, double volume, double pitch){
        this.sound = sound;
        this.volume = volume;
        this.pitch = pitch;
    }


    /**
     * valueOf needs the exact Sound constant name; an unknown name is logged, and the default
     * sound is kept.
     */
    protected static Sound desSound(Map<String, Object> args){
        Sound sound = Sound.BLOCK_BEEHIVE_DRIP;
        if (args.containsKey(SOUND_STRING)){
            try {
                sound = Sound.valueOf(args.get(SOUND_STRING).toString());
            } catch (IllegalArgumentException e) {
                FileLogger.log(Level.WARNING, "Could not get Sound!", e);
            }
        }
        return sound;
    }

    protected static double desVolume(Map<String, Object> args){
        double volume = 1.0D;
        if (args.containsKey(VOLUME_STRING)){
            try {
                // The cast accepts only a Double. A whole number such as 2 loads as an Integer,
                // throws ClassCastException, and leaves the volume at 1.0, so configs must write
                // 2.0.
                volume = (Double) args.get(VOLUME_STRING);
            } catch (Exception e) {
                FileLogger.log(Level.WARNING, "Could not get volume!", e);
            }
        }
        return volume;
    }


    protected static double desPitch(Map<String, Object> args){
        double pitch = 1.0D;
        if (args.containsKey(PITCH_STRING)){
            try {
                // This follows the same rule as volume: only a Double is read, and anything else
                // logs and keeps 1.0.
                pitch = (Double) args.get(PITCH_STRING);
            } catch (Exception e) {
                FileLogger.log(Level.WARNING, "Could not get pitch!", e);
            }
        }
        return pitch;
    }

    public Sound getSound() {
        return sound;
    }

    public double getVolume() {
        return volume;
    }

    public double getPitch() {
        return pitch;
    }


    public void execute(Location loc){
        try{
            // Volume and pitch are narrowed to float for playSound. A missing world throws
            // NullPointerException, which is logged, and no sound is played.
            Objects.requireNonNull(loc.getWorld()).playSound(loc, sound,(float)volume, (float)pitch);
        } catch (NullPointerException e) {
            new FileLogger(Level.WARNING, "An error occurred while executing the SpawnSoundOption for a Custom mob spawn.", e).logToFile();
        }
    }

    @Nonnull
    public Map<String, Object> serialize() {
        LinkedHashMap<String, Object> result = new LinkedHashMap<>();
        // The sound is written by name, and volume and pitch as doubles, so desSound, desVolume
        // and desPitch read them back without hitting their fallbacks.
        result.put(SOUND_STRING, sound.name());
        result.put(VOLUME_STRING, volume);
        result.put(PITCH_STRING, pitch);
        return result;
    }
}
