package net.minecraft.world.entity;

/**
 * Stand-in for Minecraft, the host program, which cannot be had here: why a mob is spawning.
 */
public enum MobSpawnType {
    /**
     * The game has more spawn types than these four.
     */
    NATURAL,
    SPAWNER,
    COMMAND,
    SPAWN_EGG
}
