// Stand-in for Minecraft's ItemLike: only what this mod calls.
package net.minecraft.world.item;

public interface ItemLike {
    Item asItem();
}
