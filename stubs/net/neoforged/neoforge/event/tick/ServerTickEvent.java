package net.neoforged.neoforge.event.tick;

import net.neoforged.bus.api.Event;

/**
 * Stand-in for NeoForge, the mod loader, which cannot be had here: server tick events.
 */
public abstract class ServerTickEvent extends Event {
    /**
     * Posted at the end of every server tick.
     */
    public static class Post extends ServerTickEvent {
    }
}
