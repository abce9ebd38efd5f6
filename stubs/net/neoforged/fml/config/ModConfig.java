package net.neoforged.fml.config;

/**
 * Stand-in for NeoForge, the mod loader, which cannot be had here: only the config type the mod
 * registers.
 */
public final class ModConfig {
    private ModConfig() {
    }

    /**
     * A SERVER config lives in the world's serverconfig folder, so each world has its own.
     */
    public enum Type {
        SERVER
    }
}
