// Stand-in for Mojang's Codec (DataFixerUpper): JSON through gson, only the forms this mod uses.
package com.mojang.serialization;

import com.google.gson.*;
import java.util.*;
import java.util.function.*;

public interface Codec<A> {
    JsonElement encode(A value);
    /**
     * Decoding failures throw IllegalArgumentException here, whereas Mojang's Codec takes a
     * DynamicOps and reports failures as a DataResult error.
     */
    A decode(JsonElement json);

    Codec<String> STRING = MapCodec.codecOf(JsonPrimitive::new, j -> prim(j, JsonPrimitive::isString).getAsString());
    Codec<Boolean> BOOL = MapCodec.codecOf(JsonPrimitive::new, j -> prim(j, JsonPrimitive::isBoolean).getAsBoolean());
    Codec<Integer> INT = MapCodec.codecOf(JsonPrimitive::new, j -> prim(j, JsonPrimitive::isNumber).getAsInt());

    default MapCodec<A> fieldOf(String name) {
        MapCodec<Optional<A>> opt = optionalFieldOf(name);
        return MapCodec.of((v, o) -> o.add(name, encode(v)),
                o -> opt.decode(o).orElseThrow(() -> new IllegalArgumentException("missing field: " + name)));
    }

    default MapCodec<Optional<A>> optionalFieldOf(String name) {
        return MapCodec.of((v, o) -> { if (v != null && v.isPresent()) o.add(name, encode(v.get())); },
                o -> Optional.ofNullable(o.get(name)).filter(j -> !j.isJsonNull()).map(this::decode));
    }

    default MapCodec<A> optionalFieldOf(String name, A def) {
        MapCodec<Optional<A>> opt = optionalFieldOf(name);
        return MapCodec.of((v, o) -> { if (!Objects.equals(v, def)) opt.encode(Optional.ofNullable(v), o); },
                o -> opt.decode(o).orElse(def));
    }

    default Codec<List<A>> listOf() {
        return MapCodec.codecOf(l -> { JsonArray a = new JsonArray(); l.forEach(v -> a.add(encode(v))); return a; },
                j -> {
                    List<A> l = new ArrayList<>();
                    MapCodec.as(j, JsonArray.class).forEach(e -> l.add(decode(e)));
                    return l;
                });
    }

    default <B> Codec<B> xmap(Function<? super A, ? extends B> to, Function<? super B, ? extends A> from) {
        return MapCodec.codecOf(b -> encode(from.apply(b)), j -> to.apply(decode(j)));
    }

    static <K, V> Codec<Map<K, V>> unboundedMap(Codec<K> keys, Codec<V> values) {
        return MapCodec.codecOf(m -> {
            JsonObject o = new JsonObject();
            m.forEach((k, v) -> o.add(prim(keys.encode(k), JsonPrimitive::isString).getAsString(), values.encode(v)));
            return o;
        }, j -> {
            Map<K, V> m = new LinkedHashMap<>();
            MapCodec.as(j, JsonObject.class).entrySet()
                    .forEach(e -> m.put(keys.decode(new JsonPrimitive(e.getKey())), values.decode(e.getValue())));
            return m;
        });
    }

    private static JsonPrimitive prim(JsonElement j, Predicate<JsonPrimitive> ok) {
        if (j instanceof JsonPrimitive p && ok.test(p)) return p;
        throw new IllegalArgumentException("unexpected JSON: " + j);
    }
}
