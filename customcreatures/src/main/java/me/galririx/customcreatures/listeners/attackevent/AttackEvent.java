/*
 * Turns vanilla entity-on-entity damage into a CustomCreatureAttackEvent when the attacker is a
 * tagged custom creature. For a projectile, its living shooter counts as the attacker. The tag is
 * the integer stored under DATA_KEY, and the new event carries the creature data found for that
 * key.
 */
package me.galririx.customcreatures.listeners.attackevent;

import java.util.logging.Level;

import me.galririx.customcreatures.FileLogger;
import me.galririx.customcreatures.mobcreation.CreatureLoader;
import me.galririx.customcreatures.mobcreation.CustomCreatureData;

import org.bukkit.Bukkit;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Projectile;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.projectiles.ProjectileSource;

public class AttackEvent implements Listener {

    @EventHandler
    public void onEntityAttack(EntityDamageByEntityEvent event) {
        // Only damage to living entities is considered.
        if (!(event.getEntity() instanceof LivingEntity)) return;

        Entity damager;

        if (event.getDamager() instanceof Projectile projectile) {
            ProjectileSource source = projectile.getShooter();

            // A null or non-living shooter, such as a dispenser, fails this check and no event is
            // fired.
            if (!(source instanceof LivingEntity livingSource)) return;

            damager = livingSource;
        } else {
            damager = event.getDamager();
        }

        if (damager.getPersistentDataContainer().has(CustomCreatureData.DATA_KEY, PersistentDataType.INTEGER)) {
            int key;

            try {
                key = damager.getPersistentDataContainer().get(CustomCreatureData.DATA_KEY, PersistentDataType.INTEGER);

                // A stored key of 0 counts as untagged and is skipped.
                if (key == 0) return;
            } catch (Exception e) {
                new FileLogger(Level.WARNING, "Could not get keyed data.", e).logToFile();
                return;
            }

            // Keys with no loaded creature data are ignored, so the fired event never carries data
            // for an unknown key.
            if (!CreatureLoader.getInstance().hasKeyedData(key)) return;

            // The new event copies the cause and damage but is a separate object, so changes made
            // to it do not alter the original damage event.
            Bukkit.getPluginManager().callEvent(new CustomCreatureAttackEvent(damager, event.getEntity(), event.getCause(), event.getDamage(), CreatureLoader.getInstance().getData(key)));
        }
    }
}
