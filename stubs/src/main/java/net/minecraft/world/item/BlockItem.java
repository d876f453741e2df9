// Stand-in for Minecraft's BlockItem: places its block as a player does.
package net.minecraft.world.item;

import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.BlockEvent;

public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block, Properties properties) {
        super(properties);
        this.block = block;
        BY_BLOCK.put(block, this);
        if (properties.blockPrefix) properties.descriptionId = block.getDescriptionId();
    }

    protected BlockState getPlacementState(BlockPlaceContext context) { return block.getStateForPlacement(context); }

    /**
     * Minecraft also checks entity collisions, plays the place sound and shrinks the stack, but
     * this only sets the block and posts the event.
     */
    public boolean place(BlockPlaceContext context) {
        if (!context.getLevel().getBlockState(context.getClickedPos()).canBeReplaced()) return false;
        BlockState state = getPlacementState(context);
        if (state == null) return false;
        BlockState before = context.getLevel().getBlockState(context.getClickedPos());
        context.getLevel().setBlock(context.getClickedPos(), state, Block.UPDATE_ALL);
        BlockEvent.EntityPlaceEvent event = new BlockEvent.EntityPlaceEvent(context.getLevel(), context.getClickedPos(),
                state, context.getPlayer());
        if (NeoForge.EVENT_BUS.post(event).isCanceled()) {
            context.getLevel().setBlock(context.getClickedPos(), before, Block.UPDATE_ALL);
            return false;
        }
        return true;
    }
}
