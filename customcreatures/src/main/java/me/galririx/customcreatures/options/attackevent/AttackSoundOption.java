/*
 * Plays a configured sound when an attack event runs; SoundOption keeps the sound, volume and
 * pitch, reads and writes them, and plays the sound.
 */
package me.galririx.customcreatures.options.attackevent;

import java.util.Map;

import javax.annotation.Nonnull;

import me.galririx.customcreatures.creatureattributes.eventcustomization.SoundOption;
import me.galririx.customcreatures.listeners.attackevent.CustomCreatureAttackEvent;

import org.bukkit.Sound;
import org.bukkit.configuration.serialization.SerializableAs;

@SerializableAs("Attack_Sound_Option")
public class AttackSoundOption extends SoundOption implements AttackOption {
    public AttackSoundOption(Sound sound, double volume, double pitch) {
        super(sound, volume, pitch);
    }

    /**
     * Sound, volume and pitch are read through the superclass helpers in constructor order.
     */
    public static AttackSoundOption deserialize(Map<String, Object> args) {
        return new AttackSoundOption(desSound(args), desVolume(args), desPitch(args));
    }

    @Nonnull
    @Override
    public Map<String, Object> serialize() {
        return super.serialize();
    }

    @Override
    public void execute(CustomCreatureAttackEvent event) {
        // The sound is placed at the damager's location, while the attack particle option uses the
        // event's entity.
        super.execute(event.getDamager().getLocation());
    }
}
