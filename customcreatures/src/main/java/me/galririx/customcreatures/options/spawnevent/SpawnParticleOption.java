/*
 * Particle effect shown where a creature spawns, registered under the alias Spawn_Particle_Option.
 * ParticleOption handles reading, storing and displaying the particle. Both execute overloads only
 * choose the location: the event's spawn location or the entity's current location.
 */
package me.galririx.customcreatures.options.spawnevent;

import java.util.Map;

import javax.annotation.Nonnull;

import me.galririx.customcreatures.creatureattributes.eventcustomization.ParticleOption;

import org.bukkit.Particle;
import org.bukkit.configuration.serialization.SerializableAs;
import org.bukkit.entity.LivingEntity;
import org.bukkit.event.entity.CreatureSpawnEvent;

@SerializableAs("Spawn_Particle_Option")
public class SpawnParticleOption extends ParticleOption implements SpawnOption {

    public SpawnParticleOption(Particle particle, int amount) { super(particle, amount); }

    public static SpawnParticleOption deserialize(Map<String, Object> args) {
        // desParticle and desAmount are inherited helpers that each pull one value out of the same
        // config map.
        return new SpawnParticleOption(desParticle(args), desAmount(args));
    }

    @Override
    public void execute(CreatureSpawnEvent event) {
        super.execute(event.getLocation());
    }

    @Override
    public void execute(LivingEntity entity) {
        super.execute(entity.getLocation());
    }

    @Override
    public @Nonnull Map<String, Object> serialize() {
        return super.serialize();
    }
}
