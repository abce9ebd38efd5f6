package net.neoforged.fml;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;

import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Stand-in for NeoForge, the mod loader, which cannot be had here: one loaded mod, and the world
 * folder its SERVER config is bound to.
 */
public class ModContainer {
    private final String modId;
    private final Path worldFolder;

    public ModContainer(String modId, Path worldFolder) {
        this.modId = modId;
        this.worldFolder = worldFolder;
    }

    /**
     * Binds the spec to serverconfig/MODID-server.toml under the world folder, writing it with the
     * defaults when it is missing or loading it when it is there.
     */
    public void registerConfig(ModConfig.Type type, ModConfigSpec spec) {
        Path file = worldFolder.resolve("serverconfig").resolve(modId + "-" + type.name().toLowerCase(Locale.ROOT) + ".toml");
        try {
            Files.createDirectories(file.getParent());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // Loads at once, whereas NeoForge loads a SERVER config when a world starts.
        spec.load(file);
    }
}
