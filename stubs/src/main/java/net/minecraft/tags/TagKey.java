// Stand-in for Minecraft's TagKey: a named tag; the vanilla members are held here, not loaded from data.
package net.minecraft.tags;

import java.util.*;

import net.minecraft.resources.Identifier;

public final class TagKey<T> {
    private final Identifier location;
    private final Set<T> members = new HashSet<>();

    public TagKey(Identifier location) { this.location = location; }

    public boolean contains(T value) { return members.contains(value); }

    @SafeVarargs
    public final void add(T... values) { Collections.addAll(members, values); }
}
