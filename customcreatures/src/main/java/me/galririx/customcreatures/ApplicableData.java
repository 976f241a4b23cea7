package me.galririx.customcreatures;

import org.bukkit.entity.LivingEntity;

/**
 * The purpose of this interface
 * is to mark classes,
 * which hold data,
 * that only applies to an existing
 * LivingEntity.
 * Example: {@link DamageModifier}
 * can only be applied to a
 * LivingEntity - so it makes sense
 * to force all classes inheriting
 * from that class to have a method
 * that modifies a given LivingEntity
 * therefore, if a new class should
 * be implemented that has that
 * same behavior, we can use the
 * convenience of not having to write
 * the 'apply'-method without forgetting
 * to overwrite the apply-method, as
 * the name is already build into
 * the interfaces' design.
 */

public interface ApplicableData {

    /**
     * Changes the given entity directly with the data this object holds; nothing is returned, so
     * every effect lives on the entity.
     */
    void apply(LivingEntity entity);

}
