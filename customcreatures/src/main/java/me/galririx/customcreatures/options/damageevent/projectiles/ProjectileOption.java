package me.galririx.customcreatures.options.damageevent.projectiles;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Level;

import javax.annotation.Nonnull;

import me.galririx.customcreatures.FileLogger;
import me.galririx.customcreatures.creatureattributes.eventcustomization.ChancedOption;
import me.galririx.customcreatures.options.damageevent.DamageOption;

import org.bukkit.entity.EntityType;

/**
 * Base class for Damage Options that fire a certain amount of projectiles.
 */
public abstract class ProjectileOption extends ChancedOption implements DamageOption {

    // the desired projectile entity
    private final EntityType projectileType;
    /**
     * Shared by serialize and the deserialize helpers of every subclass. Renaming it changes the
     * config format.
     */
    protected static final String TYPE_STRING = "projectileType";

    // the amount of projectiles
    private final int projectileAmount;
    /**
     * Shared by serialize and deserializeAmount. Renaming it breaks existing configs.
     */
    protected static final String AMOUNT_STRING = "projectileAmount";

    /**
     * Neither value is checked here. Zero or negative amounts are stored as given.
     */
    protected ProjectileOption(EntityType projectileType, int projectileAmount, double chance) {
        super(chance);
        this.projectileAmount = projectileAmount;
        this.projectileType = projectileType;
    }

    // Getters

    public EntityType getProjectileType() {
        return projectileType;
    }

    public int getProjectileAmount() {
        return projectileAmount;
    }

    // yaml stuff

    /**
     * {@inheritDoc}
     * This Serializer returns a Map representation of the object
     * @return a String-Object map of the object's attributes and values
     */
    @Override
    @Nonnull
    public Map<String, Object> serialize() {
        LinkedHashMap<String, Object> result = new LinkedHashMap<>();
        result.put(TYPE_STRING, getProjectileType().name());
        result.put(AMOUNT_STRING, getProjectileAmount());
        result.put("chance", getChance());
        return result;
    }


    /**
     * Deserializes the amount.
     * @param args the Deserializers args
     * @return the amount of projectiles
     */
    protected static int deserializeAmount(Map<String, Object> args) {
        // A missing or unreadable amount yields 0, which makes AOEProjectileOption.execute return
        // without firing.
        int arrowAmount = 0;
        if (args.containsKey(AMOUNT_STRING)) {
            try {
                // Only an Integer value unboxes. Anything else throws and is logged, and 0 is
                // kept.
                arrowAmount = (int) args.get(AMOUNT_STRING);
            } catch (Exception e) {
                FileLogger.log(Level.WARNING, "Could not get Amount!", e);
            }
        }
        return arrowAmount;
    }

    /**
     * Deserializes the projectile's type.
     * @param args the Deserializers args
     * @return the projectile's type
     */
    protected static EntityType deserializeType(Map<String, Object> args) {
        // ARROW is returned when the key is absent or the name matches no allowed projectile.
        EntityType projectileType = EntityType.ARROW; //default
        if (args.containsKey(TYPE_STRING)) {
            try {
                // The name is upper-cased, so "small_fireball" matches SMALL_FIREBALL. A null
                // value becomes "null", which fails valueOf.
                projectileType = EntityType.valueOf(String.valueOf(args.get(TYPE_STRING)).toUpperCase());
                if (!isAllowedProjectile(projectileType)) {
                    throw new IllegalArgumentException("Type was an Entity type, but was not an allowed Projectile.");
                }
            } catch (IllegalArgumentException e) {
                // Only IllegalArgumentException is caught here. Both an unknown name and the
                // rejection above end up at this point.
                FileLogger.log(Level.WARNING, "Could not get Projectile type from String: "
                        + args.get(TYPE_STRING), e);
                projectileType = EntityType.ARROW;
            }
        }
        return projectileType;
    }

    /**
     * Determines if the passed EntityType results in a projectile entity
     * @param toCheck The EntityType to check
     * @return true if it is an allowed projectile
     */
    protected static boolean isAllowedProjectile(EntityType toCheck) {
        // Only these types are accepted as projectiles. Any other EntityType is rejected by
        // deserializeType.
        return (toCheck == EntityType.ARROW) ||
                (toCheck == EntityType.DRAGON_FIREBALL) ||
                (toCheck == EntityType.FIREBALL) ||
                (toCheck == EntityType.SMALL_FIREBALL) ||
                (toCheck == EntityType.SNOWBALL) ||
                (toCheck == EntityType.SHULKER_BULLET) ||
                (toCheck == EntityType.SPECTRAL_ARROW) ||
                (toCheck == EntityType.THROWN_EXP_BOTTLE);
    }
}
