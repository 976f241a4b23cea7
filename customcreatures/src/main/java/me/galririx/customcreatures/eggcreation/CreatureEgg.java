/*
 * Describes a spawn egg that ties an integer creature key to a display name and item material.
 * toItem builds an egg item that carries the key. spawn looks up the creature data for the key and
 * spawns the matching creature. spawn turns SpawnEvent's spawning flag off for the whole call and
 * turns it back on before each return or throw.
 */
package me.galririx.customcreatures.eggcreation;

import me.galririx.customcreatures.CustomCreatures;
import me.galririx.customcreatures.listeners.spawnevent.SpawnEvent;
import me.galririx.customcreatures.mobcreation.CustomCreatureData;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public record CreatureEgg(int key, String eggName, Material eggType) {

    public void spawn(Location location) throws CreatureSpawnException {
        SpawnEvent.setEnableSpawning(false);

        CustomCreatureData data = CustomCreatures.getCreatureLoader().getData(key);

        if (data == null) {
            SpawnEvent.setEnableSpawning(true);
            throw new CreatureSpawnException("Egg key could not be matched to Creature Data!");
        }

        // The entity is spawned before its type is checked, so a non-living type still appears in
        // the world before the exception below.
        Entity entity = location.getWorld().spawnEntity(location, data.type());

        if (entity instanceof LivingEntity) {
            data.execute(new CreatureSpawnEvent((LivingEntity) entity, CreatureSpawnEvent.SpawnReason.SPAWNER_EGG));

            // Tags the spawned creature with its data key under DATA_KEY, which the attack and
            // damage listeners read back.
            entity.getPersistentDataContainer().set(CustomCreatureData.DATA_KEY, EggSpawner.getDataType(), data.key());
            SpawnEvent.setEnableSpawning(true);
            return;
        }

        SpawnEvent.setEnableSpawning(true);
        throw new CreatureSpawnException("Entity type was not alive!");
    }

    public ItemStack toItem(int amount) {
        ItemStack result = new ItemStack(eggType, amount);
        ItemMeta meta = result.getItemMeta();

        meta.setDisplayName(eggName);
        // Stores this egg's key on the item's persistent data under the egg data key.
        meta.getPersistentDataContainer().set(EggSpawner.getEggDataKey(), EggSpawner.getDataType(), key);

        result.setItemMeta(meta);

        return result;
    }
}
