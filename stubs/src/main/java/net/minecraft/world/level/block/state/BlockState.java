// Stand-in for Minecraft's BlockState: one combination of a block's property values, with the block's hooks.
package net.minecraft.world.level.block.state;

import java.util.*;

import net.minecraft.core.*;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.*;

/**
 * Solidity comes from property flags, not from the block's shape as in the game: a state is solid
 * when forced solid, or when it has collision and is neither replaceable nor air. blocksMotion
 * checks only collision and air, without the game's solidity test or its cobweb and bamboo sapling
 * exceptions. The fluid state is always empty, and entityInside always passes a no-op effect
 * applier.
 */
public final class BlockState {
    private final Block block;
    private final Map<Property<?>, Comparable<?>> values;
    private final Map<Map<Property<?>, Comparable<?>>, BlockState> table;

    BlockState(Block block, Map<Property<?>, Comparable<?>> values, Map<Map<Property<?>, Comparable<?>>, BlockState> table) {
        this.block = block;
        this.values = values;
        this.table = table;
    }

    public Block getBlock() { return block; }
    public boolean is(Block other) { return block == other; }
    public boolean is(TagKey<Block> tag) { return tag.contains(block); }
    public Map<Property<?>, Comparable<?>> getValues() { return values; }

    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T getValue(Property<T> p) {
        if (!values.containsKey(p)) throw new IllegalArgumentException("No property " + p + " on " + this);
        return (T) values.get(p);
    }

    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> Optional<T> getOptionalValue(Property<T> p) {
        return Optional.ofNullable((T) values.get(p));
    }

    public <T extends Comparable<T>, V extends T> BlockState setValue(Property<T> p, V value) {
        if (!values.containsKey(p)) throw new IllegalArgumentException("No property " + p + " on " + this);
        if (!p.getPossibleValues().contains(value)) throw new IllegalArgumentException(value + " is not a value of " + p);
        Map<Property<?>, Comparable<?>> next = new LinkedHashMap<>(values);
        next.put(p, value);
        return table.get(next);
    }

    public boolean isAir() { return block.properties().air; }
    public boolean canBeReplaced() { return block.properties().replaceable || isAir(); }
    public FluidState getFluidState() { return FluidState.EMPTY; }

    public boolean isSolid() {
        BlockBehaviour.Properties p = block.properties();
        return p.forceSolidOn || (p.hasCollision && !p.replaceable && !p.air);
    }

    public boolean blocksMotion() { return block.properties().hasCollision && !isAir(); }
    public int getLightEmission() { return block.properties().lightEmission.applyAsInt(this); }
    public int getLightDampening() { return block.getLightDampening(this); }
    public boolean isRedstoneConductor(BlockGetter level, BlockPos pos) { return block.properties().isRedstoneConductor.test(this, level, pos); }

    public VoxelShape getShape(BlockGetter level, BlockPos pos) { return block.getShape(this, level, pos, CollisionContext.empty()); }

    public void tick(ServerLevel level, BlockPos pos, RandomSource random) { block.tick(this, level, pos, random); }
    public void randomTick(ServerLevel level, BlockPos pos, RandomSource random) { block.randomTick(this, level, pos, random); }
    public void onPlace(Level level, BlockPos pos, BlockState old, boolean moved) { block.onPlace(this, level, pos, old, moved); }
    public void affectNeighborsAfterRemoval(ServerLevel level, BlockPos pos, boolean moved) { block.affectNeighborsAfterRemoval(this, level, pos, moved); }

    public BlockState updateShape(LevelReader level, ScheduledTickAccess ticks, BlockPos pos, Direction dir,
            BlockPos neighbourPos, BlockState neighbourState, RandomSource random) {
        return block.updateShape(this, level, ticks, pos, dir, neighbourPos, neighbourState, random);
    }

    public void entityInside(Level level, BlockPos pos, Entity entity) {
        block.entityInside(this, level, pos, entity, InsideBlockEffectApplier.NOOP, true);
    }

    public InteractionResult useWithoutItem(Level level, Player player, BlockHitResult hit) {
        return block.useWithoutItem(this, level, hit.getBlockPos(), player, hit);
    }

    public BlockState rotate(Rotation rotation) { return block.rotate(this, rotation); }

    @Override
    public String toString() { return block + (values.isEmpty() ? "" : values.toString()); }
}
