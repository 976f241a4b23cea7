package me.galririx.customcreatures.options.deathevent;

import java.util.Map;

import javax.annotation.Nonnull;

import me.galririx.customcreatures.creatureattributes.eventcustomization.ParticleOption;

import org.bukkit.Particle;
import org.bukkit.configuration.serialization.SerializableAs;
import org.bukkit.event.entity.EntityDeathEvent;

/**
 * Spawns a Particle effect on the DeathLocation.
 */
@SerializableAs("Death_Particle_Option")
public class DeathParticleOption extends ParticleOption implements DeathOption {

    /**
     * Constructor for a new DeathParticleOption.
     * @param particle the particle
     * @param amount the particle amount
     */
    public DeathParticleOption(Particle particle, int amount) {
        // Both values are passed to ParticleOption unchanged.
        super(particle,amount);
    }

    // static deserializer

    /**
     * {@inheritDoc}
     * This Static Deserializer returns a DeathParticleOption, using {@link ParticleOption}'s deserializers
     * @param args Required by SerializableAs (contains the Programmed Yaml)
     * @return a newly created DeathParticleOption
     */
    @SuppressWarnings("unused")
    public static DeathParticleOption deserialize(Map<String, Object> args) {
        // The argument order must match the constructor: particle first, then amount.
        return new DeathParticleOption(desParticle(args),desAmount(args));
    }

    /**
     * Executes the particle effect spawn on the deathLocation.
     * @param event the event that happened
     */
    @Override
    public void execute(EntityDeathEvent event) {
        // The particles spawn at the dying entity's location at the moment the death event fires.
        super.execute(event.getEntity().getLocation());
    }

    /**
     * {@inheritDoc}
     * This Serializer returns a Map representation of the object
     * @return a String-Object map of the object's attributes and values
     */
    @Override
    @Nonnull
    public Map<String, Object> serialize() {
        // The map is ParticleOption's own. The SerializableAs alias is what identifies this class
        // when the option is loaded.
        return super.serialize();
    }
}
