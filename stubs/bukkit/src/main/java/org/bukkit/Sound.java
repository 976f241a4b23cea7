// Stand-in for Bukkit's Sound: the sounds the plug-in names.
package org.bukkit;

public enum Sound {
    AMBIENT_CAVE, BLOCK_BAMBOO_SAPLING_BREAK, BLOCK_BEEHIVE_DRIP, BLOCK_WOOD_HIT, ENTITY_ARROW_HIT_PLAYER,
    ENTITY_ZOMBIE_AMBIENT
}
