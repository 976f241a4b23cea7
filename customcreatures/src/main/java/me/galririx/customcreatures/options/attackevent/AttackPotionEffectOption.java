/*
 * Gives the event's entity a configured potion effect when an attack event runs.
 * PotionEffectOption keeps the type, duration, amplifier and chance, and reads and writes them.
 */
package me.galririx.customcreatures.options.attackevent;

import java.util.Map;

import javax.annotation.Nonnull;

import me.galririx.customcreatures.creatureattributes.eventcustomization.PotionEffectOption;
import me.galririx.customcreatures.listeners.attackevent.CustomCreatureAttackEvent;

import org.bukkit.configuration.serialization.SerializableAs;
import org.bukkit.entity.LivingEntity;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

@SerializableAs("Attack_Potion_Effect_Option")
public class AttackPotionEffectOption extends PotionEffectOption implements AttackOption {
    public AttackPotionEffectOption(PotionEffectType effect, int duration, int amplifier, double chance) {
        super(effect, duration, amplifier, chance);
    }

    public static AttackPotionEffectOption deserialize(Map<String, Object> args) {
        // The three effect fields come from PotionEffectOption helpers and the chance from
        // ChancedOption's shared helper, in constructor order.
        return new AttackPotionEffectOption(desEffect(args), desDuration(args), desAmplifier(args), deserializeChance(args));
    }

    @Override
    public void execute(CustomCreatureAttackEvent event) {
        // Only living entities can hold potion effects, so the method returns without doing
        // anything for any other entity.
        if(!(event.getEntity() instanceof LivingEntity entity)) return;
        // The effect is added whenever execute runs; duration is counted in ticks and amplifier 0
        // means level I.
        entity.addPotionEffect(new PotionEffect(getEffect(), getDuration(), getAmplifier()));
    }

    @Nonnull
    @Override
    public Map<String, Object> serialize() {
        return super.serialize();
    }
}
