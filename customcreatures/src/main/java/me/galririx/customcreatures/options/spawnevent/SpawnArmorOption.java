/*
 * Spawn option that puts a configured armour set on a creature, stored through Bukkit
 * configuration serialization under the alias Spawn_Armor_Option. deserialize rebuilds the record
 * from a config map. The event overload of execute passes the spawned entity to the entity
 * overload, which calls equipArmor on the stored ArmorSet.
 */
package me.galririx.customcreatures.options.spawnevent;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Level;

import javax.annotation.Nonnull;

import me.galririx.customcreatures.FileLogger;
import me.galririx.customcreatures.creatureattributes.armor.ArmorSet;
import me.galririx.customcreatures.creatureattributes.armor.Boots;
import me.galririx.customcreatures.creatureattributes.armor.Chestplate;
import me.galririx.customcreatures.creatureattributes.armor.Helmet;
import me.galririx.customcreatures.creatureattributes.armor.Leggings;

import org.bukkit.configuration.serialization.SerializableAs;
import org.bukkit.entity.LivingEntity;
import org.bukkit.event.entity.CreatureSpawnEvent;

@SerializableAs("Spawn_Armor_Option")
public record SpawnArmorOption(ArmorSet armorSet) implements SpawnOption {
    public static SpawnArmorOption deserialize(Map<String, Object> args) {
        // Fallback kept when the key is absent or its value cannot be cast: every slot is AIR with
        // 0.0 and an empty list.
        ArmorSet armorSet = new ArmorSet(new Helmet(Helmet.HelmetTypes.AIR, 0.0, new ArrayList<>()),
                new Chestplate(Chestplate.ChestplateTypes.AIR, 0.0, new ArrayList<>()),
                new Leggings(Leggings.LeggingsTypes.AIR, 0.0, new ArrayList<>()),
                new Boots(Boots.BootTypes.AIR, 0.0, new ArrayList<>()));
        if (args.containsKey("armorSet")) {
            try {
                // The value must already be an ArmorSet object rebuilt by Bukkit; any other type
                // throws ClassCastException, which is logged and leaves the all-AIR fallback in
                // place.
                armorSet = (ArmorSet) args.get("armorSet");
            } catch (Exception e) {
                FileLogger.log(Level.WARNING, "Could not get Armor set!", e);
            }
        }
        return new SpawnArmorOption(armorSet);
    }

    @Override
    public void execute(CreatureSpawnEvent event) {
        execute(event.getEntity());
    }

    @Override
    public void execute(LivingEntity entity) {
        armorSet.equipArmor(entity);
    }

    @Override
    public @Nonnull Map<String, Object> serialize() {
        LinkedHashMap<String, Object> result = new LinkedHashMap<>();
        // Stores the ArmorSet object itself rather than a flattened map, so Bukkit nests its
        // serialized form and deserialize gets it back with a cast.
        result.put("armorSet", armorSet);
        return result;
    }
}
