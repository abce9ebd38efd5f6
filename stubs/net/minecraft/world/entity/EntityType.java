package net.minecraft.world.entity;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/**
 * Stand-in for Minecraft, the host program, which cannot be had here: a kind of entity, registered
 * under its id.
 */
public final class EntityType {
    public static final EntityType PLAYER = new EntityType(ResourceLocation.parse("minecraft:player"));

    private final Holder.Reference<EntityType> holder;

    public EntityType(ResourceLocation id) {
        this.holder = new Holder.Reference<>(new ResourceKey<>(id));
    }

    public Holder.Reference<EntityType> builtInRegistryHolder() {
        return holder;
    }
}
