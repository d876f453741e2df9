// Stand-in for Minecraft's FrameLayout: only what this mod calls.
package net.minecraft.client.gui.layouts;

import net.minecraft.client.gui.navigation.ScreenRectangle;

public final class FrameLayout {
    public static void centerInRectangle(LayoutElement e, ScreenRectangle r) {
        e.setPosition(r.left() + (r.width() - e.getWidth()) / 2, r.top() + (r.height() - e.getHeight()) / 2);
    }
}
