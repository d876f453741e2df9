package net.melvitia.thedeepforest.block;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.block.state.properties.NoteBlockInstrument;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.melvitia.thedeepforest.TheDeepForestMod;
import net.melvitia.thedeepforest.custom.PortalRegistry;
import net.melvitia.thedeepforest.init.TheDeepForestModBlocks;

/**
 * The growing stage of the Deep Forest portal. When an obsidian block is placed
 * so that obsidian fills a frame of burnt compressed xylem, {@link Ignition} turns the
 * frame's bottom cell and the cell above it into this block. Its stage rises on
 * a timer with ink particles and a sound per stage until it matures into the
 * Deep Forest portal (the bottom cell registers the portal). If the frame is
 * gone while growing, the block falls back to plain obsidian. Unbreakable and
 * blast-proof while growing.
 */
public class CorruptingObsidianBlock extends Block {
    /**
     * Stage runs 0 to 7 and indexes THICKNESS, which has eight entries. Widening the range needs a
     * longer table.
     */
    public static final IntegerProperty STAGE = IntegerProperty.create("stage", 0, 7);
    public static final EnumProperty<Direction.Axis> AXIS = BlockStateProperties.HORIZONTAL_AXIS;

    /** Ticks between growth stages. */
    public static final int TICKS_PER_STAGE = 10;

    /** Near-black ink particles. */
    static final DustParticleOptions INK =
            new DustParticleOptions(0x050806, 2.2f);

    public CorruptingObsidianBlock(BlockBehaviour.Properties properties) {
        // Light is 2 plus the stage: 2 at stage 0, rising to 9 at stage 7.
        super(properties
                .mapColor(MapColor.COLOR_BLACK)
                .strength(-1.0f, 3600000.0f) // unbreakable by hand; blast-proof
                .lightLevel(blockstate -> 2 + blockstate.getValue(STAGE))
                .noOcclusion()
                .pushReaction(PushReaction.BLOCK)
                .isRedstoneConductor((bs, br, bp) -> false)
                .instrument(NoteBlockInstrument.BASEDRUM));
        // The axis here is only a default. tryIgnite sets the real axis of the frame it found.
        this.registerDefaultState(this.stateDefinition.any()
                .setValue(STAGE, 0)
                .setValue(AXIS, Direction.Axis.X));
    }

    /** Per-stage slab thickness in pixels: the slab thins from 16 to 4 as it grows. */
    private static final int[] THICKNESS = {16, 16, 14, 12, 10, 8, 6, 4};

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos,
            CollisionContext context) {
        // A slab filling the frame's plane (the facing axis), centered.
        double t = THICKNESS[state.getValue(STAGE)];
        // Example: stage 5 gives t = 8, a = 4 and b = 12, an 8-pixel slab centered in the block.
        // Axis X keeps it thin along Z, and axis Z keeps it thin along X.
        double a = (16.0 - t) / 2.0;
        double b = 16.0 - a;
        return state.getValue(AXIS) == Direction.Axis.X
                ? Block.box(0.0, 0.0, a, 16.0, 16.0, b)
                : Block.box(a, 0.0, 0.0, b, 16.0, 16.0);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(STAGE, AXIS);
    }

    @Override
    public ItemStack getCloneItemStack(LevelReader world, BlockPos pos, BlockState state, boolean includeData, Player entity) {
        // Pick-block on this block yields no item.
        return ItemStack.EMPTY;
    }

    /**
     * Growth checks accept cells that have already turned into portal, so the frame still counts
     * while its cells mature on different ticks.
     */
    private static boolean isCorruptingOrPortal(BlockState s) {
        return s.is(TheDeepForestModBlocks.CORRUPTING_OBSIDIAN.get())
                || s.is(TheDeepForestModBlocks.DEEP_FOREST_PORTAL.get());
    }

    @Override
    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        Direction.Axis axis = state.getValue(AXIS);
        // The frame may have broken mid-growth.
        Optional<BlockPos> frame = DeepForestPortalBlock.findFrame(level, pos, axis,
                CorruptingObsidianBlock::isCorruptingOrPortal);
        if (frame.isEmpty()) {
            // UPDATE_ALL updates neighbours and clients. Returning here schedules no further tick,
            // so growth stops for good.
            level.setBlock(pos, Blocks.OBSIDIAN.defaultBlockState(), Block.UPDATE_ALL); // collapse
            return;
        }
        // Only the frame's bottom cell plays sounds and registers the portal.
        boolean isBottom = frame.get().equals(pos);

        int stage = state.getValue(STAGE);
        // The ink count grows with the stage: 2 at stage 0, 9 at stage 7.
        level.sendParticles(INK,
                pos.getX() + 0.5, pos.getY() + 0.9, pos.getZ() + 0.5,
                2 + stage, 0.35, 0.1, 0.35, 0.01);
        // Glow starts at stage 3, with stage - 1 particles (2 to 6).
        if (stage >= 3) {
            level.sendParticles(ParticleTypes.GLOW,
                    pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5,
                    stage - 1, 0.4, 0.45, 0.4, 0.0);
        }

        // Each tick advances one stage and reschedules. Ignition's first tick comes at +10, so
        // stage 7 is reached at +70 and the cell matures at +80 ticks. UPDATE_CLIENTS alone sends
        // no neighbour updates.
        if (stage < 7) {
            level.setBlock(pos, state.setValue(STAGE, stage + 1), Block.UPDATE_CLIENTS);
            if (isBottom) {
                // Pitch rises with each stage.
                level.playSound(null, pos, SoundEvents.SCULK_BLOCK_SPREAD, SoundSource.BLOCKS,
                        1.0F, 0.6F + stage * 0.05F);
            }
            // Schedule the next stage.
            level.scheduleTick(pos, this, TICKS_PER_STAGE);
        } else {
            // Mature: this cell becomes portal; the bottom cell registers it.
            level.setBlock(pos, TheDeepForestModBlocks.DEEP_FOREST_PORTAL.get().defaultBlockState()
                    .setValue(DeepForestPortalBlock.AXIS, axis), Block.UPDATE_CLIENTS | Block.UPDATE_KNOWN_SHAPE);
            // ensure only creates an entry when none exists, so a repeated maturation at the same
            // cell keeps the saved name and links. No tick is scheduled after this, so the cell
            // stays portal.
            if (isBottom) {
                PortalRegistry.get(level.getServer())
                        .ensure(DeepForestPortalBlock.dimId(level), pos);
                level.playSound(null, pos, SoundEvents.BEACON_ACTIVATE, SoundSource.BLOCKS, 1.0F, 0.5F);
                level.sendParticles(ParticleTypes.GLOW,
                        pos.getX() + 0.5, pos.getY() + 1.0, pos.getZ() + 0.5,
                        30, 0.3, 0.8, 0.3, 0.02);
            }
        }
    }

    /**
     * Called by {@link Ignition} after an obsidian block is placed: if it
     * fills a frame with obsidian, swap the frame's bottom cell and the cell
     * above it to corrupting obsidian and start growing.
     */
    public static void tryIgnite(ServerLevel level, BlockPos placed) {
        // X is tried before Z, and the first axis whose frame is found wins. The return below
        // keeps a single placement from igniting two frames.
        for (Direction.Axis axis : new Direction.Axis[]{Direction.Axis.X, Direction.Axis.Z}) {
            Optional<BlockPos> frame = DeepForestPortalBlock.findFrame(level, placed, axis,
                    s -> s.is(Blocks.OBSIDIAN));
            if (frame.isEmpty()) continue;
            BlockPos bottom = frame.get();
            BlockState corrupting = TheDeepForestModBlocks.CORRUPTING_OBSIDIAN.get()
                    .defaultBlockState().setValue(AXIS, axis);
            // Both cells get a tick of their own, because each one grows in its own tick calls.
            level.setBlock(bottom, corrupting, Block.UPDATE_ALL);
            level.setBlock(bottom.above(), corrupting, Block.UPDATE_ALL);
            level.scheduleTick(bottom, corrupting.getBlock(), TICKS_PER_STAGE);
            level.scheduleTick(bottom.above(), corrupting.getBlock(), TICKS_PER_STAGE);
            level.playSound(null, bottom, SoundEvents.SCULK_CATALYST_BLOOM, SoundSource.BLOCKS, 1.2F, 0.5F);
            return;
        }
    }

    @EventBusSubscriber
    public static class Ignition {
        @SubscribeEvent
        public static void onBlockPlaced(BlockEvent.EntityPlaceEvent event) {
            // Only the server side ignites. Client-side placements are ignored.
            if (!(event.getLevel() instanceof ServerLevel level)) return;
            if (!event.getPlacedBlock().is(Blocks.OBSIDIAN)) return;
            // The event's position may be mutable, so it is frozen before the delayed task
            // captures it.
            BlockPos pos = event.getPos().immutable();
            // Run one tick later, once the placement has settled.
            TheDeepForestMod.queueServerWork(1, () -> {
                // The delay can outlast a server shutdown or a level swap. Either case skips
                // ignition rather than touching a stale level.
                if (!level.getServer().isRunning()
                        || level.getServer().getLevel(level.dimension()) != level) return;
                tryIgnite(level, pos);
            });
        }
    }
}
