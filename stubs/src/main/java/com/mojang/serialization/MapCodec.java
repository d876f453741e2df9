// Stand-in for Mojang's MapCodec (DataFixerUpper): fields of a gson JsonObject.
package com.mojang.serialization;

import com.google.gson.*;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.function.*;

public abstract class MapCodec<A> {
    public abstract void encode(A value, JsonObject into);
    /**
     * decode returns the value directly and throws on bad input, whereas Mojang's MapCodec reads
     * through DynamicOps and returns a DataResult.
     */
    public abstract A decode(JsonObject from);

    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return new RecordCodecBuilder<>(this, getter);
    }

    public static <A> MapCodec<A> unit(Supplier<A> value) { return of((v, o) -> { }, o -> value.get()); }

    public Codec<A> codec() {
        return codecOf(v -> {
            JsonObject o = new JsonObject();
            encode(v, o);
            return o;
        }, j -> decode(as(j, JsonObject.class)));
    }

    static <A> MapCodec<A> of(BiConsumer<A, JsonObject> enc, Function<JsonObject, A> dec) {
        return new MapCodec<>() {
            public void encode(A value, JsonObject into) { enc.accept(value, into); }
            public A decode(JsonObject from) { return dec.apply(from); }
        };
    }

    static <A> Codec<A> codecOf(Function<A, JsonElement> enc, Function<JsonElement, A> dec) {
        return new Codec<>() {
            public JsonElement encode(A value) { return enc.apply(value); }
            public A decode(JsonElement json) { return dec.apply(json); }
        };
    }

    static <J> J as(JsonElement j, Class<J> type) {
        if (type.isInstance(j)) return type.cast(j);
        throw new IllegalArgumentException("not a " + type.getSimpleName() + ": " + j);
    }
}
