/*
 * Strikes lightning at the event's entity when an attack event runs; its only setting is the
 * chance inherited from ChancedOption.
 */
package me.galririx.customcreatures.options.attackevent;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nonnull;

import me.galririx.customcreatures.creatureattributes.eventcustomization.ChancedOption;
import me.galririx.customcreatures.listeners.attackevent.CustomCreatureAttackEvent;

import org.bukkit.World;
import org.bukkit.configuration.serialization.SerializableAs;

@SerializableAs("Attack_Lightning_Option")
public class AttackStrikeLightningOption extends ChancedOption implements AttackOption {
    public AttackStrikeLightningOption(double chance) {
        super(chance);
    }

    @Override
    public void execute(CustomCreatureAttackEvent event) {
        // strikeLightning is a World method, so the world is taken from the same entity whose
        // location is struck.
        World eventWorld = event.getEntity().getWorld();
        // Bukkit's strikeLightning makes a real bolt that can damage and set fire, unlike
        // strikeLightningEffect.
        eventWorld.strikeLightning(event.getEntity().getLocation());
    }

    @Nonnull
    @Override
    public Map<String, Object> serialize() {
        LinkedHashMap<String, Object> result = new LinkedHashMap<>();
        // Stored under chance, the same key every option in this document writes its chance under.
        result.put("chance", getChance());
        return result;
    }

    public static AttackStrikeLightningOption deserialize(Map<String, Object> args) {
        return new AttackStrikeLightningOption(deserializeChance(args));
    }
}
