/*
 * Leaves of the deepwood tree that drop tinted leaf particles, take random ticks, let neighbouring
 * faces show through, break quickly and burn from lava.
 */
package net.melvitia.thedeepforest.block;

import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.TintedParticleLeavesBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;

/**
 * Leaves of the deepwood tree.
 */
public class DeepwoodLeavesBlock extends TintedParticleLeavesBlock {
    /**
     * strength(0.2f) gives hardness and blast resistance both 0.2, and the redstone-conductor
     * check answers false for every position.
     */
    public DeepwoodLeavesBlock(BlockBehaviour.Properties properties) {
        // 0.01 is the chance per animation tick that a leaf particle falls.
        super(0.01f, properties
                .mapColor(MapColor.PLANT)
                .sound(SoundType.GRASS)
                .strength(0.2f)
                .randomTicks()
                .noOcclusion()
                .ignitedByLava()
                .pushReaction(PushReaction.DESTROY)
                .isRedstoneConductor((bs, br, bp) -> false));
    }
}
