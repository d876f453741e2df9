// Stand-in for Minecraft's PortalShape: only what this mod calls.
package net.minecraft.world.level.portal;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.*;
import net.minecraft.world.phys.Vec3;

/**
 * Only steps straight up, at most eight blocks, else returns target; Minecraft searches the space
 * around target by collision shapes.
 */
public final class PortalShape {
    private PortalShape() {}

    public static Vec3 findCollisionFreePosition(Vec3 target, ServerLevel level, Entity entity, EntityDimensions dims) {
        Vec3 p = target;
        for (int i = 0; i < 8 && blocked(level, p, dims); i++) p = p.add(0, 1, 0);
        return blocked(level, p, dims) ? target : p;
    }

    private static boolean blocked(ServerLevel level, Vec3 p, EntityDimensions dims) {
        for (int dy = 0; dy < Math.ceil(dims.height()); dy++)
            if (level.getBlockState(BlockPos.containing(p.x, p.y + dy, p.z)).blocksMotion()) return true;
        return false;
    }
}
