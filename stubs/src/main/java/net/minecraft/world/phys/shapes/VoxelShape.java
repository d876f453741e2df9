// Stand-in for Minecraft's VoxelShape: a list of boxes in block units.
package net.minecraft.world.phys.shapes;

import java.util.List;

import net.minecraft.world.phys.AABB;

public record VoxelShape(List<AABB> boxes) {
    public boolean isEmpty() { return boxes.isEmpty(); }

    /**
     * An empty shape yields a full block here, since (1,1,1)-(0,0,0) is reordered; Minecraft
     * throws UnsupportedOperationException.
     */
    public AABB bounds() {
        double x1 = 1, y1 = 1, z1 = 1, x2 = 0, y2 = 0, z2 = 0;
        for (AABB b : boxes) {
            x1 = Math.min(x1, b.minX); y1 = Math.min(y1, b.minY); z1 = Math.min(z1, b.minZ);
            x2 = Math.max(x2, b.maxX); y2 = Math.max(y2, b.maxY); z2 = Math.max(z2, b.maxZ);
        }
        return new AABB(x1, y1, z1, x2, y2, z2);
    }
}
