/* Stand-in for Minecraft, written for this project: plain state and rules, not the game. */
package net.minecraft.world.item.enchantment;

import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;

/** base + perLevelAboveFirst * (level - 1); a constant has 0 per level. */
public record LevelBasedValue(float base, float perLevelAboveFirst) {
    /** A number, or {"type": "linear", "base": b, "per_level_above_first": p}. */
    public static final Codec<LevelBasedValue> CODEC = json -> {
        if (json.isJsonPrimitive()) return new LevelBasedValue(json.getAsFloat(), 0);
        JsonObject map = json.getAsJsonObject();
        String type = Codec.STRING.fieldOf("type").decode(map);
        if (!type.equals("linear") && !type.equals("minecraft:linear")) {
            throw new IllegalArgumentException("Unknown level based value type " + type);
        }
        return new LevelBasedValue(Codec.FLOAT.fieldOf("base").decode(map),
                Codec.FLOAT.fieldOf("per_level_above_first").decode(map));
    };

    public float calculate(int level) {
        return base + perLevelAboveFirst * (level - 1);
    }
}
