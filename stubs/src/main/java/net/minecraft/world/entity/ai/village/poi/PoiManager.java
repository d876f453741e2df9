// Stand-in for Minecraft's PoiManager: records that follow the block states of the registered POI types.
package net.minecraft.world.entity.ai.village.poi;

import java.util.*;
import java.util.function.Predicate;
import java.util.stream.Stream;

import net.minecraft.core.*;
import net.minecraft.core.registries.*;
import net.minecraft.resources.*;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockState;

public class PoiManager {
    private final Map<BlockPos, PoiRecord> records = new LinkedHashMap<>();

    public void update(BlockPos pos, BlockState state) {
        records.remove(pos);
        for (Map.Entry<Identifier, PoiType> e : BuiltInRegistries.POINT_OF_INTEREST_TYPE.entrySet())
            if (e.getValue().is(state))
                records.put(pos, new PoiRecord(pos, new Holder<>(e.getValue(), ResourceKey.create(Registries.POINT_OF_INTEREST_TYPE, e.getKey()))));
    }

    /**
     * Empty in this stub, while Minecraft loads and revalidates the chunks in range.
     */
    public void ensureLoadedAndValid(LevelReader level, BlockPos pos, int radius) {}

    /**
     * Occupancy is ignored here, while Minecraft filters records by it.
     */
    public Stream<PoiRecord> getInSquare(Predicate<Holder<PoiType>> type, BlockPos center, int radius, Occupancy occupancy) {
        return records.values().stream().filter(r -> type.test(r.getPoiType())
                && Math.abs(r.getPos().getX() - center.getX()) <= radius
                && Math.abs(r.getPos().getZ() - center.getZ()) <= radius);
    }

    public enum Occupancy { HAS_SPACE, IS_OCCUPIED, ANY }
}
