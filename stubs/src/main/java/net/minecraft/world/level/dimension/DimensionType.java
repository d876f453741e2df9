// Stand-in for Minecraft's DimensionType: the figures of the vanilla types that the mod reads.
package net.minecraft.world.level.dimension;

/**
 * Overworld_caves gets overworld figures here, though the game's caves type has a ceiling; unknown
 * ids throw.
 */
public record DimensionType(double coordinateScale, boolean hasCeiling, int minY, int height, int logicalHeight) {
    public static final DimensionType OVERWORLD = new DimensionType(1.0, false, -64, 384, 384);
    public static final DimensionType NETHER = new DimensionType(8.0, true, 0, 256, 128);
    public static final DimensionType END = new DimensionType(1.0, false, 0, 256, 256);

    public static DimensionType byName(String id) {
        return switch (id) {
            case "minecraft:overworld", "minecraft:overworld_caves" -> OVERWORLD;
            case "minecraft:the_nether" -> NETHER;
            case "minecraft:the_end" -> END;
            default -> throw new IllegalArgumentException("Unknown dimension type " + id);
        };
    }

    public static double getTeleportationScale(DimensionType from, DimensionType to) {
        return from.coordinateScale / to.coordinateScale;
    }
}
