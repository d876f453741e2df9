// Stand-in for Minecraft's MutableComponent: text or a translation key, styles and appended parts.
package net.minecraft.network.chat;

import java.util.*;

import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    private final String text;
    private final String key;
    private final Set<ChatFormatting> styles = EnumSet.noneOf(ChatFormatting.class);
    private final List<Component> siblings = new ArrayList<>();

    MutableComponent(String text, String key) {
        this.text = text;
        this.key = key;
    }

    public MutableComponent withStyle(ChatFormatting... formats) {
        Collections.addAll(styles, formats);
        return this;
    }

    public MutableComponent append(Component other) {
        siblings.add(other);
        return this;
    }

    public String getKey() { return key; }

    public Set<ChatFormatting> getStyles() { return styles; }

    @Override
    public String getString() {
        StringBuilder b = new StringBuilder(text != null ? text : key);
        for (Component s : siblings) b.append(s.getString());
        return b.toString();
    }

    /**
     * Printing gives the plain string here, while the game's toString lays out the contents, style
     * and siblings.
     */
    @Override
    public String toString() { return getString(); }
}
