/*
 * Gives the damaged entity a configured potion effect when a damage event runs and a roll against
 * the stored chance succeeds. PotionEffectOption keeps the type, duration, amplifier and chance,
 * and reads and writes them.
 */
package me.galririx.customcreatures.options.damageevent;

import java.util.Map;

import javax.annotation.Nonnull;

import me.galririx.customcreatures.GeneralUtility;
import me.galririx.customcreatures.creatureattributes.eventcustomization.PotionEffectOption;
import me.galririx.customcreatures.listeners.damageevent.CustomCreatureDamageEvent;

import org.bukkit.configuration.serialization.SerializableAs;
import org.bukkit.entity.LivingEntity;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

@SerializableAs("Damage_Potion_Effect_Option")
public class DamagePotionEffectOption extends PotionEffectOption implements DamageOption {
    public DamagePotionEffectOption(PotionEffectType effect, int duration, int amplifier, double chance) {
        super(effect, duration, amplifier, chance);
    }

    public static DamagePotionEffectOption deserialize(Map<String, Object> args) {
        // The three effect fields come from PotionEffectOption helpers and the chance from
        // ChancedOption's shared helper, in constructor order.
        return new DamagePotionEffectOption(desEffect(args), desDuration(args), desAmplifier(args), deserializeChance(args));
    }

    @Override
    public void execute(CustomCreatureDamageEvent event) {
        // Entities that are not living cannot hold effects, so the method returns before rolling.
        if(!(event.getEntity() instanceof LivingEntity entity)) return;
        // The chance is rolled on each call; duration is in ticks and amplifier 0 means level I.
        if (GeneralUtility.roll(getChance()))
            entity.addPotionEffect(new PotionEffect(getEffect(), getDuration(), getAmplifier()));
    }

    @Nonnull
    @Override
    public Map<String, Object> serialize() {
        return super.serialize();
    }
}
