/* Stand-in for DataFixerUpper, written for this project: decodes JSON (gson) only. */
package com.mojang.serialization;

import com.google.gson.JsonElement;

import java.util.List;
import java.util.Optional;

public interface Codec<A> {
    /**
     * Uses gson's getAs conversions, so the string "5" decodes to 5 here, which DataFixerUpper's
     * JsonOps rejects as not a number.
     */
    Codec<Integer> INT = JsonElement::getAsInt;
    Codec<Float> FLOAT = JsonElement::getAsFloat;
    Codec<Boolean> BOOL = JsonElement::getAsBoolean;
    Codec<String> STRING = JsonElement::getAsString;

    /** Decodes a value, or throws IllegalArgumentException saying what is wrong. */
    A decode(JsonElement json);

    default MapCodec<A> fieldOf(String name) {
        return map -> {
            if (!map.has(name)) throw new IllegalArgumentException("No key " + name + " in " + map);
            return decode(map.get(name));
        };
    }

    default MapCodec<Optional<A>> optionalFieldOf(String name) {
        return map -> map.has(name) ? Optional.of(decode(map.get(name))) : Optional.empty();
    }

    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        return map -> map.has(name) ? decode(map.get(name)) : defaultValue;
    }

    default Codec<List<A>> listOf() {
        return json -> json.getAsJsonArray().asList().stream().map(this::decode).toList();
    }
}
