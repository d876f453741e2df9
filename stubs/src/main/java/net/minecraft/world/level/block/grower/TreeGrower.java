// Stand-in for Minecraft's TreeGrower: names the configured feature a sapling grows; the host's tree feature is not rebuilt.
package net.minecraft.world.level.block.grower;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;

/**
 * Ignores the mega and flower variants the game chooses among, and only records the feature
 * instead of placing it.
 */
public final class TreeGrower {
    private final String name;
    private final Optional<ResourceKey<ConfiguredFeature<?, ?>>> tree;

    public TreeGrower(String name, Optional<ResourceKey<ConfiguredFeature<?, ?>>> megaTree,
            Optional<ResourceKey<ConfiguredFeature<?, ?>>> tree, Optional<ResourceKey<ConfiguredFeature<?, ?>>> flowers) {
        this.name = name;
        this.tree = tree;
    }

    public boolean growTree(ServerLevel level, BlockPos pos, BlockState state, RandomSource random) {
        if (tree.isEmpty()) return false;
        ConfiguredFeature<?, ?> feature = level.getServer().getConfiguredFeature(tree.get());
        if (feature == null) return false;
        level.setBlock(pos, Blocks.AIR.defaultBlockState(), 4);
        level.placedFeatures.add(feature);
        return true;
    }
}
