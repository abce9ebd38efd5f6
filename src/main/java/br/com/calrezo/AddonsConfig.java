/*
 * Defines the mod's configuration as one NeoForge ModConfigSpec built in a static initializer,
 * with every key under the cobblemon section. The public static handles are read and written by
 * other classes, such as the command handlers, which call set and then SPEC.save. Integer keys
 * carry minimum and maximum bounds; list keys accept any string elements and may be empty.
 */
package br.com.calrezo;

import java.util.List;

import net.neoforged.neoforge.common.ModConfigSpec;

public final class AddonsConfig {

    public static final ModConfigSpec SPEC;
    public static final ModConfigSpec.BooleanValue BLOCK_NATURAL_SPAWN;
    public static final ModConfigSpec.IntValue MIN_PLAYER_DISTANCE;
    public static final ModConfigSpec.BooleanValue CLEAN_WILD_COBBLEMON;
    public static final ModConfigSpec.IntValue CLEANUP_INTERVAL_SECONDS;
    public static final ModConfigSpec.IntValue PLAYER_PROTECTION_RADIUS;
    public static final ModConfigSpec.IntValue POST_BATTLE_PROTECTION_SECONDS;
    public static final ModConfigSpec.BooleanValue PROTECT_SHINY;
    public static final ModConfigSpec.BooleanValue PROTECT_LEGENDARY_MYTHICAL;
    public static final ModConfigSpec.BooleanValue PROTECT_CAPTURED;
    public static final ModConfigSpec.BooleanValue PROTECT_INTERACTION;
    public static final ModConfigSpec.BooleanValue PROTECT_SPECIAL_PROCESS;
    public static final ModConfigSpec.BooleanValue PROTECT_ADMIN_OWNED;
    public static final ModConfigSpec.ConfigValue<String> CLEANUP_WARNING_MESSAGE;
    public static final ModConfigSpec.ConfigValue<List<? extends String>> PROTECTED_DIMENSIONS;
    public static final ModConfigSpec.ConfigValue<List<? extends String>> PROTECTED_SPECIES;
    public static final ModConfigSpec.ConfigValue<List<? extends String>> PROTECTED_REGIONS;

    static {
        ModConfigSpec.Builder builder = new ModConfigSpec.Builder();
        // Nests every key defined below under the cobblemon section until the pop call.
        builder.push("cobblemon");
        BLOCK_NATURAL_SPAWN = builder.comment("Bloqueia o spawn natural de entidades Cobblemon.")
            .define("block-natural-spawn", false);
        // defineInRange takes key, default, minimum and maximum: here default 0 within 0 to 256.
        MIN_PLAYER_DISTANCE = builder.comment("Distancia minima para aplicar o bloqueio. Use 0 para bloquear todos os spawns naturais.")
            .defineInRange("minimum-player-distance", 0, 0, 256);
        CLEAN_WILD_COBBLEMON = builder.comment("Remove Cobblemon selvagens sem nome em intervalos definidos.")
            .define("clean-wild-cobblemon", true);
        // The default of 30 equals the minimum; the intervalo command argument uses the same 30 to
        // 86400 bounds.
        CLEANUP_INTERVAL_SECONDS = builder.comment("Intervalo da limpeza automatica em segundos. Minimo: 30.")
            .defineInRange("cleanup-interval-seconds", 30, 30, 86400);
        PLAYER_PROTECTION_RADIUS = builder.comment("Nao remove Cobblemon dentro deste raio de qualquer jogador. Use 0 para desativar.")
            .defineInRange("player-protection-radius", 0, 0, 256);
        POST_BATTLE_PROTECTION_SECONDS = builder.comment("Tempo de protecao apos uma batalha, em segundos.")
            .defineInRange("post-battle-protection-seconds", 30, 0, 3600);
        // These six protection flags have no description comment; each defaults to true except
        // admin-owned, which defaults to false.
        PROTECT_SHINY = builder.define("protect-shiny", true);
        PROTECT_LEGENDARY_MYTHICAL = builder.define("protect-legendary-and-mythical", true);
        PROTECT_CAPTURED = builder.define("protect-captured", true);
        PROTECT_INTERACTION = builder.define("protect-interaction", true);
        PROTECT_SPECIAL_PROCESS = builder.define("protect-special-process", true);
        PROTECT_ADMIN_OWNED = builder.define("protect-admin-owned", false);
        CLEANUP_WARNING_MESSAGE = builder.comment("Mensagem exibida no chat antes da limpeza automatica remover entidades selvagens.")
            .define("cleanup-warning-message", "[Cobblemon Entity Cleaner] Atenção: limpeza automática em 10 segundos. Entidades selvagens serão removidas.");
        // Each list defaults to empty, and its validator accepts an element only if it is a
        // String.
        PROTECTED_DIMENSIONS = builder.defineListAllowEmpty("protected-dimensions", List.of(), value -> value instanceof String);
        PROTECTED_SPECIES = builder.defineListAllowEmpty("protected-species", List.of(), value -> value instanceof String);
        PROTECTED_REGIONS = builder.defineListAllowEmpty("protected-regions", List.of(), value -> value instanceof String);
        builder.pop();
        // Built after pop, so the section is closed and every key defined above is part of the
        // spec.
        SPEC = builder.build();
    }

    private AddonsConfig() {
    }
}
