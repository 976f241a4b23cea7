/*
 * Sound played where a creature spawns, registered under Spawn_Sound_Option. SoundOption handles
 * playback and supplies the desSound, desVolume and desPitch readers used by deserialize. Both
 * execute overloads only pick a location.
 */
package me.galririx.customcreatures.options.spawnevent;

import java.util.Map;

import me.galririx.customcreatures.creatureattributes.eventcustomization.SoundOption;

import org.bukkit.Sound;
import org.bukkit.configuration.serialization.SerializableAs;
import org.bukkit.entity.LivingEntity;
import org.bukkit.event.entity.CreatureSpawnEvent;

@SerializableAs("Spawn_Sound_Option")
public class SpawnSoundOption extends SoundOption implements SpawnOption {
    public SpawnSoundOption(Sound sound, double volume, double pitch) { super(sound, volume, pitch); }

    public static SpawnSoundOption deserialize(Map<String, Object> args) {
        return new SpawnSoundOption(desSound(args), desVolume(args), desPitch(args));
    }

    @Override
    public void execute(CreatureSpawnEvent event) {
        // Plays at the location carried by the event rather than asking the entity for its
        // position.
        super.execute(event.getLocation());
    }

    @Override
    public void execute(LivingEntity entity) {
        super.execute(entity.getLocation());
    }
}
