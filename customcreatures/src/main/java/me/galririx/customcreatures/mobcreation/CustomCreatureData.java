/*
 * Holds one custom mob definition, read from a config map by deserialize and written back by
 * serialize under the same string keys. On spawn, execute stamps the entity with the definition's
 * numeric key under DATA_KEY, then applies modifiers, health, name and glow, and runs the spawn
 * options. The death, attack and damage overloads run their own option lists in the same way. Each
 * list runs in two passes: first the options that are PriorityOption, then the rest, each pass in
 * list order, and a ChancedOption entry runs only when its roll() succeeds.
 */
package me.galririx.customcreatures.mobcreation;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Level;

import javax.annotation.Nonnull;

import me.galririx.customcreatures.CustomCreatures;
import me.galririx.customcreatures.FileLogger;
import me.galririx.customcreatures.creatureattributes.eventcustomization.ChancedOption;
import me.galririx.customcreatures.creatureattributes.eventcustomization.EventData;
import me.galririx.customcreatures.creatureattributes.eventcustomization.PriorityOption;
import me.galririx.customcreatures.creatureattributes.mobdrops.DropRecord;
import me.galririx.customcreatures.creatureattributes.mobdrops.ExperienceDrop;
import me.galririx.customcreatures.creatureattributes.modifiers.DamageModifier;
import me.galririx.customcreatures.creatureattributes.modifiers.SpeedModifier;
import me.galririx.customcreatures.creatureattributes.movement.CreatureBoundingBox;
import me.galririx.customcreatures.listeners.attackevent.CustomCreatureAttackEvent;
import me.galririx.customcreatures.listeners.damageevent.CustomCreatureDamageEvent;
import me.galririx.customcreatures.options.attackevent.AttackOption;
import me.galririx.customcreatures.options.damageevent.DamageOption;
import me.galririx.customcreatures.options.deathevent.DeathCommandOption;
import me.galririx.customcreatures.options.deathevent.DeathOption;
import me.galririx.customcreatures.options.spawnevent.SpawnOption;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.NamespacedKey;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.configuration.serialization.ConfigurationSerializable;
import org.bukkit.configuration.serialization.SerializableAs;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

/**
 * Bukkit's serialization uses this alias as the type tag for stored entries of this class, so
 * saved data depends on it staying the same.
 */
@SerializableAs("Creature_Data")
public class CustomCreatureData implements ConfigurationSerializable {

    /**
     * Created when the class first loads, so CustomCreatures.getInstance() must already return the
     * plugin at that point.
     */
    public static final NamespacedKey DATA_KEY = new NamespacedKey(CustomCreatures.getInstance(), "DataKey");

    /**
     * Read once at class load, so a later config reload does not change it; Bukkit's getDouble
     * yields 0.0 for an absent path unless defaults supply a value.
     */
    private static final double STANDARD_HEALTH = CustomCreatures.getInstance().getConfig().getDouble("CustomMobs.StandardHealth");
    /**
     * Also read once at class load; it is used as is when a map has no name entry and does not go
     * through the '&' colour translation.
     */
    private static final String STANDARD_NAME = CustomCreatures.getInstance().getConfig().getString("CustomMobs.StandardName");
    /**
     * Static and non-final: set by initializeStandardValues and shared by every deserialize call
     * as the type fallback.
     */
    private static EntityType standardType;
    /**
     * Numeric id that spawned entities carry under DATA_KEY and that unregister uses to remove
     * this definition from the loader's map.
     */
    private final int key;
    private final EntityType type;
    private final String name;

    private final boolean displayNameShowing;

    private final boolean hasGlowingEffect;

    private final double health;

    private final DamageModifier damageModifier;

    private final SpeedModifier speedModifier;

    private final double spawnChance;
    private final ExperienceDrop experienceDrop;

    /**
     * Stored, serialized and compared, but the death handler here does not read it; that handler
     * appends custom drops to whatever the event already holds.
     */
    private final boolean disableNaturalDrops;
    private final DropRecord drops;

    private final EventData eventData;
    /**
     * May be null, because deserialize leaves it null when the entry is absent or is not a
     * CreatureBoundingBox.
     */
    private final CreatureBoundingBox boundingBox;
    /**
     * Map keys shared by serialize and deserialize; changing one string orphans that value in data
     * that was saved earlier.
     */
    private static final String KEY_STRING = "key";
    private static final String TYPE_STRING = "type";
    private static final String NAME_STRING = "name";
    private static final String DISPLAY_NAME_SHOWING = "displayNameShowing";
    private static final String HAS_GLOWING_EFFECT = "hasGlowingEffect";
    private static final String HEALTH_STRING = "health";
    private static final String DAMAGE_MODIFIER = "damageModifier";
    private static final String SPEED_MODIFIER = "speedModifier";
    private static final String SPAWN_CHANCE = "spawnChance";
    private static final String EXPERIENCE_DROP = "experienceDrop";

    private static final String DISABLE_NATURAL_DROPS = "disableNaturalDrops";
    private static final String DROPS_STRING = "drops";
    private static final String EVENT_DATA = "eventData";
    private static final String BOUNDING_BOX = "boundingBox";

    /**
     * Stores every argument as given, with no validation; defaults and the health checks exist
     * only in deserialize.
     */
    public CustomCreatureData(int key,
                              EntityType type,
                              String name,
                              boolean displayNameShowing,
                              boolean hasGlowingEffect,
                              double health,
                              DamageModifier damageModifier,
                              SpeedModifier speedModifier,
                              double spawnChance,
                              ExperienceDrop experienceDrop,
                              boolean disableNaturalDrops,
                              DropRecord drops,
                              EventData eventData, CreatureBoundingBox boundingBox) {
        this.key = key;
        this.type = type;
        this.name = name;
        this.displayNameShowing = displayNameShowing;
        this.hasGlowingEffect = hasGlowingEffect;
        this.health = health;
        this.damageModifier = damageModifier;
        this.speedModifier = speedModifier;
        this.spawnChance = spawnChance;
        this.experienceDrop = experienceDrop;
        this.disableNaturalDrops = disableNaturalDrops;
        this.drops = drops;
        this.eventData = eventData;
        this.boundingBox = boundingBox;
    }

    /**
     * Reads CustomMobs.StandardType and upper-cases it before resolving, so 'zombie' in the config
     * becomes EntityType.ZOMBIE; failures are reported through FileLogger at SEVERE instead of
     * being thrown.
     */
    public static void initializeStandardValues() {
        try {
            // This must run before any deserialize call. Until then, or when the configured name
            // is missing or not an EntityType, standardType stays null and a missing or unknown
            // type falls back to null.
            standardType = EntityType.valueOf(Objects.requireNonNull(CustomCreatures.getInstance().getConfig().getString("CustomMobs.StandardType")).toUpperCase());
        } catch (IllegalArgumentException | NullPointerException e) {
            new FileLogger(Level.SEVERE,
                    "Could not turn the StandardType for CustomMobs into a valid EntityType. Revert to 'BAT' or check the spelling.",
                    e).logToFile();
        }
    }

    /**
     * Starts every field at a default and overrides it only when its key is present. Bad numeric
     * or wrongly typed object entries are logged and the default is kept, so one broken field does
     * not stop the creature from loading.
     */
    public static CustomCreatureData deserialize(Map<String, Object> args) {
        int key = 0;
        EntityType type = standardType;
        String name;
        boolean displayNameShowing = false;
        boolean hasGlowingEffect = false;
        double health = STANDARD_HEALTH;
        DamageModifier damageModifier = new DamageModifier();
        SpeedModifier speedModifier = new SpeedModifier();
        double spawnChance = 0;
        ExperienceDrop experienceDrop = new ExperienceDrop(0, 0);
        boolean disableNaturalDrops = false;
        DropRecord drops = new DropRecord(new ArrayList<>());
        // Default used when the entry is absent or has the wrong type: an EventData built from
        // four empty lists and null.
        EventData eventData = new EventData(new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), null);
        CreatureBoundingBox creatureBoundingBox = null;

        if (args.containsKey(KEY_STRING)) {
            // Precondition: the stored value is an Integer, as serialize writes it, because this
            // cast has no try around it; the same holds for the boolean casts below.
            key = (int) args.get(KEY_STRING);
        }
        if (args.containsKey(TYPE_STRING)) {
            try {
                // valueOf is case-sensitive and this text is not upper-cased, unlike in
                // initializeStandardValues: 'ZOMBIE' resolves, while 'zombie' throws and falls
                // back to standardType.
                type = EntityType.valueOf(args.get(TYPE_STRING).toString());
            } catch (IllegalArgumentException e) {
                new FileLogger(Level.WARNING, "Could not resolve Entity type", e).logToFile();
                type = standardType;
            }
        }
        if (args.containsKey(NAME_STRING)) {
            // '&' colour codes become section-sign codes here, so '&cBoss' turns into a red
            // 'Boss'; serialize later writes this translated form, not the '&' text.
            name = ChatColor.translateAlternateColorCodes('&', args.get(NAME_STRING).toString());
        } else {
            name = STANDARD_NAME;
        }
        if (args.containsKey(DISPLAY_NAME_SHOWING)) {
            displayNameShowing = (boolean) args.get(DISPLAY_NAME_SHOWING);
        }
        if (args.containsKey(HAS_GLOWING_EFFECT)) {
            hasGlowingEffect = (boolean) args.get(HAS_GLOWING_EFFECT);
        }
        if (args.containsKey(HEALTH_STRING)) {
            try {
                // Parsing toString() accepts both a stored number and numeric text, so 20, 20.0
                // and "20" all give 20.0.
                health = Double.parseDouble(args.get(HEALTH_STRING).toString());
            } catch (NumberFormatException e) {
                new FileLogger(Level.WARNING, "Expected a Double value. Could not parse into a Double.", e).logToFile();
                health = STANDARD_HEALTH;
            }
            // This check also runs after a parse failure, so the fallback value is used for both
            // bad text and values of zero or below. A missing health entry gets it as well.
            if (health <= 0) {
                new FileLogger(Level.WARNING, "Cannot have a health value of 0 or under.").logToFile();
                health = STANDARD_HEALTH;
            }
        }
        if (args.containsKey(DAMAGE_MODIFIER)) {
            // Rebuilt from the text of the stored value, which serialize writes through
            // damageModifier.serialize(); the speed modifier below works the same way.
            damageModifier = DamageModifier.deserialize(args.get(DAMAGE_MODIFIER).toString());
        }
        if (args.containsKey(SPEED_MODIFIER)) {
            speedModifier = SpeedModifier.deserialize(args.get(SPEED_MODIFIER).toString());
        }
        if (args.containsKey(SPAWN_CHANCE)) {
            try {
                // A parse failure keeps the default of 0 rather than a configured standard, and
                // any number that parses is stored without a range check.
                spawnChance = Double.parseDouble(args.get(SPAWN_CHANCE).toString());
            } catch (NumberFormatException e) {
                new FileLogger(Level.WARNING,
                        "Could not get spawn chance from config. Spawn chance for Creature data could not be read into a Double value.",
                        e).logToFile();
            }
        }
        if (args.containsKey(EXPERIENCE_DROP)) {
            try {
                // On a NumberFormatException the default ExperienceDrop(0, 0) stays in place.
                experienceDrop = ExperienceDrop.deserialize(args.get(EXPERIENCE_DROP).toString());
            } catch (NumberFormatException e) {
                new FileLogger(Level.WARNING,
                        "Could not get Dropped Exp from config. Dropped XP could not be made into a number.",
                        e).logToFile();
            }
        }
        if (args.containsKey(DISABLE_NATURAL_DROPS)) {
            disableNaturalDrops = (boolean) args.get(DISABLE_NATURAL_DROPS);
        }
        if (args.containsKey(DROPS_STRING)) {
            try {
                // Expects the value to already be a DropRecord object; a value of another type is
                // logged, and the empty DropRecord is kept.
                drops = (DropRecord) args.get(DROPS_STRING);
            } catch (ClassCastException e) {
                new FileLogger(Level.SEVERE, "Unable to process drops section. \n", e).logToFile();
            }
        }
        if (args.containsKey(EVENT_DATA)) {
            try {
                eventData = (EventData) args.get(EVENT_DATA);
            } catch (ClassCastException e) {
                new FileLogger(Level.SEVERE, "Unable to process Event Data! \n", e).logToFile();
            }
        }
        if (args.containsKey(BOUNDING_BOX)) {
            try {
                // With a wrong type the box stays null, the same as when the entry is missing.
                creatureBoundingBox = (CreatureBoundingBox) args.get(BOUNDING_BOX);
            } catch (ClassCastException e) {
                new FileLogger(Level.SEVERE, "Unable to get Bounding Box properly! \n", e).logToFile();
            }
        }
        return new CustomCreatureData(key,
                type,
                name,
                displayNameShowing,
                hasGlowingEffect,
                health,
                damageModifier,
                speedModifier,
                spawnChance,
                experienceDrop,
                disableNaturalDrops,
                drops,
                eventData, creatureBoundingBox);
    }

    @Nonnull
    @Override
    public LinkedHashMap<String, Object> serialize() {
        LinkedHashMap<String, Object> result = new LinkedHashMap<>();

        result.put(KEY_STRING, key);

        // Stored by constant name, which is the exact case that valueOf in deserialize needs.
        result.put(TYPE_STRING, type.name());

        result.put(NAME_STRING, name);

        result.put(DISPLAY_NAME_SHOWING, displayNameShowing);

        result.put(HAS_GLOWING_EFFECT, hasGlowingEffect);

        result.put(HEALTH_STRING, health);

        result.put(DAMAGE_MODIFIER, damageModifier.serialize());

        result.put(SPEED_MODIFIER, speedModifier.serialize());

        result.put(SPAWN_CHANCE, spawnChance);

        // Only the value from getExperienceDropped() is written; deserialize passes its text to
        // ExperienceDrop.deserialize.
        result.put(EXPERIENCE_DROP, experienceDrop.getExperienceDropped());

        result.put(DISABLE_NATURAL_DROPS, disableNaturalDrops);

        // drops, eventData and boundingBox go in as objects for the serialization layer to write
        // out, and boundingBox may be null here.
        result.put(DROPS_STRING, drops);

        result.put(EVENT_DATA, eventData);

        result.put(BOUNDING_BOX, boundingBox);

        return result;
    }

    //Data that is applied to a mob such that it can be identified as Custom Mob.
    private void applyData(LivingEntity entity) {
        // Marks the entity with this definition's key, which can later be read back from DATA_KEY
        // as an INTEGER to find the definition.
        entity.getPersistentDataContainer().set(DATA_KEY, PersistentDataType.INTEGER, this.key);
    }

    /**
     * Custom item stacks are appended to the event's drop list, and the dropped experience
     * replaces the event's value rather than adding to it.
     */
    public void execute(EntityDeathEvent event) {
        event.getDrops().addAll(drops.getItemStacks());
        event.setDroppedExp(experienceDrop.getExperienceDropped());

        //Executing death events based on their priority.
        ArrayList<DeathOption> options = new ArrayList<>(eventData.deathOptions());
        // The priority entries are then stripped from the copy, so [A, P1, B, P2] runs P1, P2, A,
        // B; removeAll works by equals and drops every entry equal to any priority option.
        ArrayList<DeathOption> priorityOptions = new ArrayList<>(options.stream().filter(PriorityOption.class::isInstance).toList());
        options.removeAll(priorityOptions);

        for (DeathOption priorityOption : priorityOptions) {
            // Each chanced option rolls on its own, and a false roll skips only that option.
            if (priorityOption instanceof ChancedOption) {
                if (((ChancedOption) priorityOption).roll()) {
                    priorityOption.execute(event);
                }
            } else {
                priorityOption.execute(event);
            }
        }

        for (DeathOption option : options) {
            if (option instanceof ChancedOption) {
                if (((ChancedOption) option).roll()) {
                    option.execute(event);
                }
            } else {
                option.execute(event);
            }
        }

        // Called once after both passes finish, whether or not any DeathCommandOption ran.
        DeathCommandOption.unlock();
    }

    public void execute(CreatureSpawnEvent event) {
        // A cancelled spawn gets no key, stats or options, so the entity never becomes a custom
        // creature.
        if (event.isCancelled()) return;

        // The key is stamped before any stat change, so it is already set even if a later step
        // throws.
        this.applyData(event.getEntity());
        LivingEntity entity = event.getEntity();

        damageModifier.apply(entity);
        speedModifier.apply(entity);
        try {
            // Max health is set first because Bukkit's setHealth rejects a value above the current
            // maximum; for example, health 40 on a mob with max 20 needs the base set to 40 before
            // setHealth(40).
            Objects.requireNonNull(entity.getAttribute(Attribute.GENERIC_MAX_HEALTH)).setBaseValue(health);
            entity.setHealth(health);
        } catch (NullPointerException e) {
            new FileLogger(Level.WARNING, "Could not set Max Health for an entity.", e).logToFile();
        }

        // The name is set even when it is not shown; visibility is only ever switched on here,
        // never forced off.
        entity.setCustomName(name);

        if (displayNameShowing) {
            entity.setCustomNameVisible(true);
        }

        if (hasGlowingEffect) {
            // A duration of Integer.MAX_VALUE ticks keeps the glow for practical purposes
            // indefinitely; amplifier 1 is level II.
            entity.addPotionEffect(new PotionEffect(PotionEffectType.GLOWING, Integer.MAX_VALUE, 1));
        }

        //Executing spawn event based on their priority.
        ArrayList<SpawnOption> options = new ArrayList<>(eventData.spawnOptions());
        ArrayList<SpawnOption> priorityOptions = new ArrayList<>(options.stream().filter(PriorityOption.class::isInstance).toList());
        options.removeAll(priorityOptions);

        for (SpawnOption priorityOption : priorityOptions) {
            if (priorityOption instanceof ChancedOption) {
                if (((ChancedOption) priorityOption).roll()) {
                    priorityOption.execute(event);
                }
            } else {
                priorityOption.execute(event);
            }
        }

        for (SpawnOption option : options) {
            if (option instanceof ChancedOption) {
                if (((ChancedOption) option).roll()) {
                    option.execute(event);
                }
            } else {
                option.execute(event);
            }
        }

    }

    /**
     * Runs attack options with the same priority-then-rest order; unlike the death handler,
     * nothing is unlocked afterwards.
     */
    public void execute(CustomCreatureAttackEvent event) {
        //Executing attack event based on their priority.
        ArrayList<AttackOption> options = new ArrayList<>(eventData.attackOptions());
        ArrayList<AttackOption> priorityOptions = new ArrayList<>(options.stream().filter(PriorityOption.class::isInstance).toList());
        options.removeAll(priorityOptions);

        for (AttackOption priorityOption : priorityOptions) {
            if (priorityOption instanceof ChancedOption) {
                if (((ChancedOption) priorityOption).roll()) {
                    priorityOption.execute(event);
                }
            } else {
                priorityOption.execute(event);
            }
        }

        for (AttackOption option : options) {
            if (option instanceof ChancedOption) {
                if (((ChancedOption) option).roll()) {
                    option.execute(event);
                }
            } else {
                option.execute(event);
            }
        }
    }

    /**
     * Damage options follow the same order, with no setup or cleanup around the two passes.
     */
    public void execute(CustomCreatureDamageEvent event) {
        //Executing damage event based on their priority.
        ArrayList<DamageOption> options = new ArrayList<>(eventData.damageOptions());
        ArrayList<DamageOption> priorityOptions = new ArrayList<>(options.stream().filter(PriorityOption.class::isInstance).toList());
        options.removeAll(priorityOptions);

        for (DamageOption priorityOption : priorityOptions) {
            if (priorityOption instanceof ChancedOption) {
                if (((ChancedOption) priorityOption).roll()) {
                    priorityOption.execute(event);
                }
            } else {
                priorityOption.execute(event);
            }
        }

        for (DamageOption option : options) {
            if (option instanceof ChancedOption) {
                if (((ChancedOption) option).roll()) {
                    option.execute(event);
                }
            } else {
                option.execute(event);
            }
        }
    }

    /**
     * These accessors return the fields directly, so the modifier, drop and event objects come
     * back as the same references this object holds.
     */
    public int key() {
        return key;
    }

    public EntityType type() {
        return type;
    }

    public String name() {
        return name;
    }

    public boolean displayNameShowing() {
        return displayNameShowing;
    }

    public boolean hasGlowingEffect() {
        return hasGlowingEffect;
    }

    public double health() {
        return health;
    }

    public DamageModifier damageModifier() {
        return damageModifier;
    }

    public SpeedModifier speedModifier() {
        return speedModifier;
    }

    public double spawnChance() {
        return spawnChance;
    }

    public ExperienceDrop experienceDrop() {
        return experienceDrop;
    }

    public boolean disableNaturalDrops() {
        return disableNaturalDrops;
    }

    public DropRecord drops() {
        return drops;
    }

    public EventData eventData() {
        return eventData;
    }

    public CreatureBoundingBox boundingBox() {
        return boundingBox;
    }

    /**
     * Removes only the loader map's entry under key(); entities already tagged with that key keep
     * their DATA_KEY value.
     */
    public void unregister() {
        CustomCreatures.getCreatureLoader()
                .getKeyedDataMap()
                .remove(key());
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) return true;
        if (obj == null || obj.getClass() != this.getClass()) return false;
        var that = (CustomCreatureData) obj;
        return this.key == that.key &&
                Objects.equals(this.type, that.type) &&
                Objects.equals(this.name, that.name) &&
                this.displayNameShowing == that.displayNameShowing &&
                this.hasGlowingEffect == that.hasGlowingEffect &&
                Double.doubleToLongBits(this.health) == Double.doubleToLongBits(that.health) &&
                Objects.equals(this.damageModifier, that.damageModifier) &&
                Objects.equals(this.speedModifier, that.speedModifier) &&
                Double.doubleToLongBits(this.spawnChance) == Double.doubleToLongBits(that.spawnChance) &&
                Objects.equals(this.experienceDrop, that.experienceDrop) &&
                this.disableNaturalDrops == that.disableNaturalDrops &&
                Objects.equals(this.drops, that.drops) &&
                Objects.equals(this.eventData, that.eventData) &&
                Objects.equals(this.boundingBox, that.boundingBox);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields that equals compares, so equal definitions give equal hashes.
        return Objects.hash(key, type, name, displayNameShowing, hasGlowingEffect, health, damageModifier, speedModifier, spawnChance, experienceDrop, disableNaturalDrops, drops, eventData, boundingBox);
    }

    @Override
    public String toString() {
        // Lists every field in declaration order; the name appears with its colour codes already
        // translated.
        return "CustomCreatureData[" +
                "'key' = " + key + ", " +
                "'type' = " + type + ", " +
                "'name' = " + name + ", " +
                "'displayNameShowing' = " + displayNameShowing + ", " +
                "'hasGlowingEffect' = " + hasGlowingEffect + ", " +
                "'health' = " + health + ", " +
                "'damageModifier' = " + damageModifier + ", " +
                "'speedModifier' = " + speedModifier + ", " +
                "'spawnChance' = " + spawnChance + ", " +
                "'experienceDrop' = " + experienceDrop + ", " +
                "'disableNaturalDrops' = " + disableNaturalDrops + ", " +
                "'drops' = " + drops + ", " +
                "'eventData' = " + eventData + ", " +
                "'boundingBox' = " + boundingBox +
                "]";
    }

}
