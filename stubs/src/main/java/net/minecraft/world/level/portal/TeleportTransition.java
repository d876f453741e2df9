// Stand-in for Minecraft's TeleportTransition: where a teleport leads and what runs after it.
package net.minecraft.world.level.portal;

import java.util.Set;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.*;
import net.minecraft.world.phys.Vec3;

public record TeleportTransition(ServerLevel newLevel, Vec3 position, Vec3 deltaMovement, float yRot, float xRot,
        Set<Relative> relatives, PostTeleportTransition postTeleportTransition) {
    /**
     * Does nothing in this stub, unlike Minecraft, where it plays the portal travel sound.
     */
    public static final PostTeleportTransition PLAY_PORTAL_SOUND = e -> {};
    public static final PostTeleportTransition PLACE_PORTAL_TICKET = e -> e.placePortalTicket(e.blockPosition());

    @FunctionalInterface
    public interface PostTeleportTransition {
        void onTransition(Entity entity);

        default PostTeleportTransition then(PostTeleportTransition next) {
            return e -> {
                onTransition(e);
                next.onTransition(e);
            };
        }
    }
}
