package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

/**
 * Stand-in for Minecraft, the host program, which cannot be had here: one dimension and the
 * entities in it.
 */
public class ServerLevel {
    private final ResourceKey<ServerLevel> dimension;
    private final List<Entity> entities = new ArrayList<>();

    public ServerLevel(ResourceLocation dimension) {
        this.dimension = new ResourceKey<>(dimension);
    }

    public ResourceKey<ServerLevel> dimension() {
        return dimension;
    }

    public void addFreshEntity(Entity entity) {
        entities.add(entity);
    }

    /**
     * Called by a discarded entity: it leaves the level's storage at once, as in the game.
     */
    public void removeEntity(Entity entity) {
        entities.remove(entity);
    }

    /**
     * A live, read-only view of the level's storage, so discarding an entity while iterating it
     * fails as in the game.
     */
    public Iterable<Entity> getAllEntities() {
        return Collections.unmodifiableList(entities);
    }

    /**
     * The player nearest the entity within the distance, or null when there is none.
     */
    public Player getNearestPlayer(Entity entity, double distance) {
        Player nearest = null;
        double nearestDistance = distance;
        for (Entity other : getAllEntities()) {
            if (other instanceof Player player) {
                double playerDistance = Math.sqrt(Math.pow(player.getX() - entity.getX(), 2)
                        + Math.pow(player.getY() - entity.getY(), 2) + Math.pow(player.getZ() - entity.getZ(), 2));
                // A negative distance finds nobody here, though the game treats it as unlimited.
                if (playerDistance <= nearestDistance) {
                    nearest = player;
                    nearestDistance = playerDistance;
                }
            }
        }
        return nearest;
    }
}
