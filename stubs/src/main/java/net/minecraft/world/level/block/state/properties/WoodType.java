// Stand-in for Minecraft's WoodType: a named sign material and its block set.
package net.minecraft.world.level.block.state.properties;

import java.util.*;

public record WoodType(String name, BlockSetType setType) {
    private static final List<WoodType> VALUES = new ArrayList<>();
    public static final WoodType OAK = register(new WoodType("oak", BlockSetType.OAK));

    public static WoodType register(WoodType type) {
        VALUES.add(type);
        return type;
    }

    public static List<WoodType> values() { return VALUES; }
}
