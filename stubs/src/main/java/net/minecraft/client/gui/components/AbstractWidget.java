// Stand-in for Minecraft's AbstractWidget: only what this mod and its tests call.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.client.gui.layouts.LayoutElement;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget implements LayoutElement {
    protected int x, y, width, height;
    public boolean active = true;
    public boolean visible = true;
    private final Component message;
    private boolean focused;

    /**
     * No position is taken, so x and y start at zero, whereas the game's constructor also takes x
     * and y.
     */
    protected AbstractWidget(int width, int height, Component message) {
        this.width = width;
        this.height = height;
        this.message = message;
    }

    @Override public int getX() { return x; }
    @Override public int getY() { return y; }
    @Override public int getWidth() { return width; }
    @Override public int getHeight() { return height; }
    @Override public void setPosition(int x, int y) { this.x = x; this.y = y; }
    @Override public void visitWidgets(Consumer<AbstractWidget> visitor) { visitor.accept(this); }

    public Component getMessage() { return message; }
    public boolean isFocused() { return focused; }
    public void setFocused(boolean focused) { this.focused = focused; }

    public boolean keyPressed(KeyEvent event) { return false; }
    public boolean charTyped(char c) { return false; }
}
