// Stand-in for Minecraft's Screen: widgets, focus and key routing; nothing is drawn.
package net.minecraft.client.gui.screens;

import java.util.*;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.navigation.ScreenRectangle;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;

public abstract class Screen {
    protected final Component title;
    protected Minecraft minecraft;
    protected Font font;
    protected int width, height;
    private final List<AbstractWidget> children = new ArrayList<>();
    private AbstractWidget focused;

    protected Screen(Component title) { this.title = title; }

    public final void init(Minecraft mc, int width, int height) {
        minecraft = mc;
        font = mc.font;
        this.width = width;
        this.height = height;
        rebuildWidgets();
    }

    protected void init() {}
    protected void repositionElements() {}

    protected void rebuildWidgets() { children.clear(); focused = null; init(); }

    protected <T extends AbstractWidget> T addRenderableWidget(T widget) { children.add(widget); return widget; }
    public List<AbstractWidget> children() { return List.copyOf(children); }
    public ScreenRectangle getRectangle() { return new ScreenRectangle(0, 0, width, height); }
    public boolean isPauseScreen() { return true; }
    public boolean isInGameUi() { return false; }
    public boolean mouseScrolled(double x, double y, double scrollX, double scrollY) { return false; }

    public boolean keyPressed(KeyEvent event) {
        // Escape always closes here, whereas the game's Screen closes only when shouldCloseOnEsc()
        // allows it and also handles Tab and arrow-key navigation.
        if (!event.isEscape()) return focused != null && focused.keyPressed(event);
        onClose();
        return true;
    }

    public boolean charTyped(char c) { return focused != null && focused.charTyped(c); }

    public void setFocused(AbstractWidget widget) {
        children.forEach(c -> c.setFocused(false));
        focused = widget;
        if (widget != null) widget.setFocused(true);
    }

    public void onClose() { minecraft.setScreen(null); }
}
