/*
 * Registers the permission-gated /calrezo command tree and turns each subcommand into a read or
 * write of the shared AddonsConfig values. Each write handler sets one config value, saves
 * AddonsConfig.SPEC so the change persists, and replies to the executing player with a chat
 * message. The cleanup and interval handlers also reset CleanupHandler's timer, and clean runs
 * CleanupHandler.cleanNow at once. The list subcommands under protecao share one builder and one
 * handler that copy, edit and store a string list. Every handler needs a player source, because
 * each looks it up with getPlayerOrException, so a non-player source such as the server console
 * fails.
 */
package br.com.calrezo;

import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.common.ModConfigSpec;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

/**
 * Static-only holder of the command tree and its handlers; the private constructor blocks
 * instantiation.
 */
public final class AddonsCommands {
    private AddonsCommands() {
    }

    /**
     * Adds the tree built below to the event's dispatcher under the root literal calrezo, so every
     * subcommand is typed as /calrezo followed by its path.
     */
    public static void register(RegisterCommandsEvent event) {
        event.getDispatcher().register(buildCommandTree("calrezo"));
    }

    /**
     * Builds the tree under the given root name. The permission check at level 2 sits on the root,
     * so it guards every branch. Integer arguments carry the same bounds as the matching
     * defineInRange entries in AddonsConfig (30 to 86400, 0 to 256, 0 to 3600), so Brigadier
     * rejects out-of-range input before any value reaches set; change both together. For example,
     * /calrezo protecao raio 16 parses 16 and calls setRadius with it.
     */
    private static LiteralArgumentBuilder<CommandSourceStack> buildCommandTree(String name) {
        return Commands.literal(name)
            .requires(source -> source.hasPermission(2))
            .then(Commands.literal("status")
                .executes(context -> status(context.getSource().getPlayerOrException())))
            .then(Commands.literal("clean")
                .executes(context -> clean(context.getSource().getPlayerOrException())))
            // "on" allows natural spawning, so it clears the block flag
            .then(Commands.literal("spawn")
                .then(Commands.literal("on").executes(context -> setSpawn(context.getSource().getPlayerOrException(), false)))
                .then(Commands.literal("off").executes(context -> setSpawn(context.getSource().getPlayerOrException(), true))))
            .then(Commands.literal("limpeza")
                .then(Commands.literal("on").executes(context -> setCleanup(context.getSource().getPlayerOrException(), true)))
                .then(Commands.literal("off").executes(context -> setCleanup(context.getSource().getPlayerOrException(), false))))
            .then(Commands.literal("intervalo")
                .then(Commands.argument("segundos", IntegerArgumentType.integer(30, 86400))
                    .executes(context -> setInterval(context.getSource().getPlayerOrException(), IntegerArgumentType.getInteger(context, "segundos")))))
            .then(Commands.literal("protecao")
                .then(Commands.literal("shiny")
                    .then(Commands.literal("on").executes(context -> setShiny(context.getSource().getPlayerOrException(), true)))
                    .then(Commands.literal("off").executes(context -> setShiny(context.getSource().getPlayerOrException(), false))))
                .then(Commands.literal("lendarios")
                    .then(Commands.literal("on").executes(context -> setLegendary(context.getSource().getPlayerOrException(), true)))
                    .then(Commands.literal("off").executes(context -> setLegendary(context.getSource().getPlayerOrException(), false))))
                .then(Commands.literal("capturados")
                    .then(Commands.literal("on").executes(context -> setCaptured(context.getSource().getPlayerOrException(), true)))
                    .then(Commands.literal("off").executes(context -> setCaptured(context.getSource().getPlayerOrException(), false))))
                .then(Commands.literal("interacao")
                    .then(Commands.literal("on").executes(context -> setInteraction(context.getSource().getPlayerOrException(), true)))
                    .then(Commands.literal("off").executes(context -> setInteraction(context.getSource().getPlayerOrException(), false))))
                .then(Commands.literal("processos")
                    .then(Commands.literal("on").executes(context -> setSpecialProcess(context.getSource().getPlayerOrException(), true)))
                    .then(Commands.literal("off").executes(context -> setSpecialProcess(context.getSource().getPlayerOrException(), false))))
                .then(Commands.literal("admin")
                    .then(Commands.literal("on").executes(context -> setAdmin(context.getSource().getPlayerOrException(), true)))
                    .then(Commands.literal("off").executes(context -> setAdmin(context.getSource().getPlayerOrException(), false))))
                .then(Commands.literal("raio")
                    .then(Commands.argument("blocos", IntegerArgumentType.integer(0, 256))
                        .executes(context -> setRadius(context.getSource().getPlayerOrException(), IntegerArgumentType.getInteger(context, "blocos")))))
                .then(Commands.literal("posbatalha")
                    .then(Commands.argument("segundos", IntegerArgumentType.integer(0, 3600))
                        .executes(context -> setPostBattle(context.getSource().getPlayerOrException(), IntegerArgumentType.getInteger(context, "segundos")))))
                .then(listCommands("dimensao", AddonsConfig.PROTECTED_DIMENSIONS))
                .then(listCommands("especie", AddonsConfig.PROTECTED_SPECIES))
                .then(listCommands("regiao", AddonsConfig.PROTECTED_REGIONS)));
    }

    /**
     * Reports only the spawn block flag, the auto-cleanup flag and the interval; the protection
     * flags, radius, post-battle time and lists are not shown. Returns 1 as the command result.
     */
    private static int status(ServerPlayer player) {
        player.sendSystemMessage(Component.literal("[Cobblemon Entity Cleaner] Spawn: " + (AddonsConfig.BLOCK_NATURAL_SPAWN.get() ? "bloqueado" : "normal")
            + " | Limpeza: " + (AddonsConfig.CLEAN_WILD_COBBLEMON.get() ? "ativada" : "desativada")
            + " | Intervalo: " + AddonsConfig.CLEANUP_INTERVAL_SECONDS.get() + " segundos"));
        return 1;
    }

    /**
     * Runs a cleanup immediately on the player's server and returns the count CleanupHandler
     * reports, so the command result is the number of entities removed, 0 when nothing was
     * removed.
     */
    private static int clean(ServerPlayer player) {
        int removed = CleanupHandler.cleanNow(player.server);
        player.sendSystemMessage(Component.literal("[Cobblemon Entity Cleaner] Limpeza concluida: " + removed + " entidades removidas."));
        return removed;
    }

    /**
     * Stores the flag before saving, so the saved file holds the new value; blocked true means
     * natural spawning is off.
     */
    private static int setSpawn(ServerPlayer player, boolean blocked) {
        AddonsConfig.BLOCK_NATURAL_SPAWN.set(blocked);
        AddonsConfig.SPEC.save();
        player.sendSystemMessage(Component.literal("[Cobblemon Entity Cleaner] Spawn natural " + (blocked ? "bloqueado." : "ativado.")));
        return 1;
    }

    /**
     * The handler's timer is reset only when cleanup is switched on; switching it off leaves the
     * timer as it is.
     */
    private static int setCleanup(ServerPlayer player, boolean enabled) {
        AddonsConfig.CLEAN_WILD_COBBLEMON.set(enabled);
        AddonsConfig.SPEC.save();
        if (enabled) CleanupHandler.resetTimer();
        player.sendSystemMessage(Component.literal("[Cobblemon Entity Cleaner] Limpeza automatica " + (enabled ? "ativada." : "desativada.")));
        return 1;
    }

    /**
     * The argument is already within 30 to 86400 here. The timer is reset after the new interval
     * is stored, whether or not automatic cleanup is currently enabled.
     */
    private static int setInterval(ServerPlayer player, int seconds) {
        AddonsConfig.CLEANUP_INTERVAL_SECONDS.set(seconds);
        AddonsConfig.SPEC.save();
        CleanupHandler.resetTimer();
        player.sendSystemMessage(Component.literal("[Cobblemon Entity Cleaner] Intervalo definido para " + seconds + " segundos."));
        return 1;
    }

    /**
     * Each of the six protecao toggles passes its own message label and BooleanValue to
     * setBoolean.
     */
    private static int setShiny(ServerPlayer player, boolean enabled) {
        return setBoolean(player, "Shiny", AddonsConfig.PROTECT_SHINY, enabled);
    }

    private static int setLegendary(ServerPlayer player, boolean enabled) {
        return setBoolean(player, "lendarios e miticos", AddonsConfig.PROTECT_LEGENDARY_MYTHICAL, enabled);
    }

    private static int setCaptured(ServerPlayer player, boolean enabled) {
        return setBoolean(player, "capturados", AddonsConfig.PROTECT_CAPTURED, enabled);
    }

    private static int setInteraction(ServerPlayer player, boolean enabled) {
        return setBoolean(player, "interacao", AddonsConfig.PROTECT_INTERACTION, enabled);
    }

    private static int setSpecialProcess(ServerPlayer player, boolean enabled) {
        return setBoolean(player, "processos especiais", AddonsConfig.PROTECT_SPECIAL_PROCESS, enabled);
    }

    private static int setAdmin(ServerPlayer player, boolean enabled) {
        return setBoolean(player, "admin", AddonsConfig.PROTECT_ADMIN_OWNED, enabled);
    }

    /**
     * Shared body of the protection toggles: set, save, then confirm. For label "Shiny" and
     * enabled true the player reads "[Cobblemon Entity Cleaner] Protecao Shiny ativada."
     */
    private static int setBoolean(ServerPlayer player, String label, ModConfigSpec.BooleanValue value, boolean enabled) {
        value.set(enabled);
        AddonsConfig.SPEC.save();
        player.sendSystemMessage(Component.literal("[Cobblemon Entity Cleaner] Protecao " + label + (enabled ? " ativada." : " desativada.")));
        return 1;
    }

    /**
     * The radius arrives already bounded to 0 to 256 by the command argument, the same range
     * PLAYER_PROTECTION_RADIUS accepts.
     */
    private static int setRadius(ServerPlayer player, int radius) {
        AddonsConfig.PLAYER_PROTECTION_RADIUS.set(radius);
        AddonsConfig.SPEC.save();
        player.sendSystemMessage(Component.literal("[Cobblemon Entity Cleaner] Raio protegido: " + radius + " blocos."));
        return 1;
    }

    /**
     * Seconds arrive bounded to 0 to 3600 by the argument, matching the
     * POST_BATTLE_PROTECTION_SECONDS range.
     */
    private static int setPostBattle(ServerPlayer player, int seconds) {
        AddonsConfig.POST_BATTLE_PROTECTION_SECONDS.set(seconds);
        AddonsConfig.SPEC.save();
        player.sendSystemMessage(Component.literal("[Cobblemon Entity Cleaner] Protecao pos-batalha: " + seconds + " segundos."));
        return 1;
    }

    /**
     * Builds the add and remove branches for one list; label serves both as the literal and as the
     * message prefix. The value is a greedy string, so it takes the rest of the input including
     * spaces: /calrezo protecao especie add mr mime passes "mr mime".
     */
    private static LiteralArgumentBuilder<CommandSourceStack> listCommands(String label, ModConfigSpec.ConfigValue<List<? extends String>> config) {
        return Commands.literal(label)
            .then(Commands.literal("add")
                .then(Commands.argument("valor", StringArgumentType.greedyString())
                    .executes(context -> changeList(context.getSource().getPlayerOrException(), label, config, StringArgumentType.getString(context, "valor"), true))))
            .then(Commands.literal("remove")
                .then(Commands.argument("valor", StringArgumentType.greedyString())
                    .executes(context -> changeList(context.getSource().getPlayerOrException(), label, config, StringArgumentType.getString(context, "valor"), false))));
    }

    /**
     * Copies the stored list into a new ArrayList so the edit never touches the list returned by
     * get, then replaces it with set and saves. Matching uses String equals, so it is exact and
     * case-sensitive. Adding a value already present changes nothing; removing drops only its
     * first occurrence, and an absent value leaves the list as it was. The confirmation message is
     * sent in every case.
     */
    private static int changeList(ServerPlayer player, String label, ModConfigSpec.ConfigValue<List<? extends String>> config, String value, boolean add) {
        List<String> values = new ArrayList<>(config.get());
        if (add && !values.contains(value)) values.add(value);
        if (!add) values.remove(value);
        config.set(values);
        AddonsConfig.SPEC.save();
        player.sendSystemMessage(Component.literal("[Cobblemon Entity Cleaner] " + label + (add ? " adicionado: " : " removido: ") + value));
        return 1;
    }
}
