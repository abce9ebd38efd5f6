package net.minecraft.server.level;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;

/**
 * Stand-in for Minecraft, the host program, which cannot be had here: a connected player, whose
 * chat goes to the server's output with the player's name in front.
 */
public class ServerPlayer extends Player {
    public final MinecraftServer server;
    private final String name;

    public ServerPlayer(MinecraftServer server, ServerLevel level, String name) {
        super(level);
        this.server = server;
        this.name = name;
    }

    public void sendSystemMessage(Component message) {
        server.print("[" + name + "] " + message.getString());
    }
}
