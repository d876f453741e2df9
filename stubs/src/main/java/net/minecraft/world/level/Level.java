// Stand-in for Minecraft's Level: blocks in a map (air elsewhere), entities, and setBlock's update rules.
package net.minecraft.world.level;

import java.util.*;
import java.util.function.Predicate;

import net.minecraft.core.*;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.*;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.*;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;

public abstract class Level implements LevelReader, ScheduledTickAccess {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, Identifier.withDefaultNamespace("overworld"));
    public static final ResourceKey<Level> NETHER = ResourceKey.create(Registries.DIMENSION, Identifier.withDefaultNamespace("the_nether"));
    public static final ResourceKey<Level> END = ResourceKey.create(Registries.DIMENSION, Identifier.withDefaultNamespace("the_end"));

    public final RandomSource random = RandomSource.create();
    private final ResourceKey<Level> dimension;
    private final DimensionType dimensionType;
    private final WorldBorder border = new WorldBorder();
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    protected final List<Entity> entities = new ArrayList<>();
    private int shapeUpdateDepth;

    protected Level(ResourceKey<Level> dimension, DimensionType type) {
        this.dimension = dimension;
        this.dimensionType = type;
    }

    public ResourceKey<Level> dimension() { return dimension; }
    public DimensionType dimensionType() { return dimensionType; }
    /**
     * Always null here, even for a ServerLevel, while Minecraft's server levels return their
     * server.
     */
    public MinecraftServer getServer() { return null; }
    public WorldBorder getWorldBorder() { return border; }
    public int getMinY() { return dimensionType.minY(); }
    public int getMaxY() { return dimensionType.minY() + dimensionType.height() - 1; }
    public int getLogicalHeight() { return dimensionType.logicalHeight(); }

    @Override
    public boolean isLoaded(BlockPos pos) { return pos.getY() >= getMinY() && pos.getY() <= getMaxY(); }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        BlockState s = blocks.get(pos);
        return s != null ? s : Blocks.AIR.defaultBlockState();
    }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) { return setBlock(pos, state, Block.UPDATE_ALL); }

    /**
     * drop is ignored, so no items, break sound or particles come from this, unlike Minecraft.
     */
    public boolean destroyBlock(BlockPos pos, boolean drop) { return setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL); }

    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        if (!isLoaded(pos)) return false;
        pos = pos.immutable();
        BlockState old = getBlockState(pos);
        if (old == state) return false;
        if (state.isAir()) blocks.remove(pos); else blocks.put(pos, state);
        onBlockStateChange(pos, old, state);
        if (this instanceof ServerLevel server) {
            if (old.getBlock() != state.getBlock()) old.affectNeighborsAfterRemoval(server, pos, false);
            state.onPlace(this, pos, old, false);
        }
        if ((flags & Block.UPDATE_KNOWN_SHAPE) == 0 && shapeUpdateDepth < 512) {
            shapeUpdateDepth++;
            try {
                for (Direction dir : Direction.values()) {
                    BlockPos n = pos.relative(dir);
                    BlockState ns = getBlockState(n);
                    BlockState updated = ns.updateShape(this, this, n, dir.getOpposite(), pos, getBlockState(pos), random);
                    if (updated != ns) setBlock(n, updated, flags & ~Block.UPDATE_NEIGHBORS);
                }
            } finally {
                shapeUpdateDepth--;
            }
        }
        return true;
    }

    protected void onBlockStateChange(BlockPos pos, BlockState old, BlockState now) {}

    public LevelChunk getChunk(int chunkX, int chunkZ) { return new LevelChunk(chunkX, chunkZ); }

    public final class LevelChunk {
        private final int chunkX, chunkZ;

        LevelChunk(int chunkX, int chunkZ) { this.chunkX = chunkX; this.chunkZ = chunkZ; }

        /**
         * Blocks are scanned on each call instead of read from a stored heightmap, and every type
         * other than MOTION_BLOCKING_NO_LEAVES is treated as MOTION_BLOCKING, while Minecraft's
         * WORLD_SURFACE counts any non-air block.
         */
        public int getHeight(Heightmap.Types type, int localX, int localZ) {
            BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos((chunkX << 4) + localX, 0, (chunkZ << 4) + localZ);
            for (int y = getMaxY(); y >= getMinY(); y--) {
                BlockState s = getBlockState(p.setY(y));
                if ((s.blocksMotion() || !s.getFluidState().isEmpty())
                        && (type != Heightmap.Types.MOTION_BLOCKING_NO_LEAVES || !s.is(BlockTags.LEAVES))) return y;
            }
            return getMinY() - 1;
        }
    }

    public void playSound(Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {}

    public void playLocalSound(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, boolean distanceDelay) {}

    public void addParticle(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {}

    public List<Entity> getAllEntities() { return List.copyOf(entities); }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : entities)
            if (type.isInstance(e) && !e.isRemoved() && e.getBoundingBox().intersects(box) && filter.test(type.cast(e))) out.add(type.cast(e));
        return out;
    }

    public boolean addFreshEntity(Entity entity) { return addEntity(entity, false); }

    public boolean addEntityFromDisk(Entity entity) { return addEntity(entity, true); }

    private boolean addEntity(Entity entity, boolean fromDisk) {
        entity.setLevel(this);
        if (NeoForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this, fromDisk)).isCanceled()) return false;
        entities.add(entity);
        return true;
    }

    public void removeEntity(Entity entity) { entities.remove(entity); }

    public List<? extends Player> players() {
        List<Player> out = new ArrayList<>();
        for (Entity e : entities) if (e instanceof Player p) out.add(p);
        return out;
    }
}
