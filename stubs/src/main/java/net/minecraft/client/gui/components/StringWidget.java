// Stand-in for Minecraft's StringWidget: only what this mod calls.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;

public class StringWidget extends AbstractWidget {
    public StringWidget(Component message, Font font) {
        this(font.width(message.getString()), font.lineHeight, message, font);
    }

    /**
     * This stub ignores the font, which Minecraft's widget keeps for drawing.
     */
    public StringWidget(int width, int height, Component message, Font font) { super(width, height, message); }
}
