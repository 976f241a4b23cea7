package me.galririx.customcreatures.options.damageevent.projectiles;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Level;

import javax.annotation.Nonnull;

import me.galririx.customcreatures.CustomCreatures;
import me.galririx.customcreatures.FileLogger;
import me.galririx.customcreatures.GeneralUtility;
import me.galririx.customcreatures.listeners.damageevent.CustomCreatureDamageEvent;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.configuration.serialization.SerializableAs;
import org.bukkit.entity.AbstractArrow;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

/**
 * Damage Option that shoots a certain amount of projectiles from the creature
 * towards the points of a circle around it, repeated periodically.
 */
@SerializableAs("Damage_AOE_Projectile_Option")
public class AOEProjectileOption extends ProjectileOption {

    /**
     * Number of volleys. A value of zero or below cancels the timer on its first run, so no volley
     * is ever fired.
     */
    private final int repeats;
    private static final String REPEATS_STRING = "repeats";

    /**
     * Constructor for a new Projectile Option that will fire projectiles in an
     * AOE around the Creature's current position
     * @param projectileType the projectile type that will be fired
     * @param projectileAmount the amount of projectiles
     * @param chance the chance for the option in decimal form
     * @param repeats how often the projectiles are fired
     */
    public AOEProjectileOption(EntityType projectileType, int projectileAmount, double chance, int repeats) {
        super(projectileType, projectileAmount, chance);
        this.repeats = repeats;
    }

    /**
     * Executes the fire projectiles
     * @param event the CustomCreatureDamageEvent
     */
    @Override
    public void execute(CustomCreatureDamageEvent event) {
        // center of the circle, 1.2 blocks above the creature's location
        Location source = event.getEntity().getLocation().add(0,1.2,0);
        // The task is never scheduled when the creature's world is missing.
        World eventWorld = event.getEntity().getLocation().getWorld();
        if (eventWorld == null) {
            return;
        }
        // keep the parts local for easier use in nested class
        int amount = getProjectileAmount();
        if (amount < 1) { //no need for mathematical gymnastics if we have no projectiles
            return;
        }
        EntityType projectileType = getProjectileType();
        // scheduler fires one volley every 10 ticks until the repeats are used up
        new BukkitRunnable() {
            // Counts the volleys fired so far. It lives in the runnable, so it keeps its value
            // across the timer's runs.
            int volleysFired = 0;
            @Override
            public void run() {
                // only living creatures have an eye location to shoot from
                if (!(event.getEntity() instanceof LivingEntity creature)) {
                    return;
                }
                // projectiles are fired from the creature's eyes
                Location creatureLocation = creature.getEyeLocation();

                // get locations of the circle
                ArrayList<Location> targets = GeneralUtility.circleLocations(source, amount, 5);

                // This is taken from the eye location on every run, so it follows the creature
                // rather than the world read in execute.
                World eventWorld = creatureLocation.getWorld();

                // the ball, shot from the location of the creature, onto the targets of the circle
                if (volleysFired >= getRepeats()) {
                    // With repeats = 3, the runs at ticks 0, 10 and 20 fire and the run at tick 30
                    // stops the timer.
                    cancel();
                    return;
                }
                volleysFired++;
                // The circle is rebuilt on every run around source, which was fixed when execute
                // ran. The circle stays where the creature stood while the launch point follows
                // its eyes.
                for (Location targetLocation : targets) {
                    // Location.subtract changes targetLocation in place and returns it. This does
                    // no harm because the list is rebuilt on every run.
                    Location offset = targetLocation.subtract(creatureLocation);

                    // The raw offset is used as the velocity without normalising, so the speed in
                    // blocks per tick equals the eye-to-target distance.
                    Vector trajectory = new Vector(offset.getX(),offset.getY(),offset.getZ());
                    // the entity that now is a projectile (depending on projectileType)

                    Entity projectile = eventWorld.spawnEntity(creatureLocation, projectileType);
                    projectile.setVelocity(trajectory);
                    if (projectile instanceof AbstractArrow arrow) {
                        arrow.setPickupStatus(AbstractArrow.PickupStatus.CREATIVE_ONLY); //arrows shouldn't be collectible by the player
                        // For example, a damage of 2.0 becomes 0.4.
                        arrow.setDamage(arrow.getDamage() * 0.2); // arrows have strong base damage
                    }
                }
            }
        }.runTaskTimer(CustomCreatures.getInstance(), 0L, 10L);
    }

    // Yaml stuff

    /**
     * {@inheritDoc}
     * This Static Deserializer returns an AOEProjectileOption, using {@link ProjectileOption}'s deserializer
     * @param args Required by SerializableAs (contains the Programmed Yaml)
     * @return a newly created AOEProjectileOption
     */
    @SuppressWarnings("unused")
    public static AOEProjectileOption deserialize(Map<String, Object> args) {
        EntityType projectileType = deserializeType(args);
        int projectileAmount = deserializeAmount(args);
        double chance = deserializeChance(args);
        int repeats = 0;
        if (args.containsKey(REPEATS_STRING)) {
            try {
                // Only an Integer unboxes here. A decimal, a string or a null value throws, is
                // logged, and leaves repeats at 0.
                repeats = (int) args.get(REPEATS_STRING);
            } catch (Exception e) {
                FileLogger.log(Level.WARNING, "Could not get Projectile Option repeats!", e);
            }
        }
        return new AOEProjectileOption(projectileType, projectileAmount, chance, repeats);
    }

    /**
     * {@inheritDoc}
     * This Serializer returns a Map representation of the object
     * @return a String-Object map of the object's attributes and values
     */
    @Override
    @Nonnull
    public Map<String, Object> serialize() {
        // LinkedHashMap keeps insertion order, so the keys are written in this order.
        LinkedHashMap<String, Object> result = new LinkedHashMap<>();
        result.put(TYPE_STRING, getProjectileType().name());
        result.put(AMOUNT_STRING, getProjectileAmount());
        result.put("chance", getChance());
        // This must use the same key that deserialize reads, or repeats would load as 0.
        result.put(REPEATS_STRING, getRepeats());
        return result;
    }

    public int getRepeats() {
        return repeats;
    }
}
