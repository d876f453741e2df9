/*
 * Covers entities crossing deep forest portals between the overworld, the nether and the mod's
 * forest dimension. Each test lights portals and moves a player or a pig through them, using
 * Host.travel or plain ticks. It then checks where the traveller lands, which pairs and links the
 * registry keeps, and whether rotation and motion carry over. The string constants are the
 * dimension ids that key the registry, and the other portal tests reuse them.
 */
package net.melvitia.thedeepforest;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;

import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.core.*;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.melvitia.thedeepforest.block.DeepForestPortalBlock;
import net.melvitia.thedeepforest.custom.PortalRegistry;
import net.melvitia.thedeepforest.init.TheDeepForestModBlocks;

class TravelTest {
    static final String OVERWORLD = "minecraft:overworld", NETHER = "minecraft:the_nether",
            FOREST = "the_deep_forest:the_deep_forest_dimension";

    @TempDir
    Path world;
    MinecraftServer server;
    ServerLevel overworld, nether, forest;
    PortalRegistry registry;

    @BeforeEach
    void start() {
        server = Host.start(world);
        overworld = server.overworld();
        nether = server.getLevel(Level.NETHER);
        forest = server.getLevel(DeepForestPortalBlock.DEEP_FOREST);
        registry = PortalRegistry.get(server);
    }

    /**
     * The entity is centred on the portal's bottom cell. Its yaw decides which side it enters from
     * in the split-portal test.
     */
    private Entity pig(ServerLevel level, BlockPos portal, float yRot) {
        Entity pig = new Entity(EntityType.PIG, level);
        pig.setPos(portal.getX() + 0.5, portal.getY(), portal.getZ() + 0.5);
        pig.setYRot(yRot);
        level.addFreshEntity(pig);
        return pig;
    }

    private boolean isPortal(ServerLevel level, BlockPos pos) {
        return level.getBlockState(pos).is(TheDeepForestModBlocks.DEEP_FOREST_PORTAL.get());
    }

    @Test
    void aPlayerTravelsToTheDeepForestAndBack() {
        BlockPos home = new BlockPos(40, 64, 8);
        Host.light(server, overworld, home, Direction.Axis.X);
        // Stone at y 70 around x 40, z 8 gives the forest a ground there. The new portal is
        // expected one block above that stone, with burnt compressed xylem in place of the stone
        // under it.
        for (int x = 30; x <= 50; x++)
            for (int z = 0; z <= 16; z++) forest.setBlockAndUpdate(new BlockPos(x, 70, z), Blocks.STONE.defaultBlockState());
        ServerPlayer player = Host.player(overworld, 40.5, 64, 8.5);
        // Pitch, yaw and motion are set so the arrival can show they come through unchanged.
        player.setXRot(20f);
        player.setYRot(30f);
        player.setDeltaMovement(new Vec3(0.1, 0, 0.2));
        // Sixty ticks in the portal are not enough for a player to cross.
        Host.tick(server, 60);
        assertSame(overworld, player.level(), "players wait out the game rule's delay");
        assertSame(forest, Host.travel(server, player));
        BlockPos there = player.blockPosition();
        assertEquals(new BlockPos(40, 71, 8), there, "built on the ground, at the same x and z");
        assertTrue(isPortal(forest, there) && isPortal(forest, there.above()));
        assertTrue(forest.getBlockState(there.below()).is(TheDeepForestModBlocks.BURNT_COMPRESSED_XYLEM.get()));
        assertEquals(there, registry.find(OVERWORLD, home).orElseThrow().pairs.get(FOREST));
        assertEquals(home, registry.find(FOREST, there).orElseThrow().pairs.get(OVERWORLD));
        assertEquals(20f, player.getXRot());
        assertEquals(30f, player.getYRot());
        assertEquals(new Vec3(0.1, 0, 0.2), player.getDeltaMovement());

        // The cooldown left by the first trip is cleared so the return trip can happen at once.
        player.setPortalCooldown(0);
        assertSame(overworld, Host.travel(server, player));
        // The way back follows the stored pair to the home portal.
        assertEquals(home, player.blockPosition());

        Entity pig = pig(overworld, home, 0f);
        // A pig standing in the portal has crossed after 2 ticks.
        Host.tick(server, 2);
        assertSame(forest, pig.level(), "other entities travel at once");
    }

    @Test
    void aStandingPortalInTheSearchRadiusIsUsedWithTheCoordinateScale() {
        BlockPos source = new BlockPos(0, 64, 0);
        Host.light(server, forest, source, Direction.Axis.X);
        BlockPos near = new BlockPos(120, 64, 0);
        Host.light(server, overworld, near, Direction.Axis.X);
        assertSame(overworld, Host.travel(server, pig(forest, source, 0f)));
        // The overworld portal 120 blocks away is reused and recorded as the pair, rather than a
        // new portal being built.
        assertEquals(near, registry.find(FOREST, source).orElseThrow().pairs.get(OVERWORLD));

        BlockPos far = new BlockPos(800, 64, 0);
        Host.light(server, forest, far, Direction.Axis.X);
        BlockPos inNether = new BlockPos(112, 64, 0);
        Host.light(server, nether, inNether, Direction.Axis.X);
        // Setting toNether on this forest entry makes it lead to the nether.
        registry.find(FOREST, far).orElseThrow().toNether = true;
        Entity pig = pig(forest, far, 0f);
        assertSame(nether, Host.travel(server, pig));
        assertEquals(inNether, pig.blockPosition(), "800 / 8 = 100, and the portal at 112 is within 16");
        // The pair is written on both entries after the trip.
        assertEquals(inNether, registry.find(FOREST, far).orElseThrow().pairs.get(NETHER));
        assertEquals(far, registry.find(NETHER, inNether).orElseThrow().pairs.get(FOREST));
    }

    @Test
    void aPartnerThatIsGoneIsForgotten() {
        BlockPos home = new BlockPos(0, 64, 0);
        Host.light(server, overworld, home, Direction.Axis.X);
        // No portal stands at this partner position.
        registry.find(OVERWORLD, home).orElseThrow().pairs.put(FOREST, new BlockPos(500, 64, 500));
        Entity pig = pig(overworld, home, 0f);
        assertSame(forest, Host.travel(server, pig));
        BlockPos built = pig.blockPosition();
        // A new portal is built at the same x, and it replaces the stale partner in the pairs.
        assertEquals(0, built.getX());
        assertTrue(isPortal(forest, built));
        assertEquals(built, registry.find(OVERWORLD, home).orElseThrow().pairs.get(FOREST));
    }

    @Test
    void aStoredLinkIsFollowedFirstAndClearedWhenItsPortalIsGone() {
        BlockPos home = new BlockPos(0, 64, 0), linked = new BlockPos(600, 64, 0);
        Host.light(server, overworld, home, Direction.Axis.X);
        // The forest portal at x 4 is nearest to home, while linked is 600 blocks away.
        Host.light(server, forest, new BlockPos(4, 64, 0), Direction.Axis.X);
        Host.light(server, forest, linked, Direction.Axis.X);
        PortalRegistry.Entry entry = registry.find(OVERWORLD, home).orElseThrow();
        entry.linkDim = java.util.Optional.of(FOREST);
        entry.linkPos = java.util.Optional.of(linked);
        Entity pig = pig(overworld, home, 0f);
        Host.travel(server, pig);
        // The stored link is used ahead of the nearer portal.
        assertEquals(linked, pig.blockPosition());

        // Breaking the block under the linked portal removes it.
        forest.destroyBlock(linked.below(), false);
        Entity next = pig(overworld, home, 0f);
        Host.travel(server, next);
        assertFalse(entry.hasLink());
        assertEquals(new BlockPos(4, 64, 0), next.blockPosition(), "the nearest portal serves instead");
    }

    @Test
    void aSplitPortalLeadsByTheSideItIsEnteredFrom() {
        // The overworld target lies on the Z axis while the split portal and the nether target lie
        // on X.
        BlockPos split = new BlockPos(0, 64, 0), over = new BlockPos(300, 64, 0), under = new BlockPos(200, 64, 200);
        Host.light(server, forest, split, Direction.Axis.X);
        Host.light(server, overworld, over, Direction.Axis.Z);
        Host.light(server, nether, under, Direction.Axis.X);
        registry.find(FOREST, split).orElseThrow().pairs.put(OVERWORLD, over);
        registry.find(FOREST, split).orElseThrow().pairs.put(NETHER, under);
        ServerPlayer player = Host.player(forest, 3, 64, 3);
        // The sign is on the portal's north side. A yaw of 0 faces south, so the first pig enters
        // from the sign side, and a yaw of 180 enters from the back.
        Host.place(player, split.above(2).relative(Direction.NORTH), TheDeepForestModBlocks.PORTAL_SIGN.get(), Direction.NORTH);
        // The player is removed so that only the pigs travel.
        player.discard();

        Entity fromSignSide = pig(forest, split, 0f);
        fromSignSide.setXRot(-10f);
        fromSignSide.setDeltaMovement(new Vec3(0, 0.5, 0.3));
        assertSame(overworld, Host.travel(server, fromSignSide));
        assertEquals(over, fromSignSide.blockPosition());
        assertEquals(90f, fromSignSide.getYRot(), "turned, since the axes differ");
        assertEquals(-10f, fromSignSide.getXRot());
        assertEquals(new Vec3(0, 0.5, 0.3), fromSignSide.getDeltaMovement());

        Entity fromBack = pig(forest, split, 180f);
        assertSame(nether, Host.travel(server, fromBack));
        assertEquals(under, fromBack.blockPosition());
        // The nether portal shares the X axis with the split portal, so this yaw is kept as it
        // was.
        assertEquals(180f, fromBack.getYRot());
    }
}
