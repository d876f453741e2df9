// Stand-in for Minecraft's LinearLayout: only what this mod calls.
package net.minecraft.client.gui.layouts;

import java.util.*;
import java.util.function.Consumer;

import net.minecraft.client.gui.components.AbstractWidget;

public class LinearLayout implements LayoutElement {
    private final boolean vertical;
    private final List<LayoutElement> children = new ArrayList<>();
    private final LayoutSettings cell = new LayoutSettings();
    private int x, y, width, height, spacing;

    private LinearLayout(boolean vertical) { this.vertical = vertical; }

    public static LinearLayout vertical() { return new LinearLayout(true); }
    public static LinearLayout horizontal() { return new LinearLayout(false); }
    public LinearLayout spacing(int spacing) { this.spacing = spacing; return this; }
    public LayoutSettings defaultCellSetting() { return cell; }
    public <T extends LayoutElement> T addChild(T child) { children.add(child); return child; }

    public void arrangeElements() {
        int along = spacing * Math.max(0, children.size() - 1), across = 0;
        for (LayoutElement c : children) {
            if (c instanceof LinearLayout l) l.arrangeElements();
            along += vertical ? c.getHeight() : c.getWidth();
            across = Math.max(across, vertical ? c.getWidth() : c.getHeight());
        }
        width = vertical ? across : along;
        height = vertical ? along : across;
        setPosition(x, y);
    }

    @Override public int getX() { return x; }
    @Override public int getY() { return y; }
    @Override public int getWidth() { return width; }
    @Override public int getHeight() { return height; }

    @Override
    public void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
        int at = vertical ? y : x;
        for (LayoutElement c : children) {
            // Only the default cell's horizontal centering is applied, and only in a vertical
            // layout, whereas the game's LinearLayout also takes per-child settings, vertical
            // alignment and padding.
            int cx = cell.centerX ? x + (width - c.getWidth()) / 2 : x;
            c.setPosition(vertical ? cx : at, vertical ? at : y);
            at += (vertical ? c.getHeight() : c.getWidth()) + spacing;
        }
    }

    @Override
    public void visitWidgets(Consumer<AbstractWidget> visitor) { children.forEach(c -> c.visitWidgets(visitor)); }
}
