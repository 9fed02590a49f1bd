/* Stand-in for Minecraft, written for this project: plain state and rules, not the game. */
package net.minecraft.core;

import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

/** Id to value. A data-driven registry loads an entry from data the first time it is asked for. */
public class Registry<T> {
    private final Map<Identifier, T> values = new HashMap<>();
    private final ResourceKey<? extends Registry<T>> key;
    private final Function<Identifier, T> fromData;

    public Registry(ResourceKey<? extends Registry<T>> key, Function<Identifier, T> fromData) {
        this.key = key;
        this.fromData = fromData;
    }

    public static <V, T extends V> T register(Registry<V> registry, Identifier id, T value) {
        if (registry.values.putIfAbsent(id, value) != null) {
            throw new IllegalStateException("Duplicate registration for " + id);
        }
        return value;
    }

    public T getValue(Identifier id) {
        return values.computeIfAbsent(id, fromData);
    }

    public Holder<T> getOrThrow(ResourceKey<T> entry) {
        T value = getValue(entry.location());
        if (value == null) throw new IllegalStateException("Missing key in " + key.location() + ": " + entry.location());
        return new Holder<>(value, ResourceKey.create(key, entry.location()));
    }

    /** Decodes {"<typeKey>": "<id>", ...} with the map codec registered under that id, as the game's dispatch codecs do. */
    public static <V> Codec<V> dispatch(String typeKey, Registry<? extends MapCodec<? extends V>> types) {
        return json -> {
            JsonObject map = json.getAsJsonObject();
            Identifier id = Identifier.parse(Codec.STRING.fieldOf(typeKey).decode(map));
            MapCodec<? extends V> codec = types.getValue(id);
            if (codec == null) throw new IllegalArgumentException("Unknown type " + id);
            return codec.decode(map);
        };
    }
}
