/* Stand-in for Minecraft, written for this project: plain state and rules, not the game. */
package net.minecraft.tags;

import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

/**
 * A tag's values: given here for the minecraft tags, read from data/<ns>/tags/<registry>/<path>.json
 * for the others, "#tag" entries followed.
 */
public record TagKey<T>(ResourceKey<? extends Registry<T>> registry, Identifier location) {
    /**
     * Tag members live in this static map. Minecraft's TagKey holds only the registry and id, and
     * it binds members to registry holders when data loads.
     */
    private static final Map<TagKey<?>, List<String>> VALUES = new HashMap<>();

    public static <T> TagKey<T> create(ResourceKey<? extends Registry<T>> registry, Identifier location) {
        return new TagKey<>(registry, location);
    }

    static <T> TagKey<T> of(ResourceKey<? extends Registry<T>> registry, String path, String... values) {
        TagKey<T> tag = create(registry, Identifier.withDefaultNamespace(path));
        VALUES.put(tag, List.of(values));
        return tag;
    }

    /**
     * Minecraft's TagKey has no such membership test. This stub resolves members itself and
     * follows "#tag" entries recursively.
     */
    public boolean contains(Identifier id) {
        for (String value : VALUES.computeIfAbsent(this, TagKey::read)) {
            if (value.startsWith("#") ? create(registry, Identifier.parse(value.substring(1))).contains(id)
                    : Identifier.parse(value).equals(id)) {
                return true;
            }
        }
        return false;
    }

    private static List<String> read(TagKey<?> tag) {
        String file = "data/" + tag.location.namespace() + "/tags/" + tag.registry.location().path() + "/"
                + tag.location.path() + ".json";
        try (InputStream in = ClassLoader.getSystemResourceAsStream(file)) {
            if (in == null) return List.of();
            return JsonParser.parseReader(new InputStreamReader(in)).getAsJsonObject().getAsJsonArray("values")
                    .asList().stream().map(v -> v.getAsString()).toList();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
