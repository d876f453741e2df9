/*
 * A sapling that, when it grows, asks for the configured feature named by DEEPWOOD_TREE through a
 * grower that has only a plain tree. The key is just a name; what grows comes from the data the
 * game loads under the_deep_forest:deepwood_tree.
 */
package net.melvitia.thedeepforest.block;

import java.util.Optional;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.SaplingBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.grower.TreeGrower;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;

/**
 * Grows into the deepwood tree, the configured feature the_deep_forest:deepwood_tree.
 */
public class DeepwoodSaplingBlock extends SaplingBlock {
    public static final ResourceKey<ConfiguredFeature<?, ?>> DEEPWOOD_TREE = ResourceKey.create(Registries.CONFIGURED_FEATURE,
            Identifier.fromNamespaceAndPath("the_deep_forest", "deepwood_tree"));
    /**
     * The mega-tree and flowering-tree slots are empty, so each growth uses DEEPWOOD_TREE.
     */
    public static final TreeGrower GROWER = new TreeGrower("deepwood", Optional.empty(), Optional.of(DEEPWOOD_TREE), Optional.empty());

    public DeepwoodSaplingBlock(BlockBehaviour.Properties properties) {
        // randomTicks drives growth: as with any sapling, one advance raises its stage and a later
        // one grows the tree.
        super(GROWER, properties
                .mapColor(MapColor.PLANT)
                .noCollision()
                .randomTicks()
                .instabreak()
                .sound(SoundType.GRASS)
                .pushReaction(PushReaction.DESTROY));
    }
}
