/*
 * Base class for options that spawn a particle at a location. It holds a particle type and an
 * amount. Static helpers read these from a configuration map and fall back to defaults, serialize
 * writes them back, and execute spawns the particle in the location's world. The key constants are
 * protected so subclasses use the same names.
 */
package me.galririx.customcreatures.creatureattributes.eventcustomization;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Level;

import me.galririx.customcreatures.FileLogger;

import org.bukkit.Location;
import org.bukkit.Particle;

public abstract class ParticleOption {
    private final Particle particle;
    private final int amount;

    protected static final String PARTICLE_STRING = "particle";
    protected static final String AMOUNT_STRING = "amount";

    public ParticleOption(Particle particle, int amount){
        this.particle = particle;
        this.amount = amount;
    }

    /**
     * Falls back to ASH when the key is missing or the text names no Particle constant. valueOf
     * needs the exact constant name, so "flame" fails where "FLAME" succeeds.
     */
    protected static Particle desParticle(Map<String, Object> args){
        Particle particle = Particle.ASH;
        if (args.containsKey(PARTICLE_STRING)){
            try {
                particle = Particle.valueOf(args.get(PARTICLE_STRING).toString());
            } catch (IllegalArgumentException e) {
                FileLogger.log(Level.WARNING, "Could not deserialize Particle type", e);
            }
        }
        return particle;
    }

    public static int desAmount(Map<String, Object> args){
        int amount = 0;
        if (args.containsKey(AMOUNT_STRING)){
            try {
                // The cast from Object unboxes only an Integer. A value read as 5.0 throws
                // ClassCastException, which is logged, and the amount stays 0.
                amount = (int) args.get(AMOUNT_STRING);
            } catch (Exception e) {
                FileLogger.log(Level.WARNING, "Could not deserialize Particle amount", e);
            }
        }
        return amount;
    }


    public Particle getParticle() {
        return particle;
    }

    public int getAmount() {
        return amount;
    }


    protected Map<String, Object> serialize(){
        LinkedHashMap<String, Object> result = new LinkedHashMap<>();
        // The enum name is written so that desParticle's valueOf can read it back unchanged.
        result.put(PARTICLE_STRING, getParticle().name());
        result.put(AMOUNT_STRING, getAmount());
        return result;
    }


    public void execute(Location loc){
        try{
            // A location without a world makes requireNonNull throw NullPointerException. The
            // catch logs it, and no particle is spawned.
            Objects.requireNonNull(loc.getWorld())
                    .spawnParticle(getParticle(), loc, getAmount());
        } catch (NullPointerException e) {
            new FileLogger(Level.WARNING, "An error occurred while spawning a particle. ", e).logToFile();
        }
    }
}
