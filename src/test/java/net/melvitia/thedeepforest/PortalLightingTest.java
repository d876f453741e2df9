/*
 * Covers how placed obsidian turns into a deep forest portal. Two obsidian blocks set into a frame
 * become corrupting obsidian, which steps through stages 0 to 7 and then becomes portal blocks.
 * Only the bottom cell is then registered. The other tests check that broken or incomplete frames
 * leave plain obsidian, and that breaking a standing portal's frame removes the portal and its
 * registry entry. Each test builds its own server, frames and players through Host.
 */
package net.melvitia.thedeepforest;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.core.*;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.*;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.melvitia.thedeepforest.block.*;
import net.melvitia.thedeepforest.custom.PortalRegistry;
import net.melvitia.thedeepforest.init.TheDeepForestModBlocks;

class PortalLightingTest {
    @TempDir
    Path world;

    @Test
    void obsidianInAFrameGrowsIntoAPortalOnEitherAxis() {
        MinecraftServer server = Host.start(world);
        ServerLevel level = server.overworld();
        // The same run is done on both axes; the Z frame is 20 blocks east so the two frames stay
        // apart.
        for (Direction.Axis axis : new Direction.Axis[]{Direction.Axis.X, Direction.Axis.Z}) {
            BlockPos bottom = new BlockPos(axis == Direction.Axis.X ? 0 : 20, 64, 0);
            Host.frame(level, bottom, axis);
            // The player stands two blocks east of the bottom cell at z 2, close enough to place
            // blocks.
            ServerPlayer player = Host.player(level, bottom.getX() + 2, 64, 2);
            Host.place(player, bottom, Blocks.OBSIDIAN, Direction.UP);
            Host.place(player, bottom.above(), Blocks.OBSIDIAN, Direction.UP);
            // One tick lets the obsidian turn into corrupting obsidian before stage 0 is checked.
            Host.tick(server, 1);
            // The loop expects a new stage every 10 ticks; the 10 ticks after stage 7 turn both
            // cells into portal.
            for (int stage = 0; stage <= 7; stage++) {
                for (BlockPos cell : new BlockPos[]{bottom, bottom.above()}) {
                    BlockState s = Host.state(level, cell);
                    assertTrue(s.is(TheDeepForestModBlocks.CORRUPTING_OBSIDIAN.get()), "stage " + stage);
                    assertEquals(stage, s.getValue(CorruptingObsidianBlock.STAGE));
                    assertEquals(axis, s.getValue(CorruptingObsidianBlock.AXIS));
                    // Light rises by one per stage, from 2 at stage 0 to 9 at stage 7.
                    assertEquals(2 + stage, s.getLightEmission());
                    AABB shape = s.getShape(level, cell).bounds();
                    // Thickness is measured across the frame's plane: along z for an X-axis frame
                    // and along x for a Z-axis frame.
                    double thickness = axis == Direction.Axis.X ? shape.maxZ - shape.minZ : shape.maxX - shape.minX;
                    // Stages 0 and 1 are full blocks, then each stage loses two sixteenths. For
                    // example, stage 3 gives 12/16 = 0.75 and stage 7 gives 4/16 = 0.25.
                    assertEquals(new int[]{16, 16, 14, 12, 10, 8, 6, 4}[stage] / 16.0, thickness, 1e-9);
                }
                Host.tick(server, 10);
            }
            for (BlockPos cell : new BlockPos[]{bottom, bottom.above()}) {
                assertTrue(Host.state(level, cell).is(TheDeepForestModBlocks.DEEP_FOREST_PORTAL.get()));
                assertEquals(axis, Host.state(level, cell).getValue(DeepForestPortalBlock.AXIS));
            }
            assertTrue(PortalRegistry.get(server).find("minecraft:overworld", bottom).isPresent());
            // The upper portal cell has no registry entry of its own.
            assertTrue(PortalRegistry.get(server).find("minecraft:overworld", bottom.above()).isEmpty());
        }
    }

    @Test
    void aFrameBrokenWhileGrowingLeavesPlainObsidian() {
        MinecraftServer server = Host.start(world);
        ServerLevel level = server.overworld();
        BlockPos bottom = new BlockPos(0, 64, 0);
        Host.frame(level, bottom, Direction.Axis.X);
        ServerPlayer player = Host.player(level, 2, 64, 2);
        Host.place(player, bottom, Blocks.OBSIDIAN, Direction.UP);
        Host.place(player, bottom.above(), Blocks.OBSIDIAN, Direction.UP);
        // Fifteen ticks leaves the growth partway through when the frame's top block is broken.
        Host.tick(server, 15);
        // bottom.above(2) is the frame block just over the upper cell.
        level.destroyBlock(bottom.above(2), true);
        Host.tick(server, 10);
        assertTrue(Host.state(level, bottom).is(Blocks.OBSIDIAN));
        assertTrue(Host.state(level, bottom.above()).is(Blocks.OBSIDIAN));
        // Putting a burnt compressed xylem block back in the gap does not start the growth again,
        // even after 100 ticks.
        level.setBlockAndUpdate(bottom.above(2), TheDeepForestModBlocks.BURNT_COMPRESSED_XYLEM.get().defaultBlockState());
        Host.tick(server, 100);
        assertTrue(Host.state(level, bottom).is(Blocks.OBSIDIAN));
    }

    @Test
    void obsidianThatCompletesNoFrameStaysObsidian() {
        MinecraftServer server = Host.start(world);
        ServerLevel level = server.overworld();
        ServerPlayer player = Host.player(level, 2, 64, 2);
        BlockPos open = new BlockPos(0, 64, 0);
        Host.frame(level, open, Direction.Axis.X);
        // Removing the block east of the bottom cell leaves the first frame open on one side.
        level.destroyBlock(open.relative(Direction.EAST), false);
        BlockPos mixed = new BlockPos(10, 64, 0);
        Host.frame(level, mixed, Direction.Axis.X);
        // Stone fills the second frame's bottom cell, so obsidian goes only in its upper cell.
        level.setBlockAndUpdate(mixed, Blocks.STONE.defaultBlockState());
        for (BlockPos cell : new BlockPos[]{open, open.above(), mixed.above()})
            Host.place(player, cell, Blocks.OBSIDIAN, Direction.UP);
        Host.tick(server, 100);
        for (BlockPos cell : new BlockPos[]{open, open.above(), mixed.above()})
            assertTrue(Host.state(level, cell).is(Blocks.OBSIDIAN), cell.toString());
    }

    @Test
    void breakingAStandingPortalsFrameCollapsesIt() {
        MinecraftServer server = Host.start(world);
        ServerLevel level = server.overworld();
        BlockPos bottom = new BlockPos(0, 64, 0);
        Host.light(server, level, bottom, Direction.Axis.Z);
        assertTrue(Host.state(level, bottom).is(TheDeepForestModBlocks.DEEP_FOREST_PORTAL.get()));
        // For a Z-axis portal, the block to the south is part of the frame's side.
        level.destroyBlock(bottom.relative(Direction.SOUTH), true);
        assertTrue(Host.state(level, bottom).isAir());
        assertTrue(Host.state(level, bottom.above()).isAir());
        assertTrue(PortalRegistry.get(server).find("minecraft:overworld", bottom).isEmpty());
    }
}
