// Stand-in for Minecraft's Portal: what the host asks of a portal block an entity stands in.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.portal.TeleportTransition;

public interface Portal {
    default int getPortalTransitionTime(ServerLevel level, Entity entity) { return 0; }

    TeleportTransition getPortalDestination(ServerLevel level, Entity entity, BlockPos portalEntryPos);

    default Transition getLocalTransition() { return Transition.NONE; }

    enum Transition { CONFUSION, NONE }
}
