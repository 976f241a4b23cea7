// Stand-in for Bukkit's PlayerInventory: 36 slots; the held item is the selected slot (slot 0).
package org.bukkit.inventory;

import org.bukkit.Material;

public class PlayerInventory {
    private final ItemStack[] slots = new ItemStack[36];
    private int heldSlot;

    /** The first slot without an item, or -1 when every slot holds one. */
    public int firstEmpty() {
        for (int i = 0; i < slots.length; i++) {
            if (isEmpty(slots[i])) {
                return i;
            }
        }
        return -1;
    }

    /** Each item goes into the first empty slot; an item with no room is lost. */
    public void addItem(ItemStack... items) {
        for (ItemStack item : items) {
            int slot = firstEmpty();
            if (slot >= 0) {
                slots[slot] = item;
            }
        }
    }

    public ItemStack getItem(int slot) {
        return isEmpty(slots[slot]) ? null : slots[slot];
    }

    public void setItem(int slot, ItemStack item) {
        slots[slot] = item;
    }

    public int getSize() {
        return slots.length;
    }

    public ItemStack getItemInMainHand() {
        return isEmpty(slots[heldSlot]) ? new ItemStack(Material.AIR, 0) : slots[heldSlot];
    }

    public void setHeldItemSlot(int slot) {
        heldSlot = slot;
    }

    private static boolean isEmpty(ItemStack item) {
        return item == null || item.getType() == Material.AIR || item.getAmount() <= 0;
    }
}
