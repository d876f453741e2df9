/*
 * Prunes a generated tree's leaves with a breadth-first search that starts at every log, spreads
 * only through face-adjacent leaf positions, and turns each leaf it never reached into air. The
 * decorator holds no state, so one shared instance is serialized by a unit codec, and the nested
 * subscriber registers its type so that type() returns a registered entry.
 */
package net.melvitia.thedeepforest.custom;

import com.mojang.serialization.MapCodec;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.feature.treedecorators.TreeDecorator;
import net.minecraft.world.level.levelgen.feature.treedecorators.TreeDecoratorType;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.registries.RegisterEvent;

/** Removes leaves not reachable from a log within 6 steps through other leaves. */
public class TrimLooseLeavesDecorator extends TreeDecorator {
    public static final TrimLooseLeavesDecorator INSTANCE = new TrimLooseLeavesDecorator();
    /**
     * The decorator has no fields, so decoding always yields the shared INSTANCE.
     */
    public static final MapCodec<TrimLooseLeavesDecorator> CODEC =
            MapCodec.unit(() -> INSTANCE);
    public static final TreeDecoratorType<TrimLooseLeavesDecorator> TYPE =
            new TreeDecoratorType<>(CODEC);

    private static final int MAX_DISTANCE = 6;

    @Override
    protected TreeDecoratorType<?> type() {
        return TYPE;
    }

    @Override
    public void place(Context context) {
        // Copied into a hash set so that the neighbour checks in the search are hash lookups.
        Set<BlockPos> leaves = new HashSet<>(context.leaves());
        if (leaves.isEmpty()) {
            return;
        }

        // This map also serves as the visited set: a position gets its distance once, on first
        // reach, which in breadth-first order is its shortest step count from any log.
        Map<BlockPos, Integer> distance = new HashMap<>();
        ArrayDeque<BlockPos> queue = new ArrayDeque<>();
        for (BlockPos log : context.logs()) {
            distance.put(log, 0);
            queue.add(log);
        }

        while (!queue.isEmpty()) {
            BlockPos pos = queue.poll();
            int d = distance.get(pos);
            // A position at the limit keeps its entry but spreads no further; in a chain log, L1
            // through L7, L6 is recorded at 6 and L7 is never reached.
            if (d >= MAX_DISTANCE) {
                continue;
            }
            for (Direction dir : Direction.values()) {
                BlockPos next = pos.relative(dir);
                if (leaves.contains(next) && !distance.containsKey(next)) {
                    distance.put(next, d + 1);
                    queue.add(next);
                }
            }
        }

        // Logs are in the distance map but not in this set, so only leaves are cleared.
        for (BlockPos leaf : leaves) {
            if (!distance.containsKey(leaf)) {
                context.setBlock(leaf, Blocks.AIR.defaultBlockState());
            }
        }
    }

    @EventBusSubscriber
    public static class Registration {
        @SubscribeEvent
        public static void onRegister(RegisterEvent event) {
            event.register(Registries.TREE_DECORATOR_TYPE,
                    Identifier.fromNamespaceAndPath("the_deep_forest", "trim_loose_leaves"),
                    () -> TYPE);
        }
    }
}
