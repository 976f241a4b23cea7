/*
 * Handles right-clicks on blocks with items that carry an integer egg id under the plugin's
 * EggData key, and turns them into custom creature spawns. The id selects both the egg from the
 * egg loader and the creature data from CreatureLoader. A world restriction in that data can block
 * the spawn with a chat message. Otherwise the interaction is cancelled, the creature spawns above
 * the clicked block, and one item is used up only after the spawn succeeds.
 */
package me.galririx.customcreatures.eggcreation;

import java.util.Optional;
import java.util.logging.Level;

import me.galririx.customcreatures.CustomCreatures;
import me.galririx.customcreatures.FileLogger;
import me.galririx.customcreatures.mobcreation.CreatureLoader;
import me.galririx.customcreatures.options.spawnevent.SpawnOption;
import me.galririx.customcreatures.options.spawnevent.SpawnWorldOption;

import org.bukkit.ChatColor;
import org.bukkit.NamespacedKey;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;

public class EggSpawner implements Listener {

    /**
     * Built when the class loads, so CustomCreatures.getInstance() must already return the plugin
     * by then.
     */
    private static final NamespacedKey eggDataKey = new NamespacedKey(CustomCreatures.getInstance(),"EggData");
    private static final PersistentDataType<Integer, Integer> dataType = PersistentDataType.INTEGER;

    /**
     * Shared with any code that reads or writes the same egg tag, so the key and type stay the
     * same everywhere.
     */
    public static NamespacedKey getEggDataKey() {
        return eggDataKey;
    }

    public static PersistentDataType<Integer, Integer> getDataType() {
        return dataType;
    }

    @EventHandler
    public void onPlayerPlaceSpawnEgg(PlayerInteractEvent event) {
        //Is right click on block
        if (event.getAction().equals(Action.RIGHT_CLICK_BLOCK)) {
            //has item
            if (event.hasItem() && event.getItem() != null) {
                //meta != null
                ItemMeta meta = event.getItem().getItemMeta();
                // Items without meta cannot carry the tag and are ignored.
                if (meta != null) {
                    PersistentDataContainer container = meta.getPersistentDataContainer();
                    //has egg id
                    if (container.has(eggDataKey, dataType)) {
                        //get id
                        int eggId;
                        // get returns an Integer that is unboxed into an int; a null there throws
                        // and is logged, and the event is left uncancelled.
                        try {
                            eggId = container.get(eggDataKey, dataType);
                        } catch (NullPointerException e) {
                            new FileLogger(Level.WARNING, "Nullpointer Exception while trying to get a key from a Creature Egg", e).logToFile();
                            return;
                        }
                        //get egg from id
                        CreatureEgg egg = CustomCreatures.getEggLoader().getEgg(eggId);

                        //cancel Event
                        if (CreatureLoader.getInstance().getData(eggId).eventData().spawnOptions().stream().anyMatch(SpawnWorldOption.class::isInstance)) {
                            // Only the first SpawnWorldOption is checked; the anyMatch above
                            // guarantees it exists.
                            Optional<SpawnOption> option = CreatureLoader.getInstance().getData(eggId).eventData().spawnOptions().stream().filter(SpawnWorldOption.class::isInstance).findFirst();
                            if (option.isPresent()) {
                                // Compared by world name, so a player in a world not listed by the
                                // option gets the error and keeps the egg.
                                if (!((SpawnWorldOption) option.get()).hasWorldName(event.getPlayer().getWorld().getName())) {
                                    event.setCancelled(true);
                                    event.getPlayer().sendMessage(ChatColor.RED + "Invalid spawn world");
                                    return;
                                }
                            }
                        }
                        // Cancelled whether or not the spawn below succeeds.
                        event.setCancelled(true);

                        //spawn entity
                        try {
                            // The creature goes one block above the clicked block, so clicking a
                            // block at y=64 spawns at y=65. If spawn throws, the amount is not
                            // reduced and the egg is kept.
                            egg.spawn(event.getClickedBlock().getLocation().add(0,1,0));
                            //destroy egg, only once the creature stands there
                            event.getItem().setAmount(event.getItem().getAmount()-1);
                        } catch (CreatureSpawnException e) {
                            // The failure is only logged; the player gets no message.
                            new FileLogger(Level.WARNING, "Could not spawn creature from egg!", e).logToFile();
                        }
                    }
                }
            }
        }
    }
}
