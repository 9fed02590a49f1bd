/* Stand-in for DataFixerUpper, written for this project: decodes JSON (gson) only. */
package com.mojang.serialization.codecs;

import com.google.gson.JsonObject;
import com.mojang.serialization.MapCodec;

import java.util.function.BiFunction;
import java.util.function.Function;

/** One field of a record codec; group(...).apply(...) joins the fields into the record's codec. */
public final class RecordCodecBuilder<O, F> {
    private final MapCodec<F> field;

    public RecordCodecBuilder(MapCodec<F> field) {
        this.field = field;
    }

    public static <O> MapCodec<O> mapCodec(Function<Instance<O>, RecordCodecBuilder<O, O>> builder) {
        return builder.apply(new Instance<>()).field;
    }

    private F get(JsonObject map) {
        return field.decode(map);
    }

    /**
     * Only groups of one to four or of six fields exist here; DataFixerUpper's Instance.group
     * takes any count from one to sixteen.
     */
    public static final class Instance<O> {
        public <A> Product<O, Function<A, O>> group(RecordCodecBuilder<O, A> a) {
            return new Product<>((m, f) -> f.apply(a.get(m)));
        }

        public <A, B> Product<O, BiFunction<A, B, O>> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b) {
            return new Product<>((m, f) -> f.apply(a.get(m), b.get(m)));
        }

        public <A, B, C> Product<O, Function3<A, B, C, O>> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b,
                RecordCodecBuilder<O, C> c) {
            return new Product<>((m, f) -> f.apply(a.get(m), b.get(m), c.get(m)));
        }

        public <A, B, C, D> Product<O, Function4<A, B, C, D, O>> group(RecordCodecBuilder<O, A> a,
                RecordCodecBuilder<O, B> b, RecordCodecBuilder<O, C> c, RecordCodecBuilder<O, D> d) {
            return new Product<>((m, f) -> f.apply(a.get(m), b.get(m), c.get(m), d.get(m)));
        }

        public <A, B, C, D, E, G> Product<O, Function6<A, B, C, D, E, G, O>> group(RecordCodecBuilder<O, A> a,
                RecordCodecBuilder<O, B> b, RecordCodecBuilder<O, C> c, RecordCodecBuilder<O, D> d,
                RecordCodecBuilder<O, E> e, RecordCodecBuilder<O, G> g) {
            return new Product<>((m, f) -> f.apply(a.get(m), b.get(m), c.get(m), d.get(m), e.get(m), g.get(m)));
        }
    }

    public record Product<O, F>(BiFunction<JsonObject, F, O> construct) {
        public RecordCodecBuilder<O, O> apply(Instance<O> instance, F constructor) {
            return new RecordCodecBuilder<>(map -> construct.apply(map, constructor));
        }
    }

    /**
     * DataFixerUpper keeps Function3 and its kin in com.mojang.datafixers.util, not nested in this
     * class.
     */
    public interface Function3<A, B, C, R> { R apply(A a, B b, C c); }

    public interface Function4<A, B, C, D, R> { R apply(A a, B b, C c, D d); }

    public interface Function6<A, B, C, D, E, G, R> { R apply(A a, B b, C c, D d, E e, G g); }
}
