/*
 * Reacts to the custom death event by trimming the natural drops of creatures whose data disables
 * them, then passes the event to the creature's data. Armour pieces and held items stay among the
 * drops, and the data's own handling runs after the drops are settled.
 */
package me.galririx.customcreatures.listeners.deathevent;

import java.util.ArrayList;
import java.util.Arrays;

import me.galririx.customcreatures.creatureattributes.armor.Boots;
import me.galririx.customcreatures.creatureattributes.armor.Chestplate;
import me.galririx.customcreatures.creatureattributes.armor.Helmet;
import me.galririx.customcreatures.creatureattributes.armor.Leggings;

import org.bukkit.Material;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.inventory.ItemStack;

@SuppressWarnings("unused")
public class CustomCreatureDeathListener implements Listener {

    @EventHandler
    public void onCustomCreatureDeathEvent(CustomCreatureDeathEvent event) {
        EntityEquipment equip = event.getEntity().getEquipment();
        // Without equipment the held items can't be checked, so neither the drop filtering nor the
        // data's handling runs for this death.
        if (equip == null) {
            return;
        }

        if (event.getData().disableNaturalDrops()) {
            // Works on a copy, which ends up holding only what should be deleted, so the real
            // drops are changed just once at the end.
            ArrayList<ItemStack> deleteList = new ArrayList<>(event.getDrops());

            // Each pass takes air and one armour family out of the delete list so those items stay
            // in the drops; a boots-type item, for example, is kept while any other item stays
            // marked for removal.
            deleteList.removeIf(item -> item.getType() == Material.AIR || Arrays.stream(Boots.BootTypes.values()).anyMatch(bootTypes -> bootTypes.toMaterial() == item.getType()));
            deleteList.removeIf(item -> item.getType() == Material.AIR || Arrays.stream(Leggings.LeggingsTypes.values()).anyMatch(leggingsTypes -> leggingsTypes.toMaterial() == item.getType()));
            deleteList.removeIf(item -> item.getType() == Material.AIR || Arrays.stream(Chestplate.ChestplateTypes.values()).anyMatch(chestplateTypes -> chestplateTypes.toMaterial() == item.getType()));
            deleteList.removeIf(item -> item.getType() == Material.AIR || Arrays.stream(Helmet.HelmetTypes.values()).anyMatch(helmetTypes -> helmetTypes.toMaterial() == item.getType()));

            //keep the held items in the drops
            deleteList.remove(event.getEntity().getEquipment().getItemInOffHand());
            // List.remove with an ItemStack takes out only the first equal entry.
            deleteList.remove(event.getEntity().getEquipment().getItemInMainHand());

            // removeAll deletes every drop equal to any item still in the delete list.
            event.getDrops().removeAll(deleteList);

        }

        event.getData().execute(event);
    }
}
