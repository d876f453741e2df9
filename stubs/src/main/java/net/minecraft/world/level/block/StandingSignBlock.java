// Stand-in for Minecraft's StandingSignBlock: a sign on a post, turned to face the placer.
package net.minecraft.world.level.block;

import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.state.*;
import net.minecraft.world.level.block.state.properties.*;

/**
 * Unlike the game's sign, it has no waterlogged property; rotation matches the game's 16 segments.
 */
public class StandingSignBlock extends SignBlock {
    public static final IntegerProperty ROTATION = BlockStateProperties.ROTATION_16;

    public StandingSignBlock(WoodType type, BlockBehaviour.Properties properties) {
        super(type, properties);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(ROTATION);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        float yRot = context.getPlayer() == null ? 0f : context.getPlayer().getYRot();
        return defaultBlockState().setValue(ROTATION, (int) Math.floor((yRot + 180f) * 16f / 360f + 0.5) & 15);
    }
}
