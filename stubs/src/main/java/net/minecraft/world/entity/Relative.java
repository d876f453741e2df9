// Stand-in for Minecraft's Relative: which parts of a teleport add to the entity's own values.
package net.minecraft.world.entity;

import java.util.*;

public enum Relative {
    X, Y, Z, Y_ROT, X_ROT, DELTA_X, DELTA_Y, DELTA_Z;

    public static final Set<Relative> ROTATION = EnumSet.of(Y_ROT, X_ROT);
    public static final Set<Relative> DELTA = EnumSet.of(DELTA_X, DELTA_Y, DELTA_Z);

    @SafeVarargs
    public static Set<Relative> union(Set<Relative>... sets) {
        Set<Relative> out = EnumSet.noneOf(Relative.class);
        for (Set<Relative> s : sets) out.addAll(s);
        return out;
    }
}
