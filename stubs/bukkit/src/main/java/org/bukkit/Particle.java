// Stand-in for Bukkit's Particle: the particles the plug-in names.
package org.bukkit;

public enum Particle {
    ASH, CRIT, FLAME, SMALL_FLAME, HEART
}
