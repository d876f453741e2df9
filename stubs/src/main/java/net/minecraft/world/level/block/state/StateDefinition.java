// Stand-in for Minecraft's StateDefinition: every combination of a block's property values, one state each.
package net.minecraft.world.level.block.state;

import java.util.*;

import net.minecraft.world.level.block.state.properties.Property;

/**
 * As in the game, any() gives the state holding each property's first value, but Builder.add,
 * unlike the game's, accepts duplicate properties and never checks names or values.
 */
public class StateDefinition<O, S> {
    private final O owner;
    private final List<Property<?>> properties;
    private final List<BlockState> states = new ArrayList<>();

    @SuppressWarnings({"unchecked", "rawtypes"})
    private StateDefinition(O owner, List<Property<?>> properties) {
        this.owner = owner;
        this.properties = List.copyOf(properties);
        List<Map<Property<?>, Comparable<?>>> combos = new ArrayList<>();
        combos.add(new LinkedHashMap<>());
        for (Property<?> p : properties) {
            List<Map<Property<?>, Comparable<?>>> next = new ArrayList<>();
            for (Map<Property<?>, Comparable<?>> c : combos)
                for (Object v : p.getPossibleValues()) {
                    Map<Property<?>, Comparable<?>> m = new LinkedHashMap<>(c);
                    m.put(p, (Comparable<?>) v);
                    next.add(m);
                }
            combos = next;
        }
        Map<Map<Property<?>, Comparable<?>>, BlockState> table = new HashMap<>();
        for (Map<Property<?>, Comparable<?>> c : combos) {
            BlockState s = new BlockState((net.minecraft.world.level.block.Block) owner, Collections.unmodifiableMap(c), table);
            table.put(c, s);
            states.add(s);
        }
    }

    @SuppressWarnings("unchecked")
    public S any() { return (S) states.get(0); }

    @SuppressWarnings("unchecked")
    public List<S> getPossibleStates() { return (List<S>) Collections.unmodifiableList(states); }

    public static class Builder<O, S> {
        private final O owner;
        private final List<Property<?>> properties = new ArrayList<>();

        public Builder(O owner) { this.owner = owner; }

        public Builder<O, S> add(Property<?>... props) {
            Collections.addAll(properties, props);
            return this;
        }

        public StateDefinition<O, S> create() { return new StateDefinition<>(owner, properties); }
    }
}
