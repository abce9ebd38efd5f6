/*
 * Keeps an entity's state as plain fields.
 */
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;

/**
 * Stand-in for Minecraft, the host program, which cannot be had here: a thing at a position in a
 * level.
 */
public class Entity {
    private final EntityType type;
    private final ServerLevel level;
    private final UUID uuid = UUID.randomUUID();
    private double x;
    private double y;
    private double z;
    private Component customName;
    private boolean invulnerable;

    public Entity(EntityType type, ServerLevel level) {
        this.type = type;
        this.level = level;
    }

    public EntityType getType() {
        return type;
    }

    public ServerLevel level() {
        return level;
    }

    /**
     * Only stores the coordinates, unlike the game, which also moves the bounding box.
     */
    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public UUID getUUID() {
        return uuid;
    }

    public void setCustomName(Component name) {
        this.customName = name;
    }

    public boolean hasCustomName() {
        return customName != null;
    }

    public void setInvulnerable(boolean invulnerable) {
        this.invulnerable = invulnerable;
    }

    public boolean isInvulnerable() {
        return invulnerable;
    }

    /**
     * Takes the entity out of its level's storage.
     */
    public void discard() {
        level.removeEntity(this);
    }
}
