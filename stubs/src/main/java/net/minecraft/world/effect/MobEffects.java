/* Stand-in for Minecraft, written for this project: plain state and rules, not the game. */
package net.minecraft.world.effect;

import com.google.gson.JsonElement;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;

public final class MobEffects {
    /**
     * Stands in for Minecraft's mob effect registry: effects are direct holders kept in this map
     * rather than registry references.
     */
    private static final Map<Identifier, Holder<MobEffect>> BY_ID = new HashMap<>();

    public static final Holder<MobEffect> SPEED = register("speed", MobEffectCategory.BENEFICIAL);
    public static final Holder<MobEffect> SLOWNESS = register("slowness", MobEffectCategory.HARMFUL);
    public static final Holder<MobEffect> HASTE = register("haste", MobEffectCategory.BENEFICIAL);
    public static final Holder<MobEffect> STRENGTH = register("strength", MobEffectCategory.BENEFICIAL);
    public static final Holder<MobEffect> REGENERATION = register("regeneration", MobEffectCategory.BENEFICIAL);
    public static final Holder<MobEffect> RESISTANCE = register("resistance", MobEffectCategory.BENEFICIAL);
    public static final Holder<MobEffect> BLINDNESS = register("blindness", MobEffectCategory.HARMFUL);
    public static final Holder<MobEffect> WEAKNESS = register("weakness", MobEffectCategory.HARMFUL);
    public static final Holder<MobEffect> POISON = register("poison", MobEffectCategory.HARMFUL);
    public static final Holder<MobEffect> WITHER = register("wither", MobEffectCategory.HARMFUL);
    public static final Holder<MobEffect> ABSORPTION = register("absorption", MobEffectCategory.BENEFICIAL);
    public static final Holder<MobEffect> GLOWING = register("glowing", MobEffectCategory.NEUTRAL);

    private MobEffects() {
    }

    private static Holder<MobEffect> register(String name, MobEffectCategory category) {
        Holder<MobEffect> effect = Holder.direct(new MobEffect(category));
        BY_ID.put(Identifier.withDefaultNamespace(name), effect);
        return effect;
    }

    /**
     * An unknown id throws here. Minecraft decodes effect ids through the registry codec, which
     * reports an unknown id as an error result.
     */
    static Holder<MobEffect> byId(JsonElement json) {
        Holder<MobEffect> effect = BY_ID.get(Identifier.parse(json.getAsString()));
        if (effect == null) throw new IllegalArgumentException("Unknown mob effect " + json);
        return effect;
    }
}
