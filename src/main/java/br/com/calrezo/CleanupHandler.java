/*
 * Periodically discards entities whose type id is in the "cobblemon" namespace from every level
 * the server returns, on a countdown driven by server ticks. onServerTick decrements a static tick
 * counter, broadcasts a warning once per cycle when ten seconds remain, and at zero reloads the
 * counter and calls cleanNow. cleanNow keeps each entity for which isProtected returns true.
 * isProtected combines config checks with reflective probes through isDefinitelyWild and
 * invokesBoolean, which cache the looked-up Method objects per entity class. All state is static:
 * the countdown, the per-cycle warning flag, both method caches and the post-battle deadlines
 * keyed by entity UUID.
 */
package br.com.calrezo;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.TamableAnimal;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

public final class CleanupHandler {
    /**
     * Warning lead time; at 20 ticks per second it becomes 200 ticks in the countdown.
     */
    private static final int CLEANUP_WARNING_SECONDS = 10;
    /**
     * Per entity class, the wild-check method found by findMethod, or null when none of the names
     * exist, so the class is not searched again.
     */
    private static final Map<Class<?>, Method> WILD_METHOD_CACHE = new HashMap<>();
    /**
     * Per entity class, a map from method name to the public no-argument method found under that
     * name.
     */
    private static final Map<Class<?>, Map<String, Method>> BOOLEAN_METHOD_CACHE = new HashMap<>();
    /**
     * Remaining ticks in the current cycle; it starts at 0, so the first processed tick loads the
     * configured interval.
     */
    private static long ticksUntilCleanup;
    /**
     * Keeps the warning to one broadcast per cycle; it is cleared whenever the countdown is
     * reloaded.
     */
    private static boolean warningIssuedForCycle;
    /**
     * Server tick count up to which an entity last seen battling stays protected.
     */
    private static final Map<UUID, Long> battleProtectionUntil = new HashMap<>();

    private CleanupHandler() {
    }

    /**
     * Restarts the cycle from the full configured interval and re-arms the warning; for example,
     * 300 seconds gives 6000 ticks.
     */
    public static void resetTimer() {
        ticksUntilCleanup = AddonsConfig.CLEANUP_INTERVAL_SECONDS.get() * 20L;
        warningIssuedForCycle = false;
    }

    /**
     * While cleaning is disabled in config, the countdown stays frozen at its current value rather
     * than being reset.
     */
    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        if (!AddonsConfig.CLEAN_WILD_COBBLEMON.get()) {
            return;
        }

        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        // Reached on the first tick, or every tick when the interval is configured as 0. In that
        // case the counter drops to -1 and a cleanup runs on each tick.
        if (ticksUntilCleanup <= 0) {
            ticksUntilCleanup = AddonsConfig.CLEANUP_INTERVAL_SECONDS.get() * 20L;
            warningIssuedForCycle = false;
        }

        ticksUntilCleanup--;
        // With a 60-second interval (1200 ticks), the warning fires when the counter reaches 200,
        // after 1000 ticks. With an interval shorter than ten seconds it fires on the first tick
        // of the cycle, and the message still says ten seconds.
        if (!warningIssuedForCycle && ticksUntilCleanup <= CLEANUP_WARNING_SECONDS * 20L) {
            warningIssuedForCycle = true;
            if (server != null) {
                String message = AddonsConfig.CLEANUP_WARNING_MESSAGE.get()
                        .replace("{seconds}", String.valueOf(CLEANUP_WARNING_SECONDS));
                server.getPlayerList().broadcastSystemMessage(Component.literal(message), false);
            }
        }
        if (ticksUntilCleanup > 0L) {
            return;
        }

        // The counter is reloaded before cleaning, so the next cycle is counted from this tick.
        ticksUntilCleanup = AddonsConfig.CLEANUP_INTERVAL_SECONDS.get() * 20L;
        warningIssuedForCycle = false;
        int removed = cleanNow(server);
        if (server != null) {
            server.getPlayerList().broadcastSystemMessage(
                    Component.literal("[Cobblemon Entity Cleaner] Limpeza geral concluida: " + removed + " entidades removidas."),
                    false
            );
        }
    }

    /**
     * Returns how many entities were discarded across all levels; a null server gives 0.
     */
    public static int cleanNow(MinecraftServer server) {
        if (server == null) {
            return 0;
        }

        int removed = 0;
        for (ServerLevel level : server.getAllLevels()) {
            if (level == null) {
                continue;
            }

            Iterable<Entity> entities = level.getAllEntities();
            if (entities == null) {
                continue;
            }

            // Discarding takes an entity out of the level's live storage, so a copy is iterated.
            List<Entity> snapshot = new ArrayList<>();
            entities.forEach(snapshot::add);
            for (Entity entity : snapshot) {
                if (entity == null) {
                    continue;
                }

                // The entity type's registry id. Only ids whose namespace is "cobblemon" are
                // considered for removal.
                ResourceLocation entityId = entity.getType().builtInRegistryHolder().key().location();
                if (!"cobblemon".equals(entityId.getNamespace())) {
                    continue;
                }
                if (isProtected(server, level, entity, entityId)) {
                    continue;
                }

                entity.discard();
                removed++;
            }
        }
        return removed;
    }

    /**
     * Returns true to keep the entity. The checks run in order and the first match returns.
     * Because of this, an entity protected by an earlier check never reaches the battle check, and
     * its post-battle deadline is not refreshed.
     */
    private static boolean isProtected(MinecraftServer server, ServerLevel level, Entity entity, ResourceLocation entityId) {
        // Entidades cujo metodo de checagem responde "nao wild" ficam protegidas;
        // sem metodo de checagem, a entidade e tratada como wild.
        if (!isDefinitelyWild(entity)) {
            return true;
        }

        if (entity.hasCustomName() || entity.isInvulnerable()) {
            return true;
        }
        if (entity instanceof TamableAnimal tameable && tameable.isTame()) {
            return true;
        }
        // Dimension ids are compared as full strings, such as "minecraft:the_nether".
        if (AddonsConfig.PROTECTED_DIMENSIONS.get().contains(level.dimension().location().toString())) {
            return true;
        }
        // For an entity id "cobblemon:x", either a config entry of "cobblemon:x" or one of just
        // "x" protects it.
        if (AddonsConfig.PROTECTED_SPECIES.get().stream().anyMatch(value ->
                value.equals(entityId.toString()) || value.equals(entityId.getPath()))) {
            return true;
        }
        if (isInsideProtectedRegion(level, entity)) {
            return true;
        }

        int playerRadius = AddonsConfig.PLAYER_PROTECTION_RADIUS.get();
        // A radius of 0 or less turns this proximity check off.
        if (playerRadius > 0 && level.getNearestPlayer(entity, playerRadius) != null) {
            return true;
        }

        if (AddonsConfig.PROTECT_SHINY.get() && invokesBoolean(entity, "isShiny")) {
            return true;
        }
        if (AddonsConfig.PROTECT_LEGENDARY_MYTHICAL.get()
                && (invokesBoolean(entity, "isLegendary") || invokesBoolean(entity, "isMythical"))) {
            return true;
        }
        if (AddonsConfig.PROTECT_CAPTURED.get() && invokesBoolean(entity, "isCaptured")) {
            return true;
        }

        // Several alternative method names are probed; any name the class lacks counts as false.
        boolean inBattle = invokesBoolean(entity, "isBattling") || invokesBoolean(entity, "isInBattle");
        boolean inInteraction = invokesBoolean(entity, "isInteracting") || invokesBoolean(entity, "isBeingInteractedWith");
        boolean inProcess = invokesBoolean(entity, "isBusy")
                || invokesBoolean(entity, "isInEvolution")
                || invokesBoolean(entity, "isInParty")
                || invokesBoolean(entity, "isEgg");

        // The deadline is refreshed each time a cleanup sees the entity battling. For example, at
        // tick 10000 with 30 seconds configured, it is set to 10600.
        if (inBattle) {
            battleProtectionUntil.put(
                    entity.getUUID(),
                    server.getTickCount() + AddonsConfig.POST_BATTLE_PROTECTION_SECONDS.get() * 20L
            );
        }

        // Battling protects regardless of config, while interaction and special processes protect
        // only when their flags are on. A stored deadline still in the future also protects an
        // entity that is no longer battling.
        if (inBattle
                || (AddonsConfig.PROTECT_INTERACTION.get() && inInteraction)
                || (AddonsConfig.PROTECT_SPECIAL_PROCESS.get() && inProcess)
                || battleProtectionUntil.getOrDefault(entity.getUUID(), 0L) > server.getTickCount()) {
            return true;
        }

        return AddonsConfig.PROTECT_ADMIN_OWNED.get() && invokesBoolean(entity, "isAdminOwned");
    }

    /**
     * Returns false, meaning protected, when the found method's declared return type is not
     * boolean or Boolean, or when it returns anything other than TRUE. It returns true for a null
     * entity's opposite case only, and for invocation failure.
     */
    private static boolean isDefinitelyWild(Entity entity) {
        if (entity == null) {
            return false;
        }

        // Double-checked lookup: the first read is unlocked, and the search runs under the cache's
        // lock only on a miss.
        Method method = WILD_METHOD_CACHE.get(entity.getClass());
        if (method == null) {
            synchronized (WILD_METHOD_CACHE) {
                method = WILD_METHOD_CACHE.get(entity.getClass());
                if (method == null) {
                    // The names are tried in this order, and the first public no-argument method
                    // found wins.
                    method = findMethod(entity.getClass(), "isWild", "isWildPokemon", "getWild");
                    WILD_METHOD_CACHE.put(entity.getClass(), method);
                }
            }
        }

        if (method == null) {
            return true;
        }

        try {
            // A non-boolean return type, such as an object returned from "getWild", or a null
            // result makes the entity count as not wild.
            return (method.getReturnType() == boolean.class || method.getReturnType() == Boolean.class)
                    && Boolean.TRUE.equals(method.invoke(entity));
        } catch (ReflectiveOperationException | RuntimeException ignored) {
            // Falha na chamada: a entidade e tratada como wild.
            return true;
        }
    }

    /**
     * Returns true only when the entity's class has a public no-argument method of this name, it
     * declares a boolean or Boolean return type, and the call yields TRUE. Every other outcome
     * gives false.
     */
    private static boolean invokesBoolean(Entity entity, String methodName) {
        if (entity == null) {
            return false;
        }

        // The per-class name map is created on first use for that class.
        Map<String, Method> byName = BOOLEAN_METHOD_CACHE.computeIfAbsent(entity.getClass(), type -> new HashMap<>());
        Method method = byName.get(methodName);
        if (method == null) {
            synchronized (byName) {
                method = byName.get(methodName);
                if (method == null) {
                    try {
                        // getMethod finds only public methods, including inherited ones.
                        method = entity.getClass().getMethod(methodName);
                        byName.put(methodName, method);
                    } catch (ReflectiveOperationException | RuntimeException ignored) {
                        byName.put(methodName, null);
                        return false;
                    }
                }
            }
        }
        if (method == null) {
            return false;
        }

        try {
            return (method.getReturnType() == boolean.class || method.getReturnType() == Boolean.class)
                    && Boolean.TRUE.equals(method.invoke(entity));
        } catch (ReflectiveOperationException | RuntimeException ignored) {
            return false;
        }
    }

    private static Method findMethod(Class<?> type, String... names) {
        for (String name : names) {
            try {
                return type.getMethod(name);
            } catch (ReflectiveOperationException | RuntimeException ignored) {
                // Tenta o proximo nome.
            }
        }
        return null;
    }

    /**
     * Each region entry has the form "dimension;x1;y1;z1;x2;y2;z2" with inclusive bounds. For
     * example, "minecraft:overworld;10;0;-5;-10;64;5" covers x from -10 to 10, y from 0 to 64, and
     * z from -5 to 5.
     */
    private static boolean isInsideProtectedRegion(ServerLevel level, Entity entity) {
        List<? extends String> regions = AddonsConfig.PROTECTED_REGIONS.get();
        if (regions == null || regions.isEmpty()) {
            return false;
        }

        String dimension = level.dimension().location().toString();
        for (String region : regions) {
            if (region == null || region.isBlank()) {
                continue;
            }
            // Entries that do not have exactly seven fields, or that name another dimension, are
            // skipped.
            String[] parts = region.split(";");
            if (parts.length != 7 || !parts[0].equals(dimension)) {
                continue;
            }

            try {
                double minX = Double.parseDouble(parts[1]);
                double minY = Double.parseDouble(parts[2]);
                double minZ = Double.parseDouble(parts[3]);
                double maxX = Double.parseDouble(parts[4]);
                double maxY = Double.parseDouble(parts[5]);
                double maxZ = Double.parseDouble(parts[6]);
                // Taking min and max of each pair lets the two corners be given in either order.
                if (entity.getX() >= Math.min(minX, maxX)
                        && entity.getX() <= Math.max(minX, maxX)
                        && entity.getY() >= Math.min(minY, maxY)
                        && entity.getY() <= Math.max(minY, maxY)
                        && entity.getZ() >= Math.min(minZ, maxZ)
                        && entity.getZ() <= Math.max(minZ, maxZ)) {
                    return true;
                }
            } catch (NumberFormatException ignored) {
                // Regiao mal formatada deve falhar seguro, nao derrubar o tick.
            }
        }
        return false;
    }
}
