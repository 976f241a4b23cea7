// Stand-in for Bukkit's ItemMeta: a display name and the item's own persistent data.
package org.bukkit.inventory.meta;

import java.util.Objects;

import org.bukkit.persistence.PersistentDataContainer;

public class ItemMeta {
    private String displayName;
    private PersistentDataContainer dataContainer = new PersistentDataContainer();

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public boolean hasDisplayName() {
        return displayName != null;
    }

    public PersistentDataContainer getPersistentDataContainer() {
        return dataContainer;
    }

    /**
     * Bukkit's ItemMeta offers clone() for this instead.
     */
    public ItemMeta copy() {
        ItemMeta copy = new ItemMeta();
        copy.displayName = displayName;
        copy.dataContainer = dataContainer.copy();
        return copy;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ItemMeta other && Objects.equals(displayName, other.displayName)
                && dataContainer.equals(other.dataContainer);
    }

    @Override
    public int hashCode() {
        return Objects.hash(displayName, dataContainer);
    }
}
