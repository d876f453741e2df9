// Stand-in for Minecraft's TreeDecorator: a pass over a grown tree's logs and leaves.
package net.minecraft.world.level.levelgen.feature.treedecorators;

import java.util.List;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Context reads and writes a live level directly, where the game routes decorator writes through
 * the tree feature's setter and also offers a roots list.
 */
public abstract class TreeDecorator {
    protected abstract TreeDecoratorType<?> type();

    public abstract void place(Context context);

    public static final class Context {
        private final Level level;
        private final RandomSource random;
        private final List<BlockPos> logs;
        private final List<BlockPos> leaves;

        public Context(Level level, RandomSource random, List<BlockPos> logs, List<BlockPos> leaves) {
            this.level = level;
            this.random = random;
            this.logs = logs;
            this.leaves = leaves;
        }

        public Level level() { return level; }
        public RandomSource random() { return random; }
        public List<BlockPos> logs() { return logs; }
        public List<BlockPos> leaves() { return leaves; }
        public boolean isAir(BlockPos pos) { return level.getBlockState(pos).isAir(); }
        public boolean checkBlock(BlockPos pos, Predicate<BlockState> test) { return test.test(level.getBlockState(pos)); }
        public void setBlock(BlockPos pos, BlockState state) { level.setBlock(pos, state, Block.UPDATE_ALL | Block.UPDATE_KNOWN_SHAPE); }
    }
}
