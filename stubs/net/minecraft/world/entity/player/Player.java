package net.minecraft.world.entity.player;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

/**
 * Stand-in for Minecraft, the host program, which cannot be had here: a player in a level.
 */
public class Player extends Entity {
    public Player(ServerLevel level) {
        super(EntityType.PLAYER, level);
    }
}
