/*
 * A thin sign block that hangs on a side face of a block and faces away from it. FACING picks both
 * its shape and, through supportOf, the block behind it. On the server, placing it updates the
 * portal sign labels, removing it drops the labels tied to its old facing, and using it on a
 * portal's top frame opens that portal's editor.
 */
package net.melvitia.thedeepforest.block;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.melvitia.thedeepforest.custom.PortalSignLabels;
import net.melvitia.thedeepforest.custom.PortalSignNetwork;
import net.melvitia.thedeepforest.init.TheDeepForestModBlocks;

/**
 * A sign hung on the side of a block, facing away from it. Hung on a portal's top frame block it
 * belongs to that portal: using it opens the portal's editor, and its labels follow it.
 */
public class PortalSignBlock extends Block {
    /**
     * Only the four horizontal directions, so SHAPES has an entry for every value.
     */
    public static final EnumProperty<Direction> FACING = BlockStateProperties.HORIZONTAL_FACING;

    /** A plate two pixels thick against the supporting block, one per facing. */
    private static final Map<Direction, VoxelShape> SHAPES = Map.of(
            Direction.NORTH, Block.box(0.0, 4.5, 14.0, 16.0, 12.5, 16.0),
            Direction.SOUTH, Block.box(0.0, 4.5, 0.0, 16.0, 12.5, 2.0),
            Direction.WEST, Block.box(14.0, 4.5, 0.0, 16.0, 12.5, 16.0),
            Direction.EAST, Block.box(0.0, 4.5, 0.0, 2.0, 12.5, 16.0));

    public PortalSignBlock(BlockBehaviour.Properties properties) {
        super(properties
                .mapColor(MapColor.COLOR_BLACK)
                .sound(SoundType.WOOD)
                .strength(1f)
                .noCollision()
                .ignitedByLava()
                .pushReaction(PushReaction.DESTROY));
        // North is only the default; getStateForPlacement sets the facing from the clicked face.
        this.registerDefaultState(this.stateDefinition.any().setValue(FACING, Direction.NORTH));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // Without this, FACING is not part of the state and the setValue in the constructor fails.
        builder.add(FACING);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Each facing maps to the plate nearest the supporting block; for NORTH that is z from 14
        // to 16, the south side of the cell.
        return SHAPES.get(state.getValue(FACING));
    }

    /** The block the sign hangs on, one step behind it. */
    public static BlockPos supportOf(BlockState state, BlockPos pos) {
        // For a sign facing NORTH at (0, 66, -1), the support is one step south, (0, 66, 0).
        return pos.relative(state.getValue(FACING).getOpposite());
    }

    /** Only a side face takes the sign, which then faces out of that face. */
    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        Direction face = context.getClickedFace();
        // A clicked top or bottom face yields null, which refuses the placement.
        return face.getAxis().isHorizontal() ? this.defaultBlockState().setValue(FACING, face) : null;
    }

    @Override
    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
        // Labels are only kept on the server, and a change between two states of this block is not
        // a new sign.
        if (level instanceof ServerLevel serverLevel && !oldState.is(this)) {
            PortalSignLabels.update(serverLevel, pos);
        }
    }

    @Override
    protected void affectNeighborsAfterRemoval(BlockState state, ServerLevel level, BlockPos pos, boolean movedByPiston) {
        // A new state of this same block at pos, such as another facing, is not a removal; the old
        // state's facing tells which support the labels belonged to.
        if (!level.getBlockState(pos).is(this)) {
            PortalSignLabels.removeForSign(level, pos, state.getValue(FACING));
        }
        super.affectNeighborsAfterRemoval(state, level, pos, movedByPiston);
    }

    /** Opens the editor of the portal whose top frame this sign hangs on. */
    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // The portal sits directly under the top frame: a sign at (0, 66, -1) facing NORTH hangs
        // on (0, 66, 0) and checks (0, 65, 0).
        BlockPos portalTop = supportOf(state, pos).below();
        if (!level.getBlockState(portalTop).is(TheDeepForestModBlocks.DEEP_FOREST_PORTAL.get())) {
            // PASS lets the click go on when the sign hangs anywhere but over a portal.
            return InteractionResult.PASS;
        }
        // The client sends nothing, yet SUCCESS is still returned below, so both sides answer
        // alike.
        if (level instanceof ServerLevel serverLevel && player instanceof ServerPlayer serverPlayer) {
            BlockPos bottom = DeepForestPortalBlock.bottomOf(level, portalTop);
            // Called before sendOpen, so any refresh of the labels happens before the editor is
            // sent.
            PortalSignLabels.refreshIfStale(serverLevel, bottom);
            PortalSignNetwork.sendOpen(serverPlayer, serverLevel, bottom);
        }
        return InteractionResult.SUCCESS;
    }
}
