/*
 * Plays a configured particle effect at the location of the event's entity when an attack event
 * runs. ParticleOption keeps the particle and amount, reads and writes them, and shows the effect
 * itself.
 */
package me.galririx.customcreatures.options.attackevent;

import java.util.Map;

import javax.annotation.Nonnull;

import me.galririx.customcreatures.creatureattributes.eventcustomization.ParticleOption;
import me.galririx.customcreatures.listeners.attackevent.CustomCreatureAttackEvent;

import org.bukkit.Particle;
import org.bukkit.configuration.serialization.SerializableAs;

@SerializableAs("Attack_Particle_Option")
public class AttackParticleOption extends ParticleOption implements AttackOption {
    public AttackParticleOption(Particle particle, int amount) {
        super(particle, amount);
    }

    /**
     * Bukkit's configuration serialization calls this static method with the saved map; particle
     * and amount are read through the superclass helpers in constructor order.
     */
    public static AttackParticleOption deserialize(Map<String, Object> args) {
        return new AttackParticleOption(desParticle(args), desAmount(args));
    }

    @Nonnull
    @Override
    public Map<String, Object> serialize() {
        return super.serialize();
    }

    @Override
    public void execute(CustomCreatureAttackEvent event) {
        // The particles are placed at getEntity, not at getDamager as in the attack sound option.
        super.execute(event.getEntity().getLocation());
    }
}
