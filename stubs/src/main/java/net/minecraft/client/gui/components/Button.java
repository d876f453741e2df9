// Stand-in for Minecraft's Button: only what this mod calls.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

public class Button extends AbstractWidget {
    public interface OnPress { void onPress(Button button); }

    private final OnPress onPress;

    protected Button(Component message, OnPress onPress) {
        super(150, 20, message);
        this.onPress = onPress;
    }

    public static Builder builder(Component message, OnPress onPress) { return new Builder(new Button(message, onPress)); }

    public void onPress() { if (active) onPress.onPress(this); } // a click; disabled does nothing

    public static class Builder { // sizes the one button it hands out
        private final Button button;

        private Builder(Button button) { this.button = button; }

        public Builder width(int width) { button.width = width; return this; }
        public Button build() { return button; }
    }
}
