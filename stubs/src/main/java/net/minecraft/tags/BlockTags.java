// Stand-in for Minecraft's BlockTags: only what this mod and the host call.
package net.minecraft.tags;

import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Block;

public final class BlockTags {
    public static final TagKey<Block> DIRT = new TagKey<>(Identifier.withDefaultNamespace("dirt"));
    public static final TagKey<Block> SAND = new TagKey<>(Identifier.withDefaultNamespace("sand"));
    public static final TagKey<Block> LEAVES = new TagKey<>(Identifier.withDefaultNamespace("leaves"));

    private BlockTags() {}
}
