// Stand-in for Minecraft's BlockBehaviour: the block properties and the hooks the host calls on a block.
package net.minecraft.world.level.block.state;

import java.util.Optional;
import java.util.function.ToIntFunction;

import net.minecraft.core.*;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.state.properties.NoteBlockInstrument;
import net.minecraft.world.level.material.*;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.*;

/**
 * The hooks keep the game's do-nothing defaults, but light and redstone follow simpler rules.
 * Light dampening is 15 only for a solid state whose block occludes, and 0 otherwise, where the
 * game gives 1 to states that neither render solid nor let skylight through. Skylight passes any
 * state that is not solid, instead of being judged by shape and fluid. A block conducts redstone
 * by default when its state is solid, where the game tests for a full collision shape.
 */
public abstract class BlockBehaviour {
    protected final Properties properties;

    protected BlockBehaviour(Properties properties) { this.properties = properties; }

    public Properties properties() { return properties; }

    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return Shapes.block();
    }

    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {}

    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {}

    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {}

    protected void affectNeighborsAfterRemoval(BlockState state, ServerLevel level, BlockPos pos, boolean movedByPiston) {}

    protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess ticks, BlockPos pos,
            Direction directionToNeighbour, BlockPos neighbourPos, BlockState neighbourState, RandomSource random) {
        return state;
    }

    protected void entityInside(BlockState state, Level level, BlockPos pos, Entity entity,
            InsideBlockEffectApplier effectApplier, boolean isPrecise) {}

    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        return InteractionResult.PASS;
    }

    protected BlockState rotate(BlockState state, Rotation rotation) { return state; }

    public int getLightDampening(BlockState state) {
        return state.isSolid() && properties.canOcclude ? 15 : 0;
    }

    public boolean propagatesSkylightDown(BlockState state) { return !state.isSolid(); }

    public static class Properties {
        MapColor mapColor = MapColor.NONE;
        SoundType sound = SoundType.STONE;
        float destroyTime, explosionResistance;
        boolean requiresCorrectToolForDrops, ignitedByLava, forceSolidOn, canOcclude = true, hasCollision = true;
        boolean replaceable, randomTicks, air;
        NoteBlockInstrument instrument = NoteBlockInstrument.HARP;
        PushReaction pushReaction = PushReaction.NORMAL;
        ToIntFunction<BlockState> lightEmission = s -> 0;
        StatePredicate isRedstoneConductor = (s, l, p) -> s.isSolid();
        Optional<ResourceKey<LootTable>> lootTableOverride;
        String descriptionOverride;
        ResourceKey<Block> id;

        public static Properties of() { return new Properties(); }

        public Properties setId(ResourceKey<Block> id) { this.id = id; return this; }
        public Properties mapColor(MapColor c) { mapColor = c; return this; }
        public Properties sound(SoundType s) { sound = s; return this; }
        public Properties strength(float time, float resistance) { destroyTime = time; explosionResistance = resistance; return this; }
        public Properties strength(float both) { return strength(both, both); }
        public Properties instabreak() { return strength(0f); }
        public Properties requiresCorrectToolForDrops() { requiresCorrectToolForDrops = true; return this; }
        public Properties instrument(NoteBlockInstrument i) { instrument = i; return this; }
        public Properties ignitedByLava() { ignitedByLava = true; return this; }
        public Properties forceSolidOn() { forceSolidOn = true; return this; }
        public Properties noOcclusion() { canOcclude = false; return this; }
        public Properties noCollision() { hasCollision = false; canOcclude = false; return this; }
        public Properties replaceable() { replaceable = true; return this; }
        public Properties randomTicks() { randomTicks = true; return this; }
        public Properties air() { air = true; return this; }
        public Properties lightLevel(ToIntFunction<BlockState> f) { lightEmission = f; return this; }
        public Properties pushReaction(PushReaction r) { pushReaction = r; return this; }
        public Properties isRedstoneConductor(StatePredicate p) { isRedstoneConductor = p; return this; }
        public Properties overrideLootTable(Optional<ResourceKey<LootTable>> table) { lootTableOverride = table; return this; }
        public Properties overrideDescription(String key) { descriptionOverride = key; return this; }

        public ResourceKey<Block> id() { return id; }
        public Optional<ResourceKey<LootTable>> lootTableOverride() { return lootTableOverride; }
        public String descriptionOverride() { return descriptionOverride; }
    }

    @FunctionalInterface
    public interface StatePredicate {
        boolean test(BlockState state, BlockGetter level, BlockPos pos);
    }
}
