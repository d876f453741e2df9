// Stand-in for Minecraft's EntityType: an entity kind and its size.
package net.minecraft.world.entity;

public record EntityType<T extends Entity>(String id, EntityDimensions dimensions) {
    public static final EntityType<Display.TextDisplay> TEXT_DISPLAY = new EntityType<>("text_display", new EntityDimensions(0f, 0f));
    public static final EntityType<Entity> PLAYER = new EntityType<>("player", new EntityDimensions(0.6f, 1.8f));
    public static final EntityType<Entity> PIG = new EntityType<>("pig", new EntityDimensions(0.9f, 0.9f));
}
