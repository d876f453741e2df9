// Stand-in for Minecraft's Display: the display entity's settings, behind setters as private as the game's.
package net.minecraft.world.entity;

import com.mojang.math.Transformation;

import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;

public abstract class Display extends Entity {
    private BillboardConstraints billboard = BillboardConstraints.FIXED;
    private Transformation transformation;
    private float viewRange = 1f;

    protected Display(EntityType<?> type, Level level) { super(type, level); }

    // A display entity neither moves, touches blocks nor uses portals.
    @Override
    public void tick() {}

    private void setBillboardConstraints(BillboardConstraints b) { billboard = b; }
    private void setTransformation(Transformation t) { transformation = t; }
    private void setViewRange(float range) { viewRange = range; }

    public enum BillboardConstraints { FIXED, VERTICAL, HORIZONTAL, CENTER }

    public static class TextDisplay extends Display {
        public static final byte FLAG_SHADOW = 1;
        private Component text = Component.literal("");
        private int lineWidth = 200;
        private int backgroundColor = 0x40000000;
        private byte flags;

        public TextDisplay(EntityType<?> type, Level level) { super(type, level); }

        private void setText(Component text) { this.text = text; }
        private void setLineWidth(int width) { lineWidth = width; }
        private void setBackgroundColor(int color) { backgroundColor = color; }
        private void setFlags(byte flags) { this.flags = flags; }

        public Component getText() { return text; }
    }
}
