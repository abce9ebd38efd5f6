package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/**
 * Stand-in for Minecraft, the host program, which cannot be had here: the players on the server.
 */
public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();

    public PlayerList(MinecraftServer server) {
        this.server = server;
    }

    public void placeNewPlayer(ServerPlayer player) {
        players.add(player);
        player.level().addFreshEntity(player);
    }

    /**
     * Sends the message to every player and to the server console.
     */
    public void broadcastSystemMessage(Component message, boolean overlay) {
        // Ignores overlay, which in the game sends to the action bar.
        server.print("[console] " + message.getString());
        for (ServerPlayer player : players) {
            player.sendSystemMessage(message);
        }
    }
}
