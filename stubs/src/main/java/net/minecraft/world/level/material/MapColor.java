// Stand-in for Minecraft's MapColor: only what this mod calls.
package net.minecraft.world.level.material;

public record MapColor(int id) {
    public static final MapColor NONE = new MapColor(0);
    public static final MapColor WOOD = new MapColor(13);
    public static final MapColor PLANT = new MapColor(7);
    public static final MapColor COLOR_BLACK = new MapColor(29);
}
