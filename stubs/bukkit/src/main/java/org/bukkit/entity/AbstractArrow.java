// Stand-in for Bukkit's AbstractArrow: a projectile with damage and a pickup status.
package org.bukkit.entity;

import org.bukkit.Location;

public class AbstractArrow extends Projectile {
    private double damage = 2;
    private PickupStatus pickupStatus = PickupStatus.ALLOWED;

    public AbstractArrow(int number, EntityType type, Location location) {
        super(number, type, location);
    }

    public double getDamage() {
        return damage;
    }

    /**
     * No check here, while Bukkit refuses a negative damage with an IllegalArgumentException.
     */
    public void setDamage(double damage) {
        this.damage = damage;
    }

    public PickupStatus getPickupStatus() {
        return pickupStatus;
    }

    public void setPickupStatus(PickupStatus pickupStatus) {
        this.pickupStatus = pickupStatus;
    }

    public enum PickupStatus {
        DISALLOWED, ALLOWED, CREATIVE_ONLY
    }
}
