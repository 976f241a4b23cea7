/*
 * Holds a creature's item drops and converts them to and from a Bukkit configuration map.
 * deserialize rebuilds each drop through ItemDrop.deserialize, serialize writes them back under
 * numbered keys, and getItemStacks rolls a fresh stack for each drop on every call.
 */
package me.galririx.customcreatures.creatureattributes.mobdrops;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nonnull;

import org.bukkit.configuration.serialization.ConfigurationSerializable;
import org.bukkit.configuration.serialization.SerializableAs;
import org.bukkit.inventory.ItemStack;

@SerializableAs("Drop_Record")
public record DropRecord(ArrayList<ItemDrop> itemDrops) implements ConfigurationSerializable {
    public static DropRecord deserialize(Map<String, Object> args) {
        ArrayList<ItemDrop> drops = new ArrayList<>();
        // Keys are read in sorted string order, and any key not starting with "drop" is ignored.
        for (String s : args.keySet().stream().sorted().toList()) {
            if (s.startsWith("drop")) {
                ItemDrop drop = ItemDrop.deserialize((Map<String, Object>) args.get(s));
                // A drop whose material was not found is left out.
                if (drop.material() != null) drops.add(drop);
            }
        }
        return new DropRecord(drops);
    }

    @Override
    public @Nonnull Map<String, Object> serialize() {
        LinkedHashMap<String, Object> result = new LinkedHashMap<>();
        int i = 0;
        for (ItemDrop drop : itemDrops) {
            // The post-increment numbers keys from zero in list order, so three drops are saved as
            // drop0, drop1 and drop2.
            result.put("drop" + i++, drop.serialize());
        }
        return result;
    }

    public void add(ItemDrop drop) {
        itemDrops.add(drop);
    }

    public ArrayList<ItemStack> getItemStacks() {
        ArrayList<ItemStack> result = new ArrayList<>();
        for (ItemDrop drop : itemDrops) {
            // Each call rolls new counts, so two calls can give different amounts.
            result.add(drop.toItemStack());
        }
        return result;
    }
}
