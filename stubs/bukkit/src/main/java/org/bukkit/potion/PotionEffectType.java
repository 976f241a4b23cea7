// Stand-in for Bukkit's PotionEffectType: the effects the plug-in names, found by name.
package org.bukkit.potion;

import java.util.LinkedHashMap;
import java.util.Map;

public final class PotionEffectType {
    private static final Map<String, PotionEffectType> BY_NAME = new LinkedHashMap<>();
    public static final PotionEffectType ABSORPTION = new PotionEffectType("ABSORPTION");
    public static final PotionEffectType GLOWING = new PotionEffectType("GLOWING");
    public static final PotionEffectType HUNGER = new PotionEffectType("HUNGER");
    public static final PotionEffectType POISON = new PotionEffectType("POISON");
    public static final PotionEffectType SPEED = new PotionEffectType("SPEED");

    private final String name;

    private PotionEffectType(String name) {
        this.name = name;
        BY_NAME.put(name, this);
    }

    /**
     * Names other than these five give null, unlike Bukkit, which defines every vanilla effect.
     */
    public static PotionEffectType getByName(String name) {
        return name == null ? null : BY_NAME.get(name.toUpperCase());
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
