/*
 * When enabled in config, this blocks natural spawn position checks for mobs whose type id is in
 * the "cobblemon" namespace. With a positive minimum distance, only spawns that have a player
 * within that distance are blocked; spawns farther from every player are left to the default
 * check. With a distance of 0 or less, every such natural spawn is blocked.
 */
package br.com.calrezo;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.living.MobSpawnEvent;

public final class NaturalSpawnHandler {
    private NaturalSpawnHandler() {
    }

    @SubscribeEvent
    public static void onPositionCheck(MobSpawnEvent.PositionCheck event) {
        if (!AddonsConfig.BLOCK_NATURAL_SPAWN.get()) {
            return;
        }

        if (event.getSpawnType() != MobSpawnType.NATURAL) {
            return;
        }

        Mob entity = event.getEntity();
        ResourceLocation entityId = entity.getType().builtInRegistryHolder().key().location();
        if (!"cobblemon".equals(entityId.getNamespace())) {
            return;
        }

        int minimumDistance = AddonsConfig.MIN_PLAYER_DISTANCE.get();
        // With a distance of 32, a spawn with a player within 32 blocks fails, while one whose
        // nearest player is 40 blocks away is left unchanged.
        if (minimumDistance > 0 && entity.level().getNearestPlayer(entity, minimumDistance) == null) {
            return;
        }

        // FAIL overrides the default position check, so the spawn does not happen at this
        // position.
        event.setResult(MobSpawnEvent.PositionCheck.Result.FAIL);
    }
}
