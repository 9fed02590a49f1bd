/* Stand-in for DataFixerUpper, written for this project: decodes JSON (gson) only. */
package com.mojang.serialization;

import com.google.gson.JsonObject;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.function.Function;

public interface MapCodec<A> {
    /** Decodes a value from the fields of an object, or throws IllegalArgumentException. */
    A decode(JsonObject map);

    static <A> MapCodec<A> unit(A value) {
        return map -> value;
    }

    /** Only decoding is stood in for, so the getter is not kept. */
    default <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return new RecordCodecBuilder<>(this);
    }
}
