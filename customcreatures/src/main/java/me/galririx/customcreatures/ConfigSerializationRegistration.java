/*
 * Registers a fixed set of configuration classes with Bukkit's ConfigurationSerialization as soon
 * as an instance is built. The constructor is the only entry point and does nothing but call init.
 * The registered types are the creature record, its drop, event and bounding-box data, every
 * option class for the spawn, death, attack and damage events, and the armor classes. Build an
 * instance before any YAML that holds these types is loaded, so their stored entries can be
 * matched to the registered classes.
 */
package me.galririx.customcreatures;

import me.galririx.customcreatures.creatureattributes.armor.ArmorEnchantment;
import me.galririx.customcreatures.creatureattributes.armor.ArmorSet;
import me.galririx.customcreatures.creatureattributes.armor.Boots;
import me.galririx.customcreatures.creatureattributes.armor.Chestplate;
import me.galririx.customcreatures.creatureattributes.armor.Helmet;
import me.galririx.customcreatures.creatureattributes.armor.Leggings;
import me.galririx.customcreatures.creatureattributes.eventcustomization.EventData;
import me.galririx.customcreatures.creatureattributes.mobdrops.DropRecord;
import me.galririx.customcreatures.creatureattributes.mobdrops.ItemDrop;
import me.galririx.customcreatures.creatureattributes.movement.CreatureBoundingBox;
import me.galririx.customcreatures.mobcreation.CustomCreatureData;
import me.galririx.customcreatures.options.attackevent.AttackParticleOption;
import me.galririx.customcreatures.options.attackevent.AttackPotionEffectOption;
import me.galririx.customcreatures.options.attackevent.AttackSoundOption;
import me.galririx.customcreatures.options.attackevent.AttackStrikeLightningOption;
import me.galririx.customcreatures.options.damageevent.DamageItemDropOption;
import me.galririx.customcreatures.options.damageevent.DamageParticleOption;
import me.galririx.customcreatures.options.damageevent.DamagePotionEffectOption;
import me.galririx.customcreatures.options.damageevent.DamageReflectOption;
import me.galririx.customcreatures.options.damageevent.DamageSoundOption;
import me.galririx.customcreatures.options.damageevent.DamageSpawnEntityOption;
import me.galririx.customcreatures.options.damageevent.projectiles.AOEProjectileOption;
import me.galririx.customcreatures.options.deathevent.DeathCommandOption;
import me.galririx.customcreatures.options.deathevent.DeathParticleOption;
import me.galririx.customcreatures.options.deathevent.DeathSoundOption;
import me.galririx.customcreatures.options.spawnevent.SpawnArmorOption;
import me.galririx.customcreatures.options.spawnevent.SpawnMessageOption;
import me.galririx.customcreatures.options.spawnevent.SpawnParticleOption;
import me.galririx.customcreatures.options.spawnevent.SpawnSoundOption;
import me.galririx.customcreatures.options.spawnevent.SpawnTransformOption;
import me.galririx.customcreatures.options.spawnevent.SpawnWorldOption;

import org.bukkit.configuration.serialization.ConfigurationSerialization;

/**
 * Registers all needed classes
 * for YAML serialization.
 */


public class ConfigSerializationRegistration {

    /**
     * Every construction registers the whole set again, so creating the object is how registration
     * is triggered.
     */
    public ConfigSerializationRegistration() {
        init();
    }

    /**
     * Only the classes listed here are registered; a new serializable option or attribute class
     * has to be added to this list as well.
     */
    private void init() {
        // Top-level creature record. ExampleConfigEntry nests drop records, event data and a
        // bounding box inside it, and those types are registered on the following lines.
        ConfigurationSerialization.registerClass(CustomCreatureData.class);
        ConfigurationSerialization.registerClass(DropRecord.class);
        ConfigurationSerialization.registerClass(ItemDrop.class);
        ConfigurationSerialization.registerClass(EventData.class);
        ConfigurationSerialization.registerClass(CreatureBoundingBox.class);
        // Bukkit serialization writes each list element with the alias of its concrete class, so
        // every concrete option type is registered on its own rather than through the shared
        // option lists they sit in.
        ConfigurationSerialization.registerClass(DeathCommandOption.class);
        ConfigurationSerialization.registerClass(DeathParticleOption.class);
        ConfigurationSerialization.registerClass(DeathSoundOption.class);
        ConfigurationSerialization.registerClass(SpawnMessageOption.class);
        ConfigurationSerialization.registerClass(SpawnParticleOption.class);
        ConfigurationSerialization.registerClass(SpawnSoundOption.class);
        ConfigurationSerialization.registerClass(SpawnArmorOption.class);
        ConfigurationSerialization.registerClass(SpawnTransformOption.class);
        ConfigurationSerialization.registerClass(SpawnWorldOption.class);
        // Attack-event options, which EventData receives as a separate list from the spawn, death
        // and damage options.
        ConfigurationSerialization.registerClass(AttackPotionEffectOption.class);
        ConfigurationSerialization.registerClass(AttackParticleOption.class);
        ConfigurationSerialization.registerClass(AttackSoundOption.class);
        ConfigurationSerialization.registerClass(AttackStrikeLightningOption.class);
        // Damage-event options, including the projectile option from the nested projectiles
        // package.
        ConfigurationSerialization.registerClass(DamageSpawnEntityOption.class);
        ConfigurationSerialization.registerClass(DamagePotionEffectOption.class);
        ConfigurationSerialization.registerClass(DamageParticleOption.class);
        ConfigurationSerialization.registerClass(DamageSoundOption.class);
        ConfigurationSerialization.registerClass(DamageItemDropOption.class);
        ConfigurationSerialization.registerClass(DamageReflectOption.class);
        ConfigurationSerialization.registerClass(AOEProjectileOption.class);
        // Armor types: ExampleConfigEntry nests enchantments in each piece, the four pieces in an
        // ArmorSet, and the set in SpawnArmorOption, so each level needs its own registration.
        ConfigurationSerialization.registerClass(ArmorEnchantment.class);
        ConfigurationSerialization.registerClass(ArmorSet.class);
        ConfigurationSerialization.registerClass(Boots.class);
        ConfigurationSerialization.registerClass(Leggings.class);
        ConfigurationSerialization.registerClass(Chestplate.class);
        ConfigurationSerialization.registerClass(Helmet.class);
    }

}
