/*
 * Plays a configured particle effect at the damaged entity's location when a damage event runs.
 * ParticleOption keeps the particle and amount, reads and writes them, and shows the effect
 * itself.
 */
package me.galririx.customcreatures.options.damageevent;

import java.util.Map;

import javax.annotation.Nonnull;

import me.galririx.customcreatures.creatureattributes.eventcustomization.ParticleOption;
import me.galririx.customcreatures.listeners.damageevent.CustomCreatureDamageEvent;

import org.bukkit.Particle;
import org.bukkit.configuration.serialization.SerializableAs;

@SerializableAs("Damage_Particle_Option")
public class DamageParticleOption extends ParticleOption implements DamageOption {
    public DamageParticleOption(Particle particle, int amount) {
        super(particle, amount);
    }

    /**
     * Bukkit's configuration serialization calls this static method with the saved map; particle
     * and amount are read through the superclass helpers in constructor order.
     */
    public static DamageParticleOption deserialize(Map<String, Object> args) {
        return new DamageParticleOption(desParticle(args), desAmount(args));
    }

    @Nonnull
    @Override
    public Map<String, Object> serialize() {
        return super.serialize();
    }

    @Override
    public void execute(CustomCreatureDamageEvent event) {
        // The effect is centred on the event's entity at the moment execute runs.
        super.execute(event.getEntity().getLocation());
    }
}
