package net.minecraft.world.entity;

import net.minecraft.server.level.ServerLevel;

/**
 * Stand-in for Minecraft, the host program, which cannot be had here: an entity that spawns by
 * itself.
 */
public class Mob extends Entity {
    public Mob(EntityType type, ServerLevel level) {
        super(type, level);
    }
}
