// Stand-in for Bukkit's EntityType: the types the plug-in names, each with the stand-in class that
// is made for it.
package org.bukkit.entity;

public enum EntityType {
    ZOMBIE(LivingEntity.class), GIANT(LivingEntity.class), BAT(LivingEntity.class), SKELETON(LivingEntity.class),
    COW(LivingEntity.class), PIG(LivingEntity.class), CREEPER(LivingEntity.class), PLAYER(Player.class),
    ARROW(AbstractArrow.class), SPECTRAL_ARROW(AbstractArrow.class), SNOWBALL(Projectile.class),
    FIREBALL(Projectile.class), SMALL_FIREBALL(Projectile.class), DRAGON_FIREBALL(Projectile.class),
    SHULKER_BULLET(Projectile.class), THROWN_EXP_BOTTLE(Projectile.class), AREA_EFFECT_CLOUD(Entity.class);

    private final Class<? extends Entity> entityClass;

    EntityType(Class<? extends Entity> entityClass) {
        this.entityClass = entityClass;
    }

    public Class<? extends Entity> getEntityClass() {
        return entityClass;
    }

    public boolean isAlive() {
        return LivingEntity.class.isAssignableFrom(entityClass);
    }
}
