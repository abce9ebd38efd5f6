package net.minecraft.resources;

/**
 * Stand-in for Minecraft, the host program, which cannot be had here: the id of a registered thing
 * of type T.
 */
public record ResourceKey<T>(ResourceLocation location) {
}
