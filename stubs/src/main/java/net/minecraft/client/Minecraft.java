// Stand-in for Minecraft's Minecraft: the one client: its screen, GUI size, player, models, ticks and GUI layers.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.resources.Identifier;
import net.minecraft.util.ARGB;
import net.minecraft.util.Mth;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RenderGuiLayerEvent;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.registration.NetworkRegistry;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.client.gui.screens.Screen;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public Screen screen;
    public final Font font = new Font();
    public int width = 480, height = 320;
    public LocalPlayer player;
    private final ModelManager modelManager = new ModelManager();

    private Minecraft() {}

    public static Minecraft getInstance() { return INSTANCE; }

    public ModelManager getModelManager() { return modelManager; }

    /** One client tick: the payloads that have arrived, then ClientTickEvent.Post. */
    public void tick() {
        NetworkRegistry.handleOnClient();
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }

    /** Draws the GUI's vanilla layers, each between RenderGuiLayerEvent.Pre and Post. */
    public void renderGui(GuiGraphics graphics, DeltaTracker partialTick) {
        for (Identifier layer : VanillaGuiLayers.ALL) {
            NeoForge.EVENT_BUS.post(new RenderGuiLayerEvent.Pre(graphics, partialTick, layer));
            // The vanilla portal overlay, at the intensity the player has while this layer draws.
            float alpha = player == null ? 0 : Mth.lerp(partialTick.getGameTimeDeltaPartialTick(false), player.oPortalEffectIntensity, player.portalEffectIntensity);
            if (layer == VanillaGuiLayers.CAMERA_OVERLAYS && alpha > 0)
                graphics.blitSprite(RenderPipelines.GUI_TEXTURED, new TextureAtlasSprite(Identifier.withDefaultNamespace("block/nether_portal")),
                        0, 0, graphics.guiWidth(), graphics.guiHeight(), ARGB.white(alpha));
            NeoForge.EVENT_BUS.post(new RenderGuiLayerEvent.Post(graphics, partialTick, layer));
        }
    }

    public void setScreen(Screen s) {
        screen = s;
        if (s != null) s.init(this, width, height);
    }
}
