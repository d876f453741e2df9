// Stand-in for Minecraft's ARGB: only what this mod calls.
package net.minecraft.util;

public final class ARGB {
    private ARGB() {}

    public static int white(float alpha) { return Math.round(alpha * 255f) << 24 | 0xFFFFFF; }
}
