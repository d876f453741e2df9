// Stand-in for Minecraft's Entity: position, rotation, motion, tags, and the portal handling of the game.
package net.minecraft.world.entity;

import java.util.*;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Portal;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.portal.TeleportTransition;
import net.minecraft.world.phys.*;

public class Entity {
    private final EntityType<?> type;
    private Level level;
    private double x, y, z;
    private float yRot, xRot;
    private Vec3 deltaMovement = Vec3.ZERO;
    private final Set<String> tags = new HashSet<>();
    private boolean removed;
    private int portalCooldown;
    private Portal portal;
    private BlockPos portalEntryPos;
    private boolean insidePortalThisTick;
    private int portalTime;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public Level level() { return level; }
    public void setLevel(Level level) { this.level = level; }

    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    public Vec3 position() { return new Vec3(x, y, z); }
    public BlockPos blockPosition() { return BlockPos.containing(x, y, z); }
    public void setPos(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }

    public float getYRot() { return yRot; }
    public float getXRot() { return xRot; }
    public void setYRot(float yRot) { this.yRot = yRot; }
    public void setXRot(float xRot) { this.xRot = xRot; }
    public Vec3 getDeltaMovement() { return deltaMovement; }
    public void setDeltaMovement(Vec3 v) { deltaMovement = v; }

    public Pose getPose() { return Pose.STANDING; }
    public EntityDimensions getDimensions(Pose pose) { return type.dimensions(); }

    public AABB getBoundingBox() {
        EntityDimensions d = getDimensions(getPose());
        return new AABB(x - d.width() / 2, y, z - d.width() / 2, x + d.width() / 2, y + d.height(), z + d.width() / 2);
    }

    public Vec3 getLookAngle() {
        double pitch = Math.toRadians(xRot), yaw = Math.toRadians(-yRot);
        return new Vec3(Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    public double distanceToSqr(double px, double py, double pz) {
        double dx = x - px, dy = y - py, dz = z - pz;
        return dx * dx + dy * dy + dz * dz;
    }

    public Set<String> entityTags() { return tags; }
    public boolean addTag(String tag) { return tags.add(tag); }

    public boolean isRemoved() { return removed; }

    public void discard() {
        removed = true;
        if (level != null) level.removeEntity(this);
    }

    /**
     * allowPassengers is ignored and only removal is checked here, while Minecraft also checks
     * whether the entity is alive and whether it is a passenger.
     */
    public boolean canUsePortal(boolean allowPassengers) { return !removed; }

    protected int getDimensionChangingDelay() { return 300; }

    public void setPortalCooldown() { portalCooldown = getDimensionChangingDelay(); }
    public void setPortalCooldown(int ticks) { portalCooldown = ticks; }
    public boolean isOnPortalCooldown() { return portalCooldown > 0; }

    public void setAsInsidePortal(Portal portal, BlockPos pos) {
        if (isOnPortalCooldown()) {
            setPortalCooldown();
            return;
        }
        if (this.portal != portal) {
            this.portal = portal;
            portalTime = 0;
        }
        portalEntryPos = pos.immutable();
        insidePortalThisTick = true;
    }

    /**
     * Does nothing in this stub, while Minecraft adds a portal chunk ticket there to keep the area
     * loaded.
     */
    public void placePortalTicket(BlockPos pos) {}

    public void tick() {
        if (portalCooldown > 0) portalCooldown--;
        handlePortal();
        AABB box = getBoundingBox().deflate(1.0E-5);
        for (BlockPos p : BlockPos.betweenClosed(BlockPos.containing(box.minX, box.minY, box.minZ),
                BlockPos.containing(box.maxX, box.maxY, box.maxZ)))
            level.getBlockState(p).entityInside(level, p, this);
    }

    private void handlePortal() {
        if (portal == null || !(level instanceof ServerLevel server)) return;
        if (!insidePortalThisTick) {
            portal = null;
            return;
        }
        insidePortalThisTick = false;
        if (portalTime++ < portal.getPortalTransitionTime(server, this)) return;
        TeleportTransition t = portal.getPortalDestination(server, this, portalEntryPos);
        portal = null;
        if (t != null) {
            teleport(t);
            setPortalCooldown();
        }
    }

    public Entity teleport(TeleportTransition t) {
        Vec3 d = t.deltaMovement();
        // DELTA_X alone decides all three motion components here, while Minecraft checks DELTA_X,
        // DELTA_Y and DELTA_Z separately.
        deltaMovement = t.relatives().contains(Relative.DELTA_X) ? deltaMovement.add(d.x, d.y, d.z) : d;
        yRot = t.relatives().contains(Relative.Y_ROT) ? yRot + t.yRot() : t.yRot();
        xRot = t.relatives().contains(Relative.X_ROT) ? xRot + t.xRot() : t.xRot();
        setPos(t.position().x, t.position().y, t.position().z);
        // The same entity moves to the new level and is returned, while Minecraft copies a
        // non-player entity into the new dimension and returns the copy.
        if (t.newLevel() != level) {
            level.removeEntity(this);
            t.newLevel().addFreshEntity(this);
        }
        t.postTeleportTransition().onTransition(this);
        return this;
    }
}
