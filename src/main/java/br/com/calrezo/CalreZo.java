/*
 * Mod entry point. The constructor registers the server-side config spec, subscribes the static
 * listeners of the spawn and cleanup handlers on the game event bus, and adds the command
 * registration listener.
 */
package br.com.calrezo;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.NeoForge;

@Mod(CalreZo.MOD_ID)
public final class CalreZo {
    public static final String MOD_ID = "calrezo";

    public CalreZo(IEventBus modEventBus, ModContainer modContainer) {
        modContainer.registerConfig(ModConfig.Type.SERVER, AddonsConfig.SPEC);
        NeoForge.EVENT_BUS.register(NaturalSpawnHandler.class);
        NeoForge.EVENT_BUS.register(CleanupHandler.class);
        NeoForge.EVENT_BUS.addListener(AddonsCommands::register);
    }
}
