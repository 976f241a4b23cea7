// Stand-in for Bukkit's HumanEntity: a named living entity with an inventory.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.inventory.PlayerInventory;

public class HumanEntity extends LivingEntity {
    private final String name;
    private final PlayerInventory inventory = new PlayerInventory();

    public HumanEntity(int number, EntityType type, Location location, String name) {
        super(number, type, location);
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    public PlayerInventory getInventory() {
        return inventory;
    }
}
