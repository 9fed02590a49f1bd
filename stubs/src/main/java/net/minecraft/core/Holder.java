/* Stand-in for Minecraft, written for this project: plain state and rules, not the game. */
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

/** A value with the key it is registered under (none for a direct holder). */
public record Holder<T>(T value, ResourceKey<T> key) {
    public static <T> Holder<T> direct(T value) {
        return new Holder<>(value, null);
    }

    public boolean is(ResourceKey<T> other) {
        return other.equals(key);
    }

    public boolean is(TagKey<T> tag) {
        return key != null && tag.contains(key.location());
    }
}
