/*
 * Plays a configured sound at the damaged entity's location when a damage event runs; SoundOption
 * keeps the sound, volume and pitch, reads and writes them, and plays the sound.
 */
package me.galririx.customcreatures.options.damageevent;

import java.util.Map;

import me.galririx.customcreatures.creatureattributes.eventcustomization.SoundOption;
import me.galririx.customcreatures.listeners.damageevent.CustomCreatureDamageEvent;

import org.bukkit.Sound;
import org.bukkit.configuration.serialization.SerializableAs;

@SerializableAs("Damage_Sound_Option")
public class DamageSoundOption extends SoundOption implements DamageOption {
    public DamageSoundOption(Sound sound, double volume, double pitch) {
        super(sound, volume, pitch);
    }

    public static DamageSoundOption deserialize(Map<String, Object> args) {
        // Sound, volume and pitch are read through the superclass helpers in constructor order.
        return new DamageSoundOption(desSound(args), desVolume(args), desPitch(args));
    }

    @Override
    public void execute(CustomCreatureDamageEvent event) {
        // The sound is centred on the event's entity, not on the damager.
        super.execute(event.getEntity().getLocation());
    }
}
