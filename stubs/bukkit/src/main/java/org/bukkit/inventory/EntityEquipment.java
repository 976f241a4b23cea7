// Stand-in for Bukkit's EntityEquipment: armor (feet first), both hands, and a drop chance each;
// an empty slot holds air.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import org.bukkit.Material;

public class EntityEquipment {
    private final ItemStack[] armor = {air(), air(), air(), air()};
    /**
     * All armor drop chances start at 0, so armor never drops until a setter raises it, while
     * Bukkit mobs start with a small chance.
     */
    private final float[] armorDropChances = {0, 0, 0, 0};
    private ItemStack mainHand = air();
    private ItemStack offHand = air();

    public ItemStack[] getArmorContents() {
        return armor.clone();
    }

    public void setArmorContents(ItemStack[] items) {
        for (int i = 0; i < armor.length; i++) {
            armor[i] = i < items.length && items[i] != null ? items[i] : air();
        }
    }

    public void setBootsDropChance(float chance) {
        armorDropChances[0] = chance;
    }

    public void setLeggingsDropChance(float chance) {
        armorDropChances[1] = chance;
    }

    public void setChestplateDropChance(float chance) {
        armorDropChances[2] = chance;
    }

    public void setHelmetDropChance(float chance) {
        armorDropChances[3] = chance;
    }

    public ItemStack getItemInMainHand() {
        return mainHand;
    }

    public void setItemInMainHand(ItemStack item) {
        mainHand = item == null ? air() : item;
    }

    public ItemStack getItemInOffHand() {
        return offHand;
    }

    public void setItemInOffHand(ItemStack item) {
        offHand = item == null ? air() : item;
    }

    /** What a death drops: each armor piece that wins its drop chance, and the held items. */
    public List<ItemStack> rollDrops() {
        List<ItemStack> drops = new ArrayList<>();
        for (int i = 0; i < armor.length; i++) {
            if (armor[i].getType() != Material.AIR && ThreadLocalRandom.current().nextFloat() < armorDropChances[i]) {
                drops.add(armor[i]);
            }
        }
        // Held items drop every time, as there are no hand drop chances here, unlike Bukkit.
        for (ItemStack held : new ItemStack[]{mainHand, offHand}) {
            if (held.getType() != Material.AIR) {
                drops.add(held);
            }
        }
        return drops;
    }

    private static ItemStack air() {
        return new ItemStack(Material.AIR, 0);
    }
}
