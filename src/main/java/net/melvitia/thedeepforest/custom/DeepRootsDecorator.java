/*
 * A tree decorator with no settings, used through one shared instance. Its unit codec always
 * decodes to that instance, and the nested subscriber registers the decorator type under
 * the_deep_forest:deep_roots when the registry event fires. During tree generation, place extends
 * the trunk straight down with deepwood logs.
 */
package net.melvitia.thedeepforest.custom;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.treedecorators.TreeDecorator;
import net.minecraft.world.level.levelgen.feature.treedecorators.TreeDecoratorType;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.registries.RegisterEvent;
import net.melvitia.thedeepforest.init.TheDeepForestModBlocks;

/**
 * Drives deepwood logs down into the ground beneath the tree's first log, up
 * to {@link #DEPTH} blocks, as long as the ground there is dirt, sand or gravel.
 */
public class DeepRootsDecorator extends TreeDecorator {
    public static final DeepRootsDecorator INSTANCE = new DeepRootsDecorator();
    /**
     * The unit codec stores no fields, so every configured use of this decorator reads back as
     * INSTANCE.
     */
    public static final MapCodec<DeepRootsDecorator> CODEC = MapCodec.unit(() -> INSTANCE);
    public static final TreeDecoratorType<DeepRootsDecorator> TYPE = new TreeDecoratorType<>(CODEC);

    @Override
    protected TreeDecoratorType<?> type() {
        return TYPE;
    }

    private static final int DEPTH = 2;

    @Override
    public void place(Context context) {
        // With no logs placed there is no trunk to extend from.
        if (context.logs().isEmpty()) return;
        // The first recorded log is treated as the trunk base.
        BlockPos base = context.logs().get(0);
        BlockState log = TheDeepForestModBlocks.DEEPWOOD_LOG.get().defaultBlockState();
        for (int i = 1; i <= DEPTH; i++) {
            BlockPos below = base.below(i);
            // Example: base at y=70 with dirt at 69 and stone at 68 places one log at 69, then
            // stops; stone at 69 places none.
            if (!context.checkBlock(below, s -> s.is(BlockTags.DIRT) || s.is(BlockTags.SAND) || s.is(Blocks.GRAVEL)))
                break; // not loose ground — the root can't run deeper
            context.setBlock(below, log);
        }
    }

    @EventBusSubscriber
    public static class Registration {
        @SubscribeEvent
        public static void onRegister(RegisterEvent event) {
            event.register(Registries.TREE_DECORATOR_TYPE,
                    Identifier.fromNamespaceAndPath("the_deep_forest", "deep_roots"),
                    () -> TYPE);
        }
    }
}
