package net.melvitia.thedeepforest.block;

import com.google.common.collect.ImmutableSet;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Vec3i;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.ARGB;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.InsideBlockEffectApplier;
import net.minecraft.world.entity.Relative;
import net.minecraft.world.entity.ai.village.poi.PoiManager;
import net.minecraft.world.entity.ai.village.poi.PoiRecord;
import net.minecraft.world.entity.ai.village.poi.PoiType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Portal;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.gamerules.GameRules;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.level.portal.PortalShape;
import net.minecraft.world.level.portal.TeleportTransition;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RenderGuiLayerEvent;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.registries.RegisterEvent;
import net.melvitia.thedeepforest.custom.PortalRegistry;
import net.melvitia.thedeepforest.custom.PortalSignLabels;
import net.melvitia.thedeepforest.init.TheDeepForestModBlocks;
import net.melvitia.thedeepforest.init.TheDeepForestModTabs;

/**
 * Portal block leading into and out of The Deep Forest.
 *
 * <p>Each portal remembers its partners in {@link PortalRegistry}; the sign labels next to it are
 * refreshed whenever those pairings change.</p>
 *
 * <p>Inside The Deep Forest, the default way out is The Overworld, or The Nether when the portal
 * was linked so. A portal with a sign that is paired with both leads to The Overworld when entered
 * from the sign's side and to The Nether otherwise.</p>
 */
public class DeepForestPortalBlock extends Block implements Portal {

    public static final EnumProperty<Direction.Axis> AXIS = BlockStateProperties.HORIZONTAL_AXIS;
    /**
     * This is a thin slab 4 pixels deep, spanning the full block along the portal plane, with one
     * shape per horizontal axis.
     */
    private static final Map<Direction.Axis, VoxelShape> SHAPES = Shapes.rotateHorizontalAxis(Block.column(4.0, 16.0, 0.0, 16.0));
    /** The dimension this portal enters. */
    public static final ResourceKey<Level> DEEP_FOREST = ResourceKey.create(Registries.DIMENSION,
            Identifier.fromNamespaceAndPath("the_deep_forest", "the_deep_forest_dimension"));

    /** Point of interest type of the portal blocks, used to find portals near an arrival point. */
    public static final Identifier POI_ID = Identifier.fromNamespaceAndPath("the_deep_forest", "deep_forest_portal");
    public static final ResourceKey<PoiType> POI_KEY = ResourceKey.create(Registries.POINT_OF_INTEREST_TYPE, POI_ID);

    public DeepForestPortalBlock(BlockBehaviour.Properties properties) {
        super(properties
                .sound(SoundType.GLASS)
                .strength(-1.0F, 3600000.0F)
                .lightLevel(state -> 11)
                .noCollision()
                .pushReaction(PushReaction.BLOCK)
                .isRedstoneConductor((bs, br, bp) -> false)
        );
        this.registerDefaultState(this.stateDefinition.any().setValue(AXIS, Direction.Axis.X));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(AXIS);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPES.get(state.getValue(AXIS));
    }

    @Override
    public boolean propagatesSkylightDown(BlockState state) { return true; }
    @Override
    public int getLightDampening(BlockState state) { return 0; }
    @Override
    public ItemStack getCloneItemStack(LevelReader world, BlockPos pos, BlockState state, boolean includeData, Player entity) {
        // Pick-block gives nothing for this block.
        return ItemStack.EMPTY;
    }

    @Override
    protected BlockState rotate(BlockState state, Rotation rotation) {
        // A quarter turn swaps the plane between X and Z. A half turn leaves it unchanged.
        if (rotation == Rotation.CLOCKWISE_90 || rotation == Rotation.COUNTERCLOCKWISE_90) {
            return state.setValue(AXIS, state.getValue(AXIS) == Direction.Axis.X ? Direction.Axis.Z : Direction.Axis.X);
        }
        return state;
    }

    /** Whether the block at {@code pos} is frame material. */
    public static boolean isFrame(BlockGetter level, BlockPos pos) {
        return level.getBlockState(pos).is(TheDeepForestModBlocks.BURNT_COMPRESSED_XYLEM.get());
    }

    /**
     * Whether a two-high interior with its bottom at {@code bottom} matches {@code interior} and is
     * enclosed by frame blocks above, below and on both sides.
     */
    public static boolean isValidFrame(BlockGetter level, BlockPos bottom, Direction.Axis axis, Predicate<BlockState> interior) {
        // The side neighbours lie along the portal plane: east and west for X, south and north for
        // Z.
        Direction side = axis == Direction.Axis.X ? Direction.EAST : Direction.SOUTH;
        BlockPos top = bottom.above();
        return interior.test(level.getBlockState(bottom))
                && interior.test(level.getBlockState(top))
                && isFrame(level, bottom.below())
                && isFrame(level, top.above())
                && isFrame(level, bottom.relative(side))
                && isFrame(level, bottom.relative(side.getOpposite()))
                && isFrame(level, top.relative(side))
                && isFrame(level, top.relative(side.getOpposite()));
    }

    /** The bottom cell of a frame standing at {@code pos} or at {@code pos.below()}. */
    public static java.util.Optional<BlockPos> findFrame(BlockGetter level, BlockPos pos, Direction.Axis axis, Predicate<BlockState> interior) {
        if (isValidFrame(level, pos, axis, interior)) return java.util.Optional.of(pos);
        // A two-high portal is found from either half: first with pos as the bottom, then with
        // pos.below() as the bottom.
        if (isValidFrame(level, pos.below(), axis, interior)) return java.util.Optional.of(pos.below());
        return java.util.Optional.empty();
    }

    /** Interior blocks that keep a standing portal intact. */
    private static boolean isPortalOrCorrupting(BlockState s) {
        // A frame still counts as intact while its interior holds portal blocks or corrupting
        // obsidian.
        return s.is(TheDeepForestModBlocks.DEEP_FOREST_PORTAL.get())
                || s.is(TheDeepForestModBlocks.CORRUPTING_OBSIDIAN.get());
    }

    @Override
    protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess ticks, BlockPos pos, Direction directionToNeighbour, BlockPos neighbourPos, BlockState neighbourState, RandomSource random) {
        // Any neighbour change re-checks the whole frame from this cell. If no frame is found,
        // this cell becomes air, and the other half then fails the same check on its own update.
        if (findFrame(level, pos, state.getValue(AXIS), DeepForestPortalBlock::isPortalOrCorrupting).isEmpty()) {
            return Blocks.AIR.defaultBlockState();
        }
        return super.updateShape(state, level, ticks, pos, directionToNeighbour, neighbourPos, neighbourState, random);
    }

    @Override
    protected void entityInside(BlockState state, Level level, BlockPos pos, Entity entity, InsideBlockEffectApplier effectApplier, boolean isPrecise) {
        if (entity.canUsePortal(false)) {
            entity.setAsInsidePortal(this, pos);
        }
    }

    @Override
    public int getPortalTransitionTime(ServerLevel level, Entity entity) {
        if (entity instanceof Player player) {
            // Players use the Nether portal delay game rules, with the creative rule for
            // invulnerable players. A negative rule value is treated as 0. Other entities travel
            // at once.
            return Math.max(0, level.getGameRules().get(player.getAbilities().invulnerable
                    ? GameRules.PLAYERS_NETHER_PORTAL_CREATIVE_DELAY
                    : GameRules.PLAYERS_NETHER_PORTAL_DEFAULT_DELAY));
        }
        return 0;
    }

    @Override
    public Portal.Transition getLocalTransition() {
        return Portal.Transition.CONFUSION;
    }

    /**
     * This walks down through portal cells. The bottom cell is the key a portal has in the
     * registry.
     */
    public static BlockPos bottomOf(BlockGetter level, BlockPos pos) {
        BlockPos p = pos;
        while (level.getBlockState(p.below()).is(TheDeepForestModBlocks.DEEP_FOREST_PORTAL.get())) p = p.below();
        return p.immutable();
    }

    public static String dimId(Level level) {
        return level.dimension().identifier().toString();
    }

    public static ResourceKey<Level> levelKey(String id) {
        return ResourceKey.create(Registries.DIMENSION, Identifier.parse(id));
    }

    /**
     * Where a portal leads when its direction is not decided by a sign.
     *
     * <p>Inside The Deep Forest: overworld by default, nether when it was linked so. From anywhere
     * else it leads to The Deep Forest.</p>
     */
    public static ResourceKey<Level> normalDestination(Level current, PortalRegistry.Entry info) {
        if (current.dimension() == DEEP_FOREST) {
            return info.toNether ? Level.NETHER : Level.OVERWORLD;
        }
        return DEEP_FOREST;
    }

    public static int searchRadius(ResourceKey<Level> dest) {
        // The Overworld gets a wider search radius than other destinations: 128 instead of 16.
        return dest == Level.OVERWORLD ? 128 : 16;
    }

    @Override
    public TeleportTransition getPortalDestination(ServerLevel currentLevel, Entity entity, BlockPos portalEntryPos) {
        MinecraftServer server = currentLevel.getServer();
        PortalRegistry registry = PortalRegistry.get(server);
        PortalRegistry.Entry info = registry.ensure(dimId(currentLevel), bottomOf(currentLevel, portalEntryPos));
        // This falls back to X when the entry cell is no longer a portal block.
        Direction.Axis srcAxis = currentLevel.getBlockState(portalEntryPos).getOptionalValue(AXIS).orElse(Direction.Axis.X);

        // In a split portal the side entered from decides: the sign's side leads to The Overworld,
        // the other side to The Nether.
        boolean split = isSplit(currentLevel, info);
        ResourceKey<Level> destKey;
        if (split) {
            destKey = enteredFromSignSide(currentLevel, info.pos, entity)
                    ? Level.OVERWORLD : Level.NETHER;
        } else {
            destKey = normalDestination(currentLevel, info);
        }
        String destId = destKey.identifier().toString();

        // 1. Exit: the stored link, if it still stands and, in a split portal, lies in the chosen
        //    dimension.
        if (info.hasLink() && (!split || info.linkDim.get().equals(destId))) {
            ServerLevel linkLevel = server.getLevel(levelKey(info.linkDim.get()));
            BlockPos linkPos = info.linkPos.get();
            // A link into the current dimension, or to a cell that is no longer this portal, is
            // not followed and gets cleared below.
            if (linkLevel != null && linkLevel != currentLevel && linkLevel.getBlockState(linkPos).is(this)) {
                Direction.Axis dstAxis = linkLevel.getBlockState(linkPos).getValue(AXIS);
                return transitionTo(linkLevel, linkPos, srcAxis, dstAxis, entity,
                        TeleportTransition.PLAY_PORTAL_SOUND.then(e -> e.placePortalTicket(linkPos)));
            }
            // The link no longer matches, so wipe it rather than keep pointing at air.
            info.clearLink();
            registry.setDirty();
        }

        ServerLevel newLevel = server.getLevel(destKey);
        // null means no teleport takes place when the destination dimension is not loaded.
        if (newLevel == null) return null;

        // 2. Exit: the partner portal remembered in that dimension.
        java.util.Optional<BlockPos> partner = info.pairIn(destId);
        if (partner.isPresent()) {
            BlockPos pairPos = partner.get();
            if (newLevel.getBlockState(pairPos).is(this)) {
                Direction.Axis dstAxis = newLevel.getBlockState(pairPos).getValue(AXIS);
                return transitionTo(newLevel, pairPos, srcAxis, dstAxis, entity,
                        TeleportTransition.PLAY_PORTAL_SOUND.then(e -> e.placePortalTicket(pairPos)));
            }
            // The partner is gone, so forget it.
            info.pairs.remove(destId);
            registry.setDirty();
            PortalSignLabels.refreshForPortal(currentLevel, info.pos);
        }

        WorldBorder border = newLevel.getWorldBorder();
        // Horizontal coordinates are scaled between dimensions, and Y is not. Example: leaving The
        // Overworld at x = 800 for The Nether (scale 1/8) gives x = 100. The result is then
        // clamped inside the destination's world border.
        double scale = DimensionType.getTeleportationScale(currentLevel.dimensionType(), newLevel.dimensionType());
        BlockPos approx = border.clampToBounds(entity.getX() * scale, entity.getY(), entity.getZ() * scale);

        // 3. A portal already standing close by serves without being rebuilt.
        java.util.Optional<BlockPos> existing = findClosestPortal(newLevel, approx, searchRadius(destKey), border);
        BlockPos bottom;
        Direction.Axis dstAxis;
        TeleportTransition.PostTeleportTransition post;
        if (existing.isPresent()) {
            BlockPos found = existing.get();
            // The POI match may be the top cell. bottomOf normalises it, because the registry and
            // transitionTo both work from the bottom cell.
            bottom = bottomOf(newLevel, found);
            dstAxis = newLevel.getBlockState(found).getValue(AXIS);
            post = TeleportTransition.PLAY_PORTAL_SOUND.then(e -> e.placePortalTicket(found));
        } else {
            // 4. Build a fresh portal with a frame.
            java.util.Optional<BlockPos> created = createPortal(newLevel, approx, srcAxis);
            if (created.isEmpty()) return null;
            bottom = created.get();
            // A freshly built portal copies the source axis, so no turn is applied on arrival.
            dstAxis = srcAxis;
            post = TeleportTransition.PLAY_PORTAL_SOUND.then(TeleportTransition.PLACE_PORTAL_TICKET);
        }

        // 5. Pair the two ends. putIfAbsent keeps any pairing either side already has.
        PortalRegistry.Entry dest = registry.ensure(dimId(newLevel), bottom);
        // putIfAbsent returns null only when a new pairing was added, so sign labels are refreshed
        // only if some pairing is actually new.
        boolean changed = info.pairs.putIfAbsent(dest.dim, dest.pos) == null;
        changed |= dest.pairs.putIfAbsent(info.dim, info.pos) == null;
        // The registry is marked dirty even when no pairing changed, because ensure may have
        // created the destination entry.
        registry.setDirty();
        if (changed) {
            PortalSignLabels.refreshForPortal(currentLevel, info.pos);
            PortalSignLabels.refreshForPortal(newLevel, bottom);
        }
        return transitionTo(newLevel, bottom, srcAxis, dstAxis, entity, post);
    }

    /** The direction of a portal sign attached to the top frame block and facing away from it. */
    public static java.util.Optional<Direction> signFacing(BlockGetter level, BlockPos portalBottom) {
        // The top frame block sits two above the bottom cell: the bottom cell, the upper portal
        // cell, then the frame.
        BlockPos topFrame = portalBottom.above(2);
        for (Direction dir : Direction.Plane.HORIZONTAL) {
            BlockState s = level.getBlockState(topFrame.relative(dir));
            // The sign must face away from the frame block it is attached to. A sign on that side
            // facing any other way is ignored.
            if (s.is(TheDeepForestModBlocks.PORTAL_SIGN.get()) && s.getValue(PortalSignBlock.FACING) == dir) {
                return java.util.Optional.of(dir);
            }
        }
        return java.util.Optional.empty();
    }

    /**
     * A portal in The Deep Forest that carries a sign and is paired with both The Overworld and
     * The Nether.
     */
    public static boolean isSplit(Level level, PortalRegistry.Entry info) {
        return level.dimension() == DEEP_FOREST
                && info.pairs.containsKey(Level.OVERWORLD.identifier().toString())
                && info.pairs.containsKey(Level.NETHER.identifier().toString())
                && signFacing(level, info.pos).isPresent();
    }

    /**
     * {@code true} when the entity entered from the side the sign faces.
     *
     * <p>The look direction decides first; when it is nearly parallel to the plane, the entity's
     * position relative to the portal is used instead.</p>
     */
    private static boolean enteredFromSignSide(Level level, BlockPos portalBottom, Entity entity) {
        // This is only reached for a split portal, and isSplit already requires a sign at this
        // position, so the NORTH fallback is not expected to be used.
        Direction facing = signFacing(level, portalBottom).orElse(Direction.NORTH);
        net.minecraft.world.phys.Vec3 look = entity.getLookAngle();
        // The look direction is projected onto the sign's facing. A negative value means the
        // entity looks against the facing, so it walks in from the sign's side. Example: a sign
        // facing north (step z = -1) and a player looking south (look z = +1) give -1, which is
        // the sign side. Values within 0.001 of zero fall through to the position test.
        double toward = look.x * facing.getStepX() + look.z * facing.getStepZ();
        if (Math.abs(toward) > 0.001) return toward < 0;
        // The offset is measured from the centre of the portal cell along the sign's facing. Zero
        // or more means the entity stands on the sign's side, so an exact tie goes to The
        // Overworld.
        double offset = (entity.getX() - (portalBottom.getX() + 0.5)) * facing.getStepX()
                + (entity.getZ() - (portalBottom.getZ() + 0.5)) * facing.getStepZ();
        return offset >= 0;
    }

    /**
     * A transition to a collision-free spot at the portal, turning the entity by 90 degrees when
     * the two portals' axes differ.
     */
    private static TeleportTransition transitionTo(ServerLevel newLevel, BlockPos bottom, Direction.Axis srcAxis,
                                                    Direction.Axis dstAxis, Entity entity,
                                                    TeleportTransition.PostTeleportTransition post) {
        net.minecraft.world.phys.Vec3 target = new net.minecraft.world.phys.Vec3(bottom.getX() + 0.5, bottom.getY(), bottom.getZ() + 0.5);
        // The target is the centre of the bottom cell. The search moves it to where the entity's
        // current dimensions fit.
        net.minecraft.world.phys.Vec3 safe = PortalShape.findCollisionFreePosition(target, newLevel, entity, entity.getDimensions(entity.getPose()));
        // The yaw is applied relatively, so the entity is turned 90 degrees when the portals stand
        // across each other and keeps its facing otherwise.
        float rotation = srcAxis == dstAxis ? 0f : 90f;
        // DELTA is relative with a zero vector, so the entity keeps its velocity. Pitch is kept
        // for the same reason.
        return new TeleportTransition(newLevel, safe, net.minecraft.world.phys.Vec3.ZERO, rotation, 0f, Relative.union(Relative.DELTA, Relative.ROTATION), post);
    }

    /**
     * Removes the broken portal from {@link PortalRegistry} and refreshes the sign labels of it and
     * its partners.
     */
    @Override
    protected void affectNeighborsAfterRemoval(BlockState state, ServerLevel level, BlockPos pos, boolean movedByPiston) {
        // This only runs when the block actually left, and not for a state change of this same
        // block.
        if (!level.getBlockState(pos).is(this)) {
            PortalRegistry registry = PortalRegistry.get(level.getServer());
            // Collect the partners before the entries are removed.
            List<Map.Entry<String, BlockPos>> partners = new ArrayList<>();
            // Registry entries are keyed by a portal's bottom cell. The removed cell may be either
            // half, so both pos and the cell below are looked up.
            for (BlockPos p : new BlockPos[]{pos, pos.below()}) {
                registry.find(dimId(level), p).ifPresent(e -> e.pairs.forEach((d, bp) -> partners.add(Map.entry(d, bp))));
            }
            registry.remove(dimId(level), pos);
            registry.remove(dimId(level), pos.below());
            for (Map.Entry<String, BlockPos> partner : partners) {
                ServerLevel other = level.getServer().getLevel(levelKey(partner.getKey()));
                if (other != null) PortalSignLabels.refreshForPortal(other, partner.getValue());
            }
            // Labels at the removed position are refreshed after the entries are gone, so they
            // show the unpaired state.
            PortalSignLabels.refreshForPortal(level, pos);
            PortalSignLabels.refreshForPortal(level, pos.below());
        }
        super.affectNeighborsAfterRemoval(state, level, pos, movedByPiston);
    }

    /** Nearest standing portal of this kind within the radius, the lower one on equal distance. */
    private java.util.Optional<BlockPos> findClosestPortal(ServerLevel level, BlockPos approx, int radius, WorldBorder border) {
        PoiManager poi = level.getPoiManager();
        // POI data around the point is loaded first, so portals in chunks that are not loaded yet
        // are still found.
        poi.ensureLoadedAndValid(level, approx, radius);
        // The search covers a square, not a circle. The block check drops stale POI records whose
        // block is gone. On equal distance the lower Y wins, which prefers the bottom cell.
        return poi.getInSquare(type -> type.is(POI_KEY), approx, radius, PoiManager.Occupancy.ANY)
                .map(PoiRecord::getPos)
                .filter(border::isWithinBounds)
                .filter(p -> level.getBlockState(p).is(this))
                .min(Comparator.comparingDouble((BlockPos p) -> p.distSqr(approx)).thenComparingInt(Vec3i::getY));
    }

    private static boolean replaceable(ServerLevel level, BlockPos pos) {
        BlockState s = level.getBlockState(pos);
        // Fluid blocks count as not replaceable, so a portal is never placed inside water or lava.
        return s.canBeReplaced() && s.getFluidState().isEmpty();
    }

    /**
     * Whether a row three wide at {@code bottom}, shifted across by {@code acrossOffset}, has solid
     * ground and three replaceable blocks above it.
     */
    private static boolean canHost(ServerLevel level, BlockPos bottom, Direction along, Direction across, int acrossOffset) {
        BlockPos.MutableBlockPos m = new BlockPos.MutableBlockPos();
        for (int w = -1; w <= 1; w++)
            for (int h = -1; h <= 2; h++) {
                // w spans the three cells along the portal plane: the portal and its two side
                // frames. h = -1 is the floor, and h = 0..2 are the portal cells and the top
                // frame.
                m.setWithOffset(bottom, along.getStepX() * w + across.getStepX() * acrossOffset, h,
                        along.getStepZ() * w + across.getStepZ() * acrossOffset);
                if (h < 0 ? !level.getBlockState(m).isSolid() : !replaceable(level, m)) return false;
            }
        return true;
    }

    private static int surfaceY(ServerLevel level, int x, int z) {
        // The heightmap ignores leaves, and +1 gives the first cell above the ground. Example: x =
        // -17 is chunk -2, local column 15.
        return level.getChunk(x >> 4, z >> 4)
                .getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x & 15, z & 15) + 1;
    }

    /**
     * Builds a portal with its frame near {@code origin}.
     *
     * <p>Without a ceiling the portal stands on the surface; with one, any free spot over solid
     * ground is used. The search spirals outward from {@code origin}. When no spot is found, room
     * and a floor are cleared at a clamped height.</p>
     *
     * @return bottom of the portal
     */
    public static java.util.Optional<BlockPos> createPortal(ServerLevel level, BlockPos origin, Direction.Axis axis) {
        Direction along = Direction.get(Direction.AxisDirection.POSITIVE, axis);
        Direction across = along.getClockWise();
        WorldBorder border = level.getWorldBorder();
        // This is the highest usable bottom cell: the top of the logical height, minus room for
        // the second portal cell and the top frame. Example for The Nether: minY 0 and logical
        // height 128 give min(maxY, 127) - 3 = 124.
        int maxY = Math.min(level.getMaxY(), level.getMinY() + level.getLogicalHeight() - 1) - 3;
        boolean ceiling = level.dimensionType().hasCeiling();

        // Two candidates are kept: the closest spot with room on both sides, and the closest spot
        // without. The first one wins when there is any.
        BlockPos[] found = new BlockPos[2];
        double[] dist = {-1, -1};
        java.util.function.Consumer<BlockPos> consider = bottom -> {
            if (!canHost(level, bottom, along, across, 0)) return;
            double d = origin.distSqr(bottom);
            // Slot 0 needs hosting rows on both sides of the plane, so there is room to step out
            // either way. A spot that fits only its own row goes to slot 1.
            int slot = canHost(level, bottom, along, across, -1) && canHost(level, bottom, along, across, 1) ? 0 : 1;
            if (dist[slot] < 0 || d < dist[slot]) {
                dist[slot] = d;
                found[slot] = bottom.immutable();
            }
        };

        // A radius of 16 covers a 33 by 33 square of columns, visited from the origin outwards.
        for (BlockPos.MutableBlockPos column : BlockPos.spiralAround(origin, 16, Direction.EAST, Direction.SOUTH)) {
            if (!border.isWithinBounds(column)) continue;
            if (ceiling) {
                BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos(column.getX(), maxY, column.getZ());
                // The loop stops above minY + 1, so the block below the candidate is still inside
                // the world.
                for (int y = maxY; y > level.getMinY() + 1; y--) {
                    p.setY(y);
                    // A free block over solid ground.
                    if (replaceable(level, p) && level.getBlockState(p.below()).isSolid()) consider.accept(p);
                }
            } else {
                int surface = surfaceY(level, column.getX(), column.getZ());
                if (surface <= maxY && surface > level.getMinY()) {
                    consider.accept(new BlockPos(column.getX(), surface, column.getZ()));
                }
            }
        }
        BlockPos best = found[0] != null ? found[0] : found[1];

        BlockState frame = TheDeepForestModBlocks.BURNT_COMPRESSED_XYLEM.get().defaultBlockState();
        BlockPos.MutableBlockPos m = new BlockPos.MutableBlockPos();

        if (best == null) {
            // No spot found: pick a height within bounds, lay a floor of frame blocks and clear the
            // space above it.
            int y = ceiling
                    ? Mth.clamp(origin.getY(), Math.max(level.getMinY() + 2, 70), maxY - 3)
                    : surfaceY(level, origin.getX(), origin.getZ());
            // This keeps the height between minY + 2 and maxY, even when the surface is out of
            // range.
            y = Math.max(level.getMinY() + 2, Math.min(y, maxY));
            best = border.clampToBounds(new BlockPos(origin.getX(), y, origin.getZ()));
            // The fallback lays a three-row floor of frame blocks under the whole footprint and
            // clears three cells above it, so canHost's room exists on both sides.
            for (int a = -1; a <= 1; a++)
                for (int w = -1; w <= 1; w++)
                    for (int h = -1; h <= 2; h++) {
                        m.setWithOffset(best, along.getStepX() * w + across.getStepX() * a, h,
                                along.getStepZ() * w + across.getStepZ() * a);
                        level.setBlockAndUpdate(m, h < 0 ? frame : Blocks.AIR.defaultBlockState());
                    }
        }

        // Frame around the two-high, one-wide portal, without corners.
        level.setBlock(best.below(), frame, Block.UPDATE_ALL);
        level.setBlock(best.above(2), frame, Block.UPDATE_ALL);
        for (int h = 0; h <= 1; h++) {
            level.setBlock(best.above(h).relative(along), frame, Block.UPDATE_ALL);
            level.setBlock(best.above(h).relative(along.getOpposite()), frame, Block.UPDATE_ALL);
        }
        BlockState portal = TheDeepForestModBlocks.DEEP_FOREST_PORTAL.get().defaultBlockState().setValue(AXIS, axis);
        // These flags send the change to clients but skip neighbour shape updates. Both portal
        // cells are placed only after the whole frame exists.
        level.setBlock(best, portal, Block.UPDATE_CLIENTS | Block.UPDATE_KNOWN_SHAPE);
        level.setBlock(best.above(), portal, Block.UPDATE_CLIENTS | Block.UPDATE_KNOWN_SHAPE);
        PortalRegistry.get(level.getServer()).ensure(dimId(level), best);
        return java.util.Optional.of(best.immutable());
    }

    @Override
    public void animateTick(BlockState state, Level level, BlockPos pos, RandomSource random) {
        // The ambient sound plays on about 1 in 120 animation ticks.
        if (random.nextInt(120) == 0) {
            level.playLocalSound(
                    pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5,
                    SoundEvents.PORTAL_AMBIENT, SoundSource.BLOCKS, 0.4F, random.nextFloat() * 0.2F + 0.5F, false
            );
        }
        boolean alongX = state.getValue(AXIS) == Direction.Axis.X;
        for (int i = 0; i < 2; i++) {
            // The offset of ±0.3 puts each particle on one face of the thin slab, spread randomly
            // along the plane.
            double flip = (random.nextInt(2) * 2 - 1) * 0.3;
            double x = pos.getX() + (alongX ? random.nextDouble() : 0.5 + flip);
            double z = pos.getZ() + (alongX ? 0.5 + flip : random.nextDouble());
            double y = pos.getY() + random.nextDouble();
            // One particle in three is a slow glow. The rest are dust that falls faster.
            if (random.nextInt(3) == 0) {
                level.addParticle(ParticleTypes.GLOW, x, y, z, 0.0, -0.04 - random.nextDouble() * 0.04, 0.0);
            } else {
                level.addParticle(
                        CorruptingObsidianBlock.INK,
                        x, y, z, 0.0, -0.4 - random.nextDouble() * 0.4, 0.0
                );
            }
        }
    }

    /**
     * Replaces the vanilla portal overlay with this portal's own texture while the player is in
     * this portal.
     *
     * <p>The intensity fields are zeroed just for the {@code CAMERA_OVERLAYS} layer and restored
     * afterwards.</p>
     */
    @EventBusSubscriber(Dist.CLIENT)
    public static class ClientEffects {
        private static boolean fromDeepForestPortal = false;
        private static boolean suppressed = false;
        private static float savedIntensity;
        private static float savedOldIntensity;

        @SubscribeEvent
        public static void onClientTick(ClientTickEvent.Post event) {
            LocalPlayer player = Minecraft.getInstance().player;
            if (player == null) return;
            // Restoring at the start of each tick means the intensity fields never stay zeroed if
            // a Post event was missed.
            restore(player);
            // Scan the whole hitbox to tell which kind of portal the player stands in.
            AABB box = player.getBoundingBox().deflate(0.001);
            // The first portal cell found decides the kind. When the hitbox holds neither kind,
            // the last decision stays.
            for (BlockPos pos : BlockPos.betweenClosed(
                    BlockPos.containing(box.minX, box.minY, box.minZ),
                    BlockPos.containing(box.maxX, box.maxY, box.maxZ)
            )) {
                BlockState state = player.level().getBlockState(pos);
                if (state.is(TheDeepForestModBlocks.DEEP_FOREST_PORTAL.get())) {
                    fromDeepForestPortal = true;
                    return;
                }
                if (state.is(Blocks.NETHER_PORTAL)) {
                    fromDeepForestPortal = false;
                    return;
                }
            }
        }

        @SubscribeEvent
        public static void onLayerPre(RenderGuiLayerEvent.Pre event) {
            LocalPlayer player = Minecraft.getInstance().player;
            if (player == null || !fromDeepForestPortal) return;
            if (!event.getName().equals(VanillaGuiLayers.CAMERA_OVERLAYS)) return;
            // Values are saved only when the overlay would show. So suppressed is true only when
            // there is something to restore.
            if (player.portalEffectIntensity > 0.0F || player.oPortalEffectIntensity > 0.0F) {
                savedIntensity = player.portalEffectIntensity;
                savedOldIntensity = player.oPortalEffectIntensity;
                player.portalEffectIntensity = 0.0F;
                player.oPortalEffectIntensity = 0.0F;
                suppressed = true;
            }
        }

        /** Restores the intensity fields and draws this portal's sprite at the vanilla overlay's alpha. */
        @SubscribeEvent
        public static void onLayerPost(RenderGuiLayerEvent.Post event) {
            Minecraft mc = Minecraft.getInstance();
            if (!suppressed || mc.player == null) return;
            if (!event.getName().equals(VanillaGuiLayers.CAMERA_OVERLAYS)) return;
            restore(mc.player);
            float partial = event.getPartialTick().getGameTimeDeltaPartialTick(false);
            float alpha = Mth.lerp(partial, mc.player.oPortalEffectIntensity, mc.player.portalEffectIntensity);
            if (alpha <= 0.0F) return;
            // Below full intensity, alpha is raised to the fourth power and mapped onto 0.2 to 1.
            // Example: 0.5 becomes 0.0625 and then 0.25. Full intensity draws the sprite opaque.
            if (alpha < 1.0F) {
                alpha *= alpha;
                alpha *= alpha;
                alpha = alpha * 0.8F + 0.2F;
            }
            var graphics = event.getGuiGraphics();
            TextureAtlasSprite sprite = mc.getModelManager()
                    .getBlockStateModelSet()
                    .getParticleMaterial(TheDeepForestModBlocks.DEEP_FOREST_PORTAL.get().defaultBlockState())
                    .sprite();
            graphics.blitSprite(RenderPipelines.GUI_TEXTURED, sprite, 0, 0, graphics.guiWidth(), graphics.guiHeight(), ARGB.white(alpha));
        }

        private static void restore(LocalPlayer player) {
            if (suppressed) {
                player.portalEffectIntensity = savedIntensity;
                player.oPortalEffectIntensity = savedOldIntensity;
                suppressed = false;
            }
        }
    }

    @EventBusSubscriber
    public static class Registration {
        @SubscribeEvent
        public static void onRegister(RegisterEvent event) {
            // Every state of the portal block is a point of interest, with no tickets and a valid
            // range of 1. findClosestPortal relies on this through POI_KEY.
            event.register(Registries.POINT_OF_INTEREST_TYPE, POI_ID, () -> new PoiType(
                    ImmutableSet.copyOf(TheDeepForestModBlocks.DEEP_FOREST_PORTAL.get().getStateDefinition().getPossibleStates()), 0, 1
            ));
        }

        /** Places the deepwood leaves right after the deepwood planks in the mod's tab. */
        @SubscribeEvent
        public static void onBuildTab(BuildCreativeModeTabContentsEvent event) {
            if (event.getTabKey().equals(TheDeepForestModTabs.THE_DEEP_FOREST_TAB.getKey())) {
                event.insertAfter(new ItemStack(TheDeepForestModBlocks.DEEPWOOD_PLANKS.get()),
                        new ItemStack(TheDeepForestModBlocks.DEEPWOOD_LEAVES.get()),
                        CreativeModeTab.TabVisibility.PARENT_AND_SEARCH_TABS);
            }
        }
    }
}
