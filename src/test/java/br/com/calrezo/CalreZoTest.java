/*
 * Each test builds a fresh example server on its own temporary world folder and feeds it the same
 * text lines a console user would type, then asserts on the printed output, the saved TOML file or
 * the static AddonsConfig values. The helpers run, clean, count, config and assertSaved all read
 * the shared out list or the config file. Because out collects every line since the test began,
 * count sees earlier steps as well, and run returns only the newest line. Two small Mob subclasses
 * at the end feed the reflective probes shapes that the example mob cannot give.
 */
package br.com.calrezo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import br.com.calrezo.example.ExampleServer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;

/**
 * Loads the mod as the example server does and drives it with the example's input lines, so every
 * job runs through the same joins as in the game.
 */
class CalreZoTest {
    /**
     * A new folder per test means the server loads a config with default values, since the
     * per-world test shows a fresh folder gives back 30 seconds even after another folder saved
     * 120.
     */
    @TempDir
    Path world;
    /**
     * The example server prints here instead of to standard output, so each reply or broadcast
     * becomes one entry.
     */
    private final List<String> out = new ArrayList<>();
    private ExampleServer example;

    @BeforeEach
    void start() {
        // This must run before each test, because the server constructor is what loads the config
        // and registers the commands into the dispatcher.
        example = new ExampleServer(world, out::add);
    }

    @Test
    void loadingTheModWritesTheConfigAndAnswersStatus() throws IOException {
        assertTrue(config().startsWith("[cobblemon]"));
        assertEquals("[op] [Cobblemon Entity Cleaner] Spawn: normal | Limpeza: ativada | Intervalo: 30 segundos",
                run("op calrezo status"));
    }

    @Test
    void configIsReadBackPerWorldAndOutOfRangeValuesGetTheirDefault() throws IOException {
        // The sequence checks that the file is keyed by folder: 120 is saved in world, another
        // folder reads 30, world reads 120 again, and a hand-written 5 below the minimum of 30
        // falls back to 30.
        run("op calrezo intervalo 120");
        new ExampleServer(world.resolve("other"), out::add);
        assertEquals(30, AddonsConfig.CLEANUP_INTERVAL_SECONDS.get());
        new ExampleServer(world, out::add);
        assertEquals(120, AddonsConfig.CLEANUP_INTERVAL_SECONDS.get());
        Files.writeString(world.resolve("serverconfig/calrezo-server.toml"), config().replace("= 120", "= 5"));
        new ExampleServer(world, out::add);
        assertEquals(30, AddonsConfig.CLEANUP_INTERVAL_SECONDS.get());
    }

    @Test
    void spawnOffBlocksNaturalCobblemonSpawns() {
        assertEquals("Spawn feito: cobblemon:pikachu", run("spawn natural cobblemon:pikachu minecraft:overworld 500 0 0"));
        run("op calrezo spawn off");
        assertEquals("Spawn bloqueado: cobblemon:pikachu", run("spawn natural cobblemon:pikachu minecraft:overworld 500 0 0"));
    }

    @Test
    void onlyNaturalCobblemonSpawnsWithinTheMinimumDistanceAreBlocked() {
        run("op calrezo spawn off");
        // With spawn off, a spawner spawn and a mob outside the cobblemon namespace still go
        // through, so only natural spawns of that namespace are affected.
        assertEquals("Spawn feito: cobblemon:pikachu", run("spawn spawner cobblemon:pikachu minecraft:overworld 0 0 0"));
        assertEquals("Spawn feito: minecraft:zombie", run("spawn natural minecraft:zombie minecraft:overworld 0 0 0"));
        // This is set directly rather than by command. With it at 16, a spawn 10 blocks out on x
        // is blocked and one 20 out is let through.
        AddonsConfig.MIN_PLAYER_DISTANCE.set(16);
        assertEquals("Spawn bloqueado: cobblemon:pikachu", run("spawn natural cobblemon:pikachu minecraft:overworld 10 0 0"));
        assertEquals("Spawn feito: cobblemon:pikachu", run("spawn natural cobblemon:pikachu minecraft:overworld 20 0 0"));
    }

    @Test
    void automaticCleanupWarnsOnceThenBroadcastsHowManyWent() {
        // With the default 30-second interval, the test expects the warning on tick 400 and the
        // cleanup on tick 600, 200 ticks later. Counting only console lines counts each broadcast
        // once.
        run("spawn natural cobblemon:pikachu minecraft:overworld 100 0 0", "op calrezo limpeza on", "tick 399");
        assertEquals(0, count("[console] [Cobblemon Entity Cleaner] Atenção"));
        run("tick 1");
        assertEquals(1, count("[console] [Cobblemon Entity Cleaner] Atenção"));
        run("tick 199");
        assertEquals(1, count("[console] [Cobblemon Entity Cleaner] Atenção"));
        assertEquals(0, count("[console] [Cobblemon Entity Cleaner] Limpeza geral"));
        // The last printed copy of a broadcast is the one addressed to player, so run returns that
        // line.
        assertEquals("[player] [Cobblemon Entity Cleaner] Limpeza geral concluida: 1 entidades removidas.", run("tick 1"));
    }

    @Test
    void turningCleanupOnRestartsTheTimerAndOffLeavesIt() {
        // The second "on" after 500 ticks restarts the count; "off" then holds it at 500 through
        // 1000 ticks. Setting the flag directly resumes without a restart, so the cleanup lands
        // after 100 more ticks (500 + 100 = 600), not at once.
        run("op calrezo limpeza on", "tick 500", "op calrezo limpeza on", "tick 500", "op calrezo limpeza off", "tick 1000");
        AddonsConfig.CLEAN_WILD_COBBLEMON.set(true);
        run("tick 99");
        assertEquals(0, count("[console] [Cobblemon Entity Cleaner] Limpeza geral"));
        run("tick 1");
        assertEquals(1, count("[console] [Cobblemon Entity Cleaner] Limpeza geral"));
    }

    @Test
    void cleanRemovesWildCobblemonInEveryLevelAndNothingElse() {
        run("spawn natural cobblemon:pikachu minecraft:overworld 0 0 0", "spawn natural cobblemon:zubat minecraft:the_nether 0 0 0",
                "spawn natural minecraft:zombie minecraft:overworld 0 0 0", "spawn natural cobblemon:eevee minecraft:overworld 0 0 0",
                "spawn natural cobblemon:onix minecraft:overworld 0 0 0");
        // Four mobs in the cobblemon namespace across both levels go; the zombie stays.
        assertEquals(4, clean());
        run("list");
        assertEquals(1, count("minecraft:zombie"));
        assertEquals(0, count("cobblemon:"));
    }

    @Test
    void spawnCleanupAndIntervalCommandsSaveTheirValues() throws IOException {
        run("op calrezo spawn off", "op calrezo limpeza off", "op calrezo intervalo 60");
        assertEquals("[op] [Cobblemon Entity Cleaner] Spawn: bloqueado | Limpeza: desativada | Intervalo: 60 segundos",
                run("op calrezo status"));
        assertSaved("block-natural-spawn = true", "clean-wild-cobblemon = false", "cleanup-interval-seconds = 60");
    }

    @Test
    void protectionCommandsSaveTheirValues() throws IOException {
        for (String toggle : List.of("shiny", "lendarios", "capturados", "interacao", "processos")) {
            run("op calrezo protecao " + toggle + " off");
        }
        run("op calrezo protecao admin on", "op calrezo protecao raio 12", "op calrezo protecao posbatalha 0");
        assertSaved("protect-shiny = false", "protect-legendary-and-mythical = false", "protect-captured = false",
                "protect-interaction = false", "protect-special-process = false", "protect-admin-owned = true",
                "player-protection-radius = 12", "post-battle-protection-seconds = 0");
    }

    @Test
    void listCommandsAddOnceAndRemoveOnlyWhatIsThere() throws IOException {
        // The duplicate add must be saved once. Removing the absent eevee must leave the list as
        // it was, and "mr mime" must keep its space.
        run("op calrezo protecao dimensao add minecraft:the_nether", "op calrezo protecao dimensao add minecraft:the_nether",
                "op calrezo protecao especie add mr mime", "op calrezo protecao especie remove eevee",
                "op calrezo protecao regiao add minecraft:overworld;0;0;0;1;1;1");
        assertSaved("protected-dimensions = [\"minecraft:the_nether\"]", "protected-species = [\"mr mime\"]",
                "protected-regions = [\"minecraft:overworld;0;0;0;1;1;1\"]");
        run("op calrezo protecao dimensao remove minecraft:the_nether");
        assertSaved("protected-dimensions = []");
    }

    @Test
    void argumentsOutsideTheirBoundsAreRefused() {
        // The interval minimum is 30 and the radius maximum is 256, so 29 and 257 are rejected,
        // and the stored values stay at 30 and 0.
        assertTrue(run("op calrezo intervalo 29").startsWith("Erro:"));
        assertTrue(run("op calrezo protecao raio 257").startsWith("Erro:"));
        assertEquals(30, AddonsConfig.CLEANUP_INTERVAL_SECONDS.get());
        assertEquals(0, AddonsConfig.PLAYER_PROTECTION_RADIUS.get());
    }

    @Test
    void nonOpPlayersAndTheConsoleAreRefused() {
        assertTrue(run("player calrezo spawn off").startsWith("Erro:"));
        // The console holds permission level 4, yet it is still refused, so the command needs a
        // player source as well as the permission.
        assertTrue(run("console calrezo spawn off").startsWith("Erro:"));
        assertFalse(AddonsConfig.BLOCK_NATURAL_SPAWN.get());
    }

    @Test
    void eachProtectionKeepsItsEntityUntilItsToggleIsOff() {
        // These six flags each keep the mob through vanilla state or battle, and none has a toggle
        // here. They stay protected through the whole loop, so each later clean() counts only the
        // mobs spawned in that round.
        for (String flag : List.of("nao-selvagem", "nome", "invulneravel", "domado", "isBattling", "isInBattle")) {
            run("spawn natural cobblemon:pikachu minecraft:overworld 100 0 0 " + flag);
        }
        assertEquals(0, clean());
        Map<String, String> toggles = Map.of("shiny", "isShiny", "lendarios", "isLegendary isMythical", "capturados", "isCaptured",
                "interacao", "isInteracting isBeingInteractedWith", "processos", "isBusy isInEvolution isInParty isEgg");
        toggles.forEach((toggle, flags) -> {
            for (String flag : flags.split(" ")) {
                run("spawn natural cobblemon:pikachu minecraft:overworld 100 0 0 " + flag);
            }
            assertEquals(0, clean());
            run("op calrezo protecao " + toggle + " off");
            // Turning the toggle off must free exactly the mobs spawned for it, e.g. two for
            // "lendarios" (isLegendary and isMythical).
            assertEquals(flags.split(" ").length, clean(), toggle);
        });
        // Admin protection starts off, so this mob is removed until "protecao admin on".
        run("spawn natural cobblemon:pikachu minecraft:overworld 100 0 0 isAdminOwned");
        assertEquals(1, clean());
        run("spawn natural cobblemon:pikachu minecraft:overworld 100 0 0 isAdminOwned", "op calrezo protecao admin on");
        assertEquals(0, clean());
    }

    @Test
    void theWildProbeProtectsUnlessItIsAbsentOrAnswersTrue() {
        ServerLevel overworld = example.server.getAllLevels().iterator().next();
        // A plain Mob has no isWild method, so it counts as wild and is removed. The odd mob
        // stays, so clean returns 1.
        overworld.addFreshEntity(new Mob(new EntityType(ResourceLocation.parse("cobblemon:pikachu")), overworld));
        overworld.addFreshEntity(new OddWildMob(overworld));
        assertEquals(1, clean());
        run("list");
        assertEquals(1, count("cobblemon:odd"));
    }

    @Test
    void placeRulesKeepEntitiesByDimensionSpeciesRegionAndPlayerRadius() {
        // The first region has "x" as a coordinate; the test expects that rule to be skipped
        // without breaking the others. The third region gives its corners in reverse order.
        run("op calrezo protecao dimensao add minecraft:the_nether", "op calrezo protecao especie add pikachu",
                "op calrezo protecao especie add cobblemon:eevee", "op calrezo protecao regiao add minecraft:overworld;x;0;0;9;9;9",
                "op calrezo protecao regiao add minecraft:the_nether;0;0;0;9;9;9",
                "op calrezo protecao regiao add minecraft:overworld;310;10;310;300;0;300",
                "spawn natural cobblemon:zubat minecraft:the_nether 0 0 0", "spawn natural cobblemon:pikachu minecraft:overworld 500 0 0",
                "spawn natural cobblemon:eevee minecraft:overworld 500 0 0", "spawn natural cobblemon:zubat minecraft:overworld 300 10 310",
                "spawn natural cobblemon:zubat minecraft:overworld 310 0 300",
                "spawn natural cobblemon:zubat minecraft:overworld 299 5 305", "spawn natural cobblemon:zubat minecraft:overworld 5 5 5",
                "spawn natural cobblemon:zubat minecraft:overworld 5 0 0");
        // Kept here are the nether zubat (dimension), pikachu and cobblemon:eevee (species with
        // and without namespace), and 300 10 310 and 310 0 300, both on the edges of the reversed
        // box, so bounds are inclusive. Removed are 299 5 305, 5 5 5 and 5 0 0, which makes 3.
        assertEquals(3, clean());
        run("op calrezo protecao raio 10", "spawn natural cobblemon:zubat minecraft:overworld 5 0 0",
                "spawn natural cobblemon:zubat minecraft:overworld 50 0 0");
        // With radius 10, one of the two new zubats is kept. Setting the radius back to 0 lets the
        // next clean take it.
        assertEquals(1, clean());
        run("op calrezo protecao raio 0");
        assertEquals(1, clean());
    }

    @Test
    void aBattleProtectsUntilThePostBattleTimeRunsOut() {
        // Automatic cleanup is turned off so the 600 ticks below cannot remove the mob before the
        // manual clean is checked.
        run("op calrezo limpeza off");
        ServerLevel overworld = example.server.getAllLevels().iterator().next();
        BattleMob mob = new BattleMob(overworld);
        overworld.addFreshEntity(mob);
        assertEquals(0, clean());
        // The battle ends here; the test expects protection to last 599 more ticks and end on the
        // 600th.
        mob.battling = false;
        run("tick 599");
        assertEquals(0, clean());
        run("tick 1");
        assertEquals(1, clean());
    }

    /**
     * This throws if nothing has been printed, so callers must run at least one line that produces
     * output.
     */
    private String run(String... lines) {
        for (String line : lines) {
            example.run(line);
        }
        return out.get(out.size() - 1);
    }

    /**
     * Runs /calrezo clean as the op and reads the count from its reply.
     */
    private int clean() {
        // All non-digits are stripped, so the reply must carry no other digits; "[op] ... 4
        // entidades removidas." gives 4.
        return Integer.parseInt(run("op calrezo clean").replaceAll("\\D", ""));
    }

    private long count(String prefix) {
        // This matches on a prefix over all output so far, not only the latest step.
        return out.stream().filter(line -> line.startsWith(prefix)).count();
    }

    private String config() throws IOException {
        return Files.readString(world.resolve("serverconfig/calrezo-server.toml"));
    }

    private void assertSaved(String... lines) throws IOException {
        String saved = config();
        for (String line : lines) {
            // Only substrings are checked, so key order and other lines in the file don't matter;
            // the missing line becomes the failure message.
            assertTrue(saved.contains(line), line);
        }
    }

    /**
     * Its wild probe is not declared boolean, which counts as not wild whatever it answers.
     */
    public static class OddWildMob extends Mob {
        OddWildMob(ServerLevel level) {
            super(new EntityType(ResourceLocation.parse("cobblemon:odd")), level);
        }

        /**
         * A declared return type of Object, not boolean, is what makes the mob count as not wild.
         */
        public Object isWild() {
            return true;
        }
    }

    public static class BattleMob extends Mob {
        /**
         * The field is public so the test can end the battle between clean() calls.
         */
        public boolean battling = true;

        BattleMob(ServerLevel level) {
            super(new EntityType(ResourceLocation.parse("cobblemon:pikachu")), level);
        }

        public boolean isBattling() {
            return battling;
        }
    }
}
