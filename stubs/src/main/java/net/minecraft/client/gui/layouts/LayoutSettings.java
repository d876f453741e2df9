// Stand-in for Minecraft's LayoutSettings: only what this mod calls.
package net.minecraft.client.gui.layouts;

public class LayoutSettings {
    boolean centerX;

    public LayoutSettings alignHorizontallyCenter() { centerX = true; return this; }
}
