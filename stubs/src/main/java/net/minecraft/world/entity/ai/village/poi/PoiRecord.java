// Stand-in for Minecraft's PoiRecord: one point of interest.
package net.minecraft.world.entity.ai.village.poi;

import net.minecraft.core.*;

public record PoiRecord(BlockPos pos, Holder<PoiType> poiType) {
    public BlockPos getPos() { return pos; }
    public Holder<PoiType> getPoiType() { return poiType; }
}
