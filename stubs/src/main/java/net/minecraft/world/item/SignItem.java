// Stand-in for Minecraft's SignItem: a standing sign on a floor, the wall sign on a side.
package net.minecraft.world.item;

import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class SignItem extends BlockItem {
    private final Block wallBlock;

    public SignItem(Block standingBlock, Block wallBlock, Properties properties) {
        super(standingBlock, properties);
        this.wallBlock = wallBlock;
        BY_BLOCK.put(wallBlock, this);
    }

    @Override
    protected BlockState getPlacementState(BlockPlaceContext context) {
        return context.getClickedFace().getAxis().isHorizontal()
                ? wallBlock.getStateForPlacement(context) : super.getPlacementState(context);
    }
}
