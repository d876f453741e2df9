/*
 * Checks the full-screen overlay drawn while the client player stands in a portal. The frame
 * helper puts a client player at a block with a set portal intensity, runs one client tick, and
 * renders the GUI once into a 480 by 320 graphics area. The tests then read the recorded blits.
 * The deep forest portal draws its own sprite, a nether portal keeps the vanilla sprite, and no
 * portal at zero intensity draws nothing.
 */
package net.melvitia.thedeepforest;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.*;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.ARGB;
import net.minecraft.world.level.block.Blocks;

class PortalOverlayTest {
    @TempDir
    Path world;

    /** The client's player standing at pos with the given portal intensity; one client tick, then one frame. */
    private static GuiGraphics frame(ServerLevel level, BlockPos pos, float intensity) {
        LocalPlayer player = new LocalPlayer(level);
        player.setPos(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5);
        // Current and previous intensity are set to the same value, so blending between them at
        // any partial tick gives that value back.
        player.portalEffectIntensity = player.oPortalEffectIntensity = intensity;
        Minecraft.getInstance().player = player;
        Minecraft.getInstance().tick();
        GuiGraphics graphics = new GuiGraphics(480, 320);
        // The lambda passes a fixed partial tick of 0.5 to the render.
        Minecraft.getInstance().renderGui(graphics, runsNormally -> 0.5f);
        // These checks show that neither the tick nor the render changed the intensity fields.
        assertEquals(intensity, player.portalEffectIntensity);
        assertEquals(intensity, player.oPortalEffectIntensity);
        return graphics;
    }

    @Test
    void theDeepForestPortalDrawsItsOwnOverlay() {
        MinecraftServer server = Host.start(world);
        BlockPos portal = new BlockPos(0, 64, 0);
        Host.light(server, server.overworld(), portal, Direction.Axis.X);
        for (float intensity : new float[]{0.5f, 1f}) {
            GuiGraphics graphics = frame(server.overworld(), portal, intensity);
            // Exactly one blit is expected, which means the vanilla overlay drew nothing on top of
            // the mod's one.
            assertEquals(1, graphics.blits.size(), "the vanilla overlay saw no intensity");
            GuiGraphics.Blit blit = graphics.blits.get(0);
            assertEquals("the_deep_forest:block/deep_forest_portal", blit.sprite().name().toString());
            // Full intensity draws opaque white, while intensity 0.5 gives a white colour with
            // alpha 0.25.
            assertEquals(ARGB.white(intensity == 1f ? 1f : 0.25f), blit.color());
            // The overlay covers the whole 480 by 320 area.
            assertEquals(480, blit.width());
            assertEquals(320, blit.height());
        }
    }

    @Test
    void aNetherPortalOrNoPortalLeavesTheOverlayAlone() {
        MinecraftServer server = Host.start(world);
        BlockPos portal = new BlockPos(0, 64, 0);
        server.overworld().setBlockAndUpdate(portal, Blocks.NETHER_PORTAL.defaultBlockState());
        GuiGraphics graphics = frame(server.overworld(), portal, 0.5f);
        assertEquals(1, graphics.blits.size());
        assertEquals("minecraft:block/nether_portal", graphics.blits.get(0).sprite().name().toString());
        // The player is ten blocks from the nether portal in both x and z with intensity 0, so
        // nothing is drawn.
        assertTrue(frame(server.overworld(), new BlockPos(10, 64, 10), 0f).blits.isEmpty());
    }
}
