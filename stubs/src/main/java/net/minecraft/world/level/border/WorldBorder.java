// Stand-in for Minecraft's WorldBorder: the vanilla default border, centred on 0, 0.
package net.minecraft.world.level.border;

import net.minecraft.core.BlockPos;

/**
 * Its size and centre are fixed; the game's border can be moved and resized.
 */
public class WorldBorder {
    private final double size = 5.9999968E7;

    public double getMinX() { return -size / 2; }
    public double getMaxX() { return size / 2; }
    public double getMinZ() { return -size / 2; }
    public double getMaxZ() { return size / 2; }

    public boolean isWithinBounds(BlockPos pos) {
        return pos.getX() + 1 > getMinX() && pos.getX() < getMaxX() && pos.getZ() + 1 > getMinZ() && pos.getZ() < getMaxZ();
    }

    public BlockPos clampToBounds(double x, double y, double z) {
        return BlockPos.containing(Math.max(getMinX(), Math.min(getMaxX() - 1, x)), y,
                Math.max(getMinZ(), Math.min(getMaxZ() - 1, z)));
    }

    public BlockPos clampToBounds(BlockPos pos) { return clampToBounds(pos.getX(), pos.getY(), pos.getZ()); }
}
