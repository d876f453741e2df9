// Stand-in for Minecraft's Shapes: only what this mod and the host call.
package net.minecraft.world.phys.shapes;

import java.util.*;

import net.minecraft.core.Direction;
import net.minecraft.world.phys.AABB;

public final class Shapes {
    private static final VoxelShape BLOCK = box(0, 0, 0, 1, 1, 1);
    private static final VoxelShape EMPTY = new VoxelShape(List.of());

    private Shapes() {}

    public static VoxelShape block() { return BLOCK; }
    public static VoxelShape empty() { return EMPTY; }

    /**
     * Reversed bounds are swapped by AABB here; Minecraft's Shapes.box throws
     * IllegalArgumentException when a min exceeds its max.
     */
    public static VoxelShape box(double x1, double y1, double z1, double x2, double y2, double z2) {
        return new VoxelShape(List.of(new AABB(x1, y1, z1, x2, y2, z2)));
    }

    public static Map<Direction.Axis, VoxelShape> rotateHorizontalAxis(VoxelShape shape) {
        List<AABB> turned = new ArrayList<>();
        for (AABB b : shape.boxes()) turned.add(new AABB(b.minZ, b.minY, b.minX, b.maxZ, b.maxY, b.maxX));
        return Map.of(Direction.Axis.Z, shape, Direction.Axis.X, new VoxelShape(turned));
    }
}
