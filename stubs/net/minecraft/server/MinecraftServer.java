package net.minecraft.server;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * Stand-in for Minecraft, the host program, which cannot be had here: its levels, its players, a
 * tick counter and the output where console lines and chat appear.
 */
public class MinecraftServer {
    private final List<ServerLevel> levels;
    private final PlayerList playerList = new PlayerList(this);
    private final Consumer<String> output;
    private int tickCount;

    public MinecraftServer(List<ServerLevel> levels, Consumer<String> output) {
        this.levels = levels;
        this.output = output;
    }

    public Iterable<ServerLevel> getAllLevels() {
        return levels;
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public int getTickCount() {
        return tickCount;
    }

    /**
     * One server tick: the counter goes up, then tick listeners run.
     */
    public void tickServer() {
        tickCount++;
        // Only Post is posted; NeoForge also posts Pre before the tick.
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post());
    }

    public void print(String line) {
        output.accept(line);
    }
}
