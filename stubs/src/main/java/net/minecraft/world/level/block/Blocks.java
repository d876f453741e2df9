// Stand-in for Minecraft's Blocks: the vanilla blocks this mod and its tests touch.
package net.minecraft.world.level.block;

import java.util.function.Function;

import net.minecraft.core.registries.*;
import net.minecraft.resources.*;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Registers a few vanilla blocks, each as a plain Block instead of the game's leaves and portal
 * classes, and fills three block tags in code where the game loads them from data packs.
 */
public final class Blocks {
    public static final Block AIR = register("air", Block::new, BlockBehaviour.Properties.of().air().noCollision().replaceable());
    public static final Block STONE = register("stone", Block::new, BlockBehaviour.Properties.of().strength(1.5f, 6f));
    public static final Block DIRT = register("dirt", Block::new, BlockBehaviour.Properties.of().strength(0.5f));
    public static final Block GRASS_BLOCK = register("grass_block", Block::new, BlockBehaviour.Properties.of().strength(0.6f));
    public static final Block SAND = register("sand", Block::new, BlockBehaviour.Properties.of().strength(0.5f));
    public static final Block GRAVEL = register("gravel", Block::new, BlockBehaviour.Properties.of().strength(0.6f));
    public static final Block OBSIDIAN = register("obsidian", Block::new, BlockBehaviour.Properties.of().strength(50f, 1200f));
    public static final Block OAK_LEAVES = register("oak_leaves", Block::new, BlockBehaviour.Properties.of().noOcclusion());
    public static final Block NETHER_PORTAL = register("nether_portal", Block::new,
            BlockBehaviour.Properties.of().noCollision().strength(-1f).lightLevel(s -> 11));

    static {
        BlockTags.DIRT.add(DIRT, GRASS_BLOCK);
        BlockTags.SAND.add(SAND);
        BlockTags.LEAVES.add(OAK_LEAVES);
    }

    private Blocks() {}

    private static Block register(String name, Function<BlockBehaviour.Properties, Block> factory, BlockBehaviour.Properties p) {
        Identifier id = Identifier.withDefaultNamespace(name);
        return BuiltInRegistries.BLOCK.register(id, factory.apply(p.setId(ResourceKey.create(Registries.BLOCK, id))));
    }
}
