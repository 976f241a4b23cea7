// Stand-in for Bukkit's LivingEntity: health, attributes, potion effects and equipment.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.projectiles.ProjectileSource;

public class LivingEntity extends Entity implements ProjectileSource {
    private final Map<Attribute, AttributeInstance> attributes = new EnumMap<>(Attribute.class);
    private final Map<PotionEffectType, PotionEffect> effects = new LinkedHashMap<>();
    private final EntityEquipment equipment = new EntityEquipment();
    private double health = 20;
    private Player killer;

    public LivingEntity(int number, EntityType type, Location location) {
        super(number, type, location);
        // Every living type gets these same three attributes and base values, so, unlike Bukkit, a
        // cow has attack damage, a giant has 20 maximum health, and any other attribute gives
        // null.
        attributes.put(Attribute.GENERIC_MAX_HEALTH, new AttributeInstance(20));
        attributes.put(Attribute.GENERIC_ATTACK_DAMAGE, new AttributeInstance(2));
        attributes.put(Attribute.GENERIC_MOVEMENT_SPEED, new AttributeInstance(0.25));
    }

    public double getHealth() {
        return health;
    }

    /** Refuses a value below 0 or above the maximum health. */
    public void setHealth(double health) {
        double max = getAttribute(Attribute.GENERIC_MAX_HEALTH).getValue();
        if (health < 0 || health > max) {
            throw new IllegalArgumentException("Health must be between 0 and " + max + ", was " + health);
        }
        this.health = health;
    }

    /** Damage from no entity: the server takes the health and, at 0, lets the entity die. */
    public void damage(double amount) {
        Bukkit.getServer().damage(this, amount, null);
    }

    public AttributeInstance getAttribute(Attribute attribute) {
        return attributes.get(attribute);
    }

    public boolean addPotionEffect(PotionEffect effect) {
        effects.put(effect.getType(), effect);
        return true;
    }

    public Collection<PotionEffect> getActivePotionEffects() {
        return new ArrayList<>(effects.values());
    }

    public EntityEquipment getEquipment() {
        return equipment;
    }

    public Location getEyeLocation() {
        // Eye height is 1.62 for every type, while Bukkit uses each entity's own.
        return getLocation().add(0, 1.62, 0);
    }

    public Player getKiller() {
        return killer;
    }

    public void setKiller(Player killer) {
        this.killer = killer;
    }
}
