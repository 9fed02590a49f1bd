/* Stand-in for Minecraft, written for this project: plain state and rules, not the game. */
package net.minecraft.util;

import com.mojang.serialization.Codec;

import java.util.Arrays;
import java.util.function.Supplier;

public interface StringRepresentable {
    String getSerializedName();

    /** Decodes an enum constant by its serialized name. */
    static <E extends Enum<E> & StringRepresentable> Codec<E> fromEnum(Supplier<E[]> values) {
        return json -> Arrays.stream(values.get()).filter(e -> e.getSerializedName().equals(json.getAsString()))
                .findFirst().orElseThrow(() -> new IllegalArgumentException("Unknown element name: " + json));
    }
}
