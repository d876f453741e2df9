// Stand-in for Minecraft's LayoutElement: only what this mod calls.
package net.minecraft.client.gui.layouts;

import java.util.function.Consumer;

import net.minecraft.client.gui.components.AbstractWidget;

public interface LayoutElement {
    int getX();
    int getY();
    int getWidth();
    int getHeight();
    void setPosition(int x, int y);
    void visitWidgets(Consumer<AbstractWidget> visitor);
}
