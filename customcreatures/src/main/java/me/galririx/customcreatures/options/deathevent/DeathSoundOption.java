package me.galririx.customcreatures.options.deathevent;

import java.util.Map;

import me.galririx.customcreatures.creatureattributes.eventcustomization.SoundOption;

import org.bukkit.Sound;
import org.bukkit.configuration.serialization.SerializableAs;
import org.bukkit.event.entity.EntityDeathEvent;

/**
 * Sound Option that plays the sound where the creature died.
 */
@SerializableAs("Death_Sound_Option")
public class DeathSoundOption extends SoundOption implements DeathOption {

    /**
     * Constructor for a new SoundOption that will play the specified sound at the Creature.
     * @param sound the sound that will play
     * @param volume the volume of the sound
     * @param pitch the pitch of the sound
     */
    public DeathSoundOption(Sound sound, double volume, double pitch) {
        // Volume and pitch are passed to SoundOption unchanged.
        super(sound, volume, pitch);
    }

    // Yaml stuff
    /**
     * {@inheritDoc}
     * This Static Deserializer returns a DeathSoundOption, using {@link SoundOption}'s deserializers
     * @param args Required by SerializableAs (contains the Programmed Yaml)
     * @return a newly created DeathSoundOption
     */
    @SuppressWarnings("unused")
    public static DeathSoundOption deserialize(Map<String, Object> args) {
        // Volume and pitch are both doubles, so swapping them would still compile. Keep the order
        // sound, volume, pitch.
        return new DeathSoundOption(desSound(args), desVolume(args), desPitch(args));
    }

    /**
     * Executes the SoundOption, playing the sound at the creature
     * @param event contains the creature that should play the sound
     */
    @Override
    public void execute(EntityDeathEvent event) {
        // The sound plays where the entity died, taken from its location when the death event
        // fires.
        super.execute(event.getEntity().getLocation());
    }
}
