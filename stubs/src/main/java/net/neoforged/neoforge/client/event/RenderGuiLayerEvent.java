// Stand-in for NeoForge's RenderGuiLayerEvent: posted before and after each vanilla GUI layer is drawn.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.Identifier;
import net.neoforged.bus.api.Event;

public abstract class RenderGuiLayerEvent extends Event {
    private final GuiGraphics guiGraphics;
    private final DeltaTracker partialTick;
    private final Identifier name;

    protected RenderGuiLayerEvent(GuiGraphics guiGraphics, DeltaTracker partialTick, Identifier name) {
        this.guiGraphics = guiGraphics;
        this.partialTick = partialTick;
        this.name = name;
    }

    public GuiGraphics getGuiGraphics() { return guiGraphics; }
    public DeltaTracker getPartialTick() { return partialTick; }
    public Identifier getName() { return name; }

    /**
     * Pre is not cancellable here; NeoForge's Pre implements ICancellableEvent, and canceling it
     * skips drawing that layer.
     */
    public static class Pre extends RenderGuiLayerEvent {
        public Pre(GuiGraphics g, DeltaTracker t, Identifier name) { super(g, t, name); }
    }

    public static class Post extends RenderGuiLayerEvent {
        public Post(GuiGraphics g, DeltaTracker t, Identifier name) { super(g, t, name); }
    }
}
