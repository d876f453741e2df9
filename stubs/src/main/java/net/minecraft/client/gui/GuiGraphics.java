// Stand-in for Minecraft's GuiGraphics: nothing is drawn; blits are recorded for tests.
package net.minecraft.client.gui;

import java.util.*;

import com.mojang.blaze3d.pipeline.RenderPipeline;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;

public class GuiGraphics {
    public record Blit(RenderPipeline pipeline, TextureAtlasSprite sprite, int x, int y, int width, int height, int color) {}

    public final List<Blit> blits = new ArrayList<>();
    private final int guiWidth, guiHeight;

    public GuiGraphics(int guiWidth, int guiHeight) { this.guiWidth = guiWidth; this.guiHeight = guiHeight; }
    public int guiWidth() { return guiWidth; }
    public int guiHeight() { return guiHeight; }

    /**
     * Only records the call, whereas the game's GuiGraphics draws the sprite.
     */
    public void blitSprite(RenderPipeline pipeline, TextureAtlasSprite sprite, int x, int y, int width, int height, int color) {
        blits.add(new Blit(pipeline, sprite, x, y, width, height, color));
    }
}
