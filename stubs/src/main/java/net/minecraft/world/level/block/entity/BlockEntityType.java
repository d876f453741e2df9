// Stand-in for Minecraft's BlockEntityType: the set of blocks a block entity type serves.
package net.minecraft.world.level.block.entity;

import java.util.*;

import net.minecraft.world.level.block.Block;

public class BlockEntityType<T> {
    public static final BlockEntityType<Object> SIGN = new BlockEntityType<>();

    private final Set<Block> validBlocks = new LinkedHashSet<>();

    public Set<Block> getValidBlocks() { return validBlocks; }
}
