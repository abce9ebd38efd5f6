package net.minecraft.world.entity;

import net.minecraft.server.level.ServerLevel;

/**
 * Stand-in for Minecraft, the host program, which cannot be had here: a mob a player can tame.
 */
public class TamableAnimal extends Mob {
    private boolean tame;

    public TamableAnimal(EntityType type, ServerLevel level) {
        super(type, level);
    }

    public void setTame(boolean tame) {
        this.tame = tame;
    }

    public boolean isTame() {
        return tame;
    }
}
