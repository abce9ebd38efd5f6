package br.com.calrezo.example;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import br.com.calrezo.CalreZo;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.TamableAnimal;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.fml.ModContainer;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.living.MobSpawnEvent;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

/**
 * Example server that does the host's part, since a Minecraft server with NeoForge cannot be had
 * here: it loads the mod as the host would and runs input lines against it. Not part of the jar.
 */
public final class ExampleServer {
    public final MinecraftServer server;
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    private final Map<String, CommandSourceStack> sources;

    /**
     * Constructs the mod with the world folder, then starts a server with two levels, an op
     * (permission level 2) and a player without permission. Chat and broadcasts go to output.
     */
    public ExampleServer(Path worldFolder, Consumer<String> output) {
        // The mod is built first so that whatever it subscribes to NeoForge.EVENT_BUS is in place
        // when RegisterCommandsEvent is posted below. The tests read its config from
        // serverconfig/calrezo-server.toml under this folder.
        new CalreZo(BusBuilder.builder().build(), new ModContainer(CalreZo.MOD_ID, worldFolder));
        ServerLevel overworld = new ServerLevel(ResourceLocation.parse("minecraft:overworld"));
        // Tests take the first level of getAllLevels() as the overworld, so the order of this list
        // matters.
        server = new MinecraftServer(List.of(overworld, new ServerLevel(ResourceLocation.parse("minecraft:the_nether"))), output);
        // This is set before any event is posted, so handlers that ask ServerLifecycleHooks for
        // the current server find this one.
        ServerLifecycleHooks.setCurrentServer(server);
        // Commands land in this class's own dispatcher, the one run() executes against.
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
        ServerPlayer op = new ServerPlayer(server, overworld, "op");
        ServerPlayer player = new ServerPlayer(server, overworld, "player");
        server.getPlayerList().placeNewPlayer(op);
        server.getPlayerList().placeNewPlayer(player);
        // The console has level 4 but no player. "player" at level 0 fails any permission check
        // above 0.
        sources = Map.of("op", new CommandSourceStack(op, 2), "player", new CommandSourceStack(player, 0),
                "console", new CommandSourceStack(null, 4));
    }

    /**
     * Usage: [world folder, default "run"]; reads one line at a time until end of input.
     */
    public static void main(String[] args) throws IOException {
        ExampleServer example = new ExampleServer(Path.of(args.length > 0 ? args[0] : "run"), System.out::println);
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = input.readLine(); line != null; line = input.readLine()) {
            example.run(line.trim());
        }
    }

    /**
     * Runs one line: "op|player|console COMMAND", "spawn REASON ID DIMENSION X Y Z [FLAG...]",
     * "tick N" or "list". Errors are printed, not thrown.
     */
    public void run(String line) {
        // An empty line gives [""], which the "" case ignores. A line that starts with a space is
        // ignored the same way, since its first word is "".
        String[] words = line.split(" +");
        try {
            switch (words[0]) {
                // The source word is cut off and the rest runs as the command line. Dispatcher
                // errors come back as CommandSyntaxException.
                case "op", "player", "console" -> dispatcher.execute(line.substring(words[0].length()).trim(), sources.get(words[0]));
                case "spawn" -> spawn(words);
                case "tick" -> {
                    // A missing count throws ArrayIndexOutOfBoundsException and a non-number
                    // throws NumberFormatException, and both are printed below. Zero or a negative
                    // count runs no tick.
                    for (int tick = Integer.parseInt(words[1]); tick > 0; tick--) {
                        server.tickServer();
                    }
                }
                case "list" -> {
                    for (ServerLevel level : server.getAllLevels()) {
                        for (Entity entity : level.getAllEntities()) {
                            server.print(entity.getType().builtInRegistryHolder().key().location() + " " + level.dimension().location()
                                    + " " + entity.getX() + " " + entity.getY() + " " + entity.getZ());
                        }
                    }
                }
                case "" -> {
                }
                default -> server.print("Linha desconhecida: " + line);
            }
        } catch (CommandSyntaxException | RuntimeException e) {
            // RuntimeException is caught too, so a bad enum name, short line or unparsable number
            // is printed and the loop in main goes on.
            server.print("Erro: " + e.getMessage());
        }
    }

    /**
     * Posts the position check for a new mob and adds it to its level unless the result is FAIL.
     */
    private void spawn(String[] words) {
        // Lower case is accepted: "natural" becomes NATURAL. An unknown name throws
        // IllegalArgumentException.
        MobSpawnType reason = MobSpawnType.valueOf(words[1].toUpperCase());
        ServerLevel level = null;
        // Levels are matched on the full id, such as minecraft:the_nether. If two levels share
        // one, the last wins.
        for (ServerLevel candidate : server.getAllLevels()) {
            if (candidate.dimension().location().toString().equals(words[3])) {
                level = candidate;
            }
        }
        if (level == null) {
            throw new IllegalArgumentException("dimensao desconhecida " + words[3]);
        }
        // Words from the eighth on are flags, and Set.copyOf drops duplicates. A line with fewer
        // than seven words throws here.
        ExampleMob mob = new ExampleMob(new EntityType(ResourceLocation.parse(words[2])), level,
                Set.copyOf(Arrays.asList(words).subList(7, words.length)));
        mob.setPos(Double.parseDouble(words[4]), Double.parseDouble(words[5]), Double.parseDouble(words[6]));
        // post returns the event it was given, so the result set by handlers can be read back.
        // Only FAIL stops the spawn; any other result adds the mob.
        MobSpawnEvent.PositionCheck check = NeoForge.EVENT_BUS.post(new MobSpawnEvent.PositionCheck(mob, reason));
        if (check.getResult() == MobSpawnEvent.PositionCheck.Result.FAIL) {
            server.print("Spawn bloqueado: " + words[2]);
        } else {
            level.addFreshEntity(mob);
            server.print("Spawn feito: " + words[2]);
        }
    }

    /**
     * Stands for another mod's creature: flags "nome", "invulneravel", "domado" and "nao-selvagem"
     * set what vanilla checks see, and any probe name listed makes that probe answer true.
     */
    public static class ExampleMob extends TamableAnimal {
        private final Set<String> flags;

        ExampleMob(EntityType type, ServerLevel level, Set<String> flags) {
            super(type, level);
            this.flags = flags;
            setCustomName(flags.contains("nome") ? Component.literal("nome") : null);
            setInvulnerable(flags.contains("invulneravel"));
            setTame(flags.contains("domado"));
        }

        /**
         * Unlike the other probes, this one answers true unless its flag is given.
         */
        public boolean isWild() { return !flags.contains("nao-selvagem"); }
        /**
         * Each probe answers to the flag that equals its method name: the flag isShiny makes
         * isShiny() true.
         */
        public boolean isShiny() { return flags.contains("isShiny"); }
        public boolean isLegendary() { return flags.contains("isLegendary"); }
        public boolean isMythical() { return flags.contains("isMythical"); }
        public boolean isCaptured() { return flags.contains("isCaptured"); }
        public boolean isBattling() { return flags.contains("isBattling"); }
        public boolean isInBattle() { return flags.contains("isInBattle"); }
        public boolean isInteracting() { return flags.contains("isInteracting"); }
        public boolean isBeingInteractedWith() { return flags.contains("isBeingInteractedWith"); }
        public boolean isBusy() { return flags.contains("isBusy"); }
        public boolean isInEvolution() { return flags.contains("isInEvolution"); }
        public boolean isInParty() { return flags.contains("isInParty"); }
        public boolean isEgg() { return flags.contains("isEgg"); }
        public boolean isAdminOwned() { return flags.contains("isAdminOwned"); }
    }
}
