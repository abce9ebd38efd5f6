package net.neoforged.neoforge.server;

import net.minecraft.server.MinecraftServer;

/**
 * Stand-in for NeoForge, the mod loader, which cannot be had here: knows the server that is
 * running.
 */
public final class ServerLifecycleHooks {
    private static MinecraftServer currentServer;

    private ServerLifecycleHooks() {
    }

    public static MinecraftServer getCurrentServer() {
        return currentServer;
    }

    public static void setCurrentServer(MinecraftServer server) {
        currentServer = server;
    }
}
