// Stand-in for Minecraft's EditBox: no cursor; typing goes at the end.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private String value = "";
    private int maxLength = 32;
    private Component hint;
    private Consumer<String> responder;

    public EditBox(Font font, int width, int height, Component message) { super(width, height, message); }

    public void setMaxLength(int maxLength) { this.maxLength = maxLength; setValue(value); }
    public void setHint(Component hint) { this.hint = hint; }
    public Component getHint() { return hint; }
    public void setResponder(Consumer<String> responder) { this.responder = responder; }
    public String getValue() { return value; }

    public void setValue(String text) {
        String cut = text.length() > maxLength ? text.substring(0, maxLength) : text;
        // Unchanged text returns without calling the responder, whereas the game's EditBox calls
        // it on every accepted setValue.
        if (cut.equals(value)) return;
        value = cut;
        if (responder != null) responder.accept(value);
    }

    public void insertText(String text) { setValue(value + text); }

    @Override
    public boolean charTyped(char c) {
        if (!active || c < ' ' || c == 127) return false;
        insertText(String.valueOf(c));
        return true;
    }

    @Override // backspace (GLFW 259)
    public boolean keyPressed(KeyEvent event) {
        if (!active || event.key() != 259) return false;
        if (!value.isEmpty()) setValue(value.substring(0, value.length() - 1));
        return true;
    }
}
