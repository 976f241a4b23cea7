/*
 * Fires a CustomCreatureDamageEvent when a tagged custom creature takes melee or projectile damage
 * from another entity. Unlike the attack listener, the DATA_KEY tag is read from the victim. The
 * damager is still resolved to a projectile's living shooter. The new event carries the victim's
 * data, looked up by its key.
 */
package me.galririx.customcreatures.listeners.damageevent;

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
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.projectiles.ProjectileSource;

public class DamageEvent implements Listener {

    @EventHandler
    public void onEntityDamage(EntityDamageByEntityEvent event) {
        if (!(event.getEntity() instanceof LivingEntity)) return;
        // Only direct attacks and projectile hits pass, so other causes, such as an entity's
        // explosion, are dropped.
        if (!(event.getCause() == EntityDamageEvent.DamageCause.ENTITY_ATTACK || event.getCause() == EntityDamageEvent.DamageCause.PROJECTILE)) return;

        Entity damager;

        if (event.getDamager() instanceof Projectile projectile) {
            ProjectileSource source = projectile.getShooter();

            // A projectile without a living shooter stops here even when the victim is tagged.
            if (!(source instanceof LivingEntity livingSource)) return;

            damager = livingSource;
        } else {
            damager = event.getDamager();
        }

        if (event.getEntity().getPersistentDataContainer().has(CustomCreatureData.DATA_KEY, PersistentDataType.INTEGER)) {
            int key;

            try {
                key = event.getEntity().getPersistentDataContainer().get(CustomCreatureData.DATA_KEY, PersistentDataType.INTEGER);

                // A key of 0 is treated the same as a missing tag.
                if (key == 0) return;
            } catch (Exception e) {
                new FileLogger(Level.WARNING, "Could not get keyed data.", e).logToFile();
                return;
            }

            if (!CreatureLoader.getInstance().hasKeyedData(key)) return;

            // The victim is passed as the event's entity and the resolved shooter or attacker as
            // its damager.
            Bukkit.getPluginManager().callEvent(new CustomCreatureDamageEvent(damager, event.getEntity(), event.getCause(), event.getDamage(), CreatureLoader.getInstance().getKeyedDataMap().get(key)));
        }
    }
}
