// Stand-in for Minecraft's Block: states, id-derived names, and the hooks this mod overrides.
package net.minecraft.world.level.block;

import java.util.Optional;

import net.minecraft.core.*;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.*;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.state.*;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.phys.shapes.*;

public class Block extends BlockBehaviour implements ItemLike {
    public static final int UPDATE_NEIGHBORS = 1;
    public static final int UPDATE_CLIENTS = 2;
    public static final int UPDATE_KNOWN_SHAPE = 16;
    public static final int UPDATE_ALL = 3;

    protected final StateDefinition<Block, BlockState> stateDefinition;
    private BlockState defaultState;

    public Block(BlockBehaviour.Properties properties) {
        super(properties);
        if (properties.id() == null) throw new IllegalStateException("Block id not set");
        StateDefinition.Builder<Block, BlockState> builder = new StateDefinition.Builder<>(this);
        createBlockStateDefinition(builder);
        stateDefinition = builder.create();
        registerDefaultState(stateDefinition.any());
    }

    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {}

    protected final void registerDefaultState(BlockState state) { defaultState = state; }

    public final BlockState defaultBlockState() { return defaultState; }

    public StateDefinition<Block, BlockState> getStateDefinition() { return stateDefinition; }

    public BlockState getStateForPlacement(BlockPlaceContext context) { return defaultBlockState(); }

    @Override
    public Item asItem() { return Item.BY_BLOCK.getOrDefault(this, net.minecraft.world.item.Items.AIR); }

    public String getDescriptionId() {
        if (properties.descriptionOverride() != null) return properties.descriptionOverride();
        return "block." + properties.id().identifier().getNamespace() + "." + properties.id().identifier().getPath();
    }

    public Optional<ResourceKey<LootTable>> getLootTable() {
        if (properties.lootTableOverride() != null) return properties.lootTableOverride();
        return Optional.of(ResourceKey.create(Registries.LOOT_TABLE, properties.id().identifier().withPrefix("blocks/")));
    }

    public ItemStack getCloneItemStack(LevelReader level, BlockPos pos, BlockState state, boolean includeData, Player player) {
        return new ItemStack(this);
    }

    /**
     * Always 0 here, while NeoForge's default reads the fire block's burn odds, so vanilla
     * flammable blocks catch fire there.
     */
    public int getFlammability(BlockState state, BlockGetter level, BlockPos pos, Direction face) { return 0; }

    /**
     * Always 0 here, while NeoForge's default reads the fire block's ignite odds.
     */
    public int getFireSpreadSpeed(BlockState state, BlockGetter level, BlockPos pos, Direction face) { return 0; }

    public void animateTick(BlockState state, Level level, BlockPos pos, RandomSource random) {}

    public static VoxelShape box(double x1, double y1, double z1, double x2, double y2, double z2) {
        return Shapes.box(x1 / 16, y1 / 16, z1 / 16, x2 / 16, y2 / 16, z2 / 16);
    }

    public static VoxelShape column(double sizeX, double sizeZ, double minY, double maxY) {
        return box(8 - sizeX / 2, minY, 8 - sizeZ / 2, 8 + sizeX / 2, maxY, 8 + sizeZ / 2);
    }

    @Override
    public String toString() { return "Block{" + properties.id().identifier() + "}"; }
}
