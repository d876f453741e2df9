// Stand-in for Minecraft's MultiLineTextWidget: wraps by width alone, not at words.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;

public class MultiLineTextWidget extends AbstractWidget {
    private final int textWidth, lineHeight;

    public MultiLineTextWidget(Component message, Font font) {
        super(0, font.lineHeight, message);
        width = textWidth = font.width(message.getString());
        lineHeight = font.lineHeight;
    }

    public MultiLineTextWidget setMaxWidth(int maxWidth) {
        width = Math.min(textWidth, maxWidth);
        // Lines are counted by width alone: 100 px of text at a 40 px maximum gives 3 lines, 27 px
        // high.
        height = lineHeight * Math.max(1, (textWidth + width - 1) / Math.max(1, width));
        return this;
    }

    public MultiLineTextWidget setCentered(boolean centered) { return this; } // nothing is drawn
}
