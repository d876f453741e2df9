// Stand-in for Mojang's RecordCodecBuilder (DataFixerUpper): record codecs of the 7 fields this mod uses, JSON only.
package com.mojang.serialization.codecs;

import com.google.gson.JsonObject;
import com.mojang.serialization.*;
import java.util.List;
import java.util.function.*;

@SuppressWarnings("unchecked")
public final class RecordCodecBuilder<O, F> {
    private final MapCodec<F> codec;
    private final Function<O, F> getter;

    public RecordCodecBuilder(MapCodec<F> codec, Function<O, F> getter) { this.codec = codec; this.getter = getter; }

    public static <O> Codec<O> create(Function<Instance<O>, RecordCodecBuilder<O, O>> builder) {
        return builder.apply(new Instance<>()).codec.codec();
    }

    private void encodeField(O value, JsonObject into) { codec.encode(getter.apply(value), into); }

    private static <O> RecordCodecBuilder<O, O> build(List<RecordCodecBuilder<O, ?>> f, Function<Object[], O> make) {
        return new RecordCodecBuilder<>(new MapCodec<O>() {
            public void encode(O value, JsonObject into) { f.forEach(b -> b.encodeField(value, into)); }
            public O decode(JsonObject from) { return make.apply(f.stream().map(b -> b.codec.decode(from)).toArray()); }
        }, Function.identity());
    }

    public static final class Instance<O> {
        private Instance() { }

        /**
         * Only the seven-field form exists here, whereas Mojang's Instance.group has overloads for
         * one to sixteen fields.
         */
        public <T1, T2, T3, T4, T5, T6, T7> P7<O, T1, T2, T3, T4, T5, T6, T7> group(RecordCodecBuilder<O, T1> a,
                RecordCodecBuilder<O, T2> b, RecordCodecBuilder<O, T3> c, RecordCodecBuilder<O, T4> d,
                RecordCodecBuilder<O, T5> e, RecordCodecBuilder<O, T6> f, RecordCodecBuilder<O, T7> g) {
            return new P7<>(List.of(a, b, c, d, e, f, g));
        }
    }

    public record P7<O, T1, T2, T3, T4, T5, T6, T7>(List<RecordCodecBuilder<O, ?>> f) {
        public RecordCodecBuilder<O, O> apply(Instance<O> i, Function7<T1, T2, T3, T4, T5, T6, T7, O> c) {
            return build(f, a -> c.apply((T1) a[0], (T2) a[1], (T3) a[2], (T4) a[3], (T5) a[4], (T6) a[5],
                    (T7) a[6]));
        }
    }

    public interface Function7<T1, T2, T3, T4, T5, T6, T7, R> { R apply(T1 a, T2 b, T3 c, T4 d, T5 e, T6 f, T7 g); }
}
