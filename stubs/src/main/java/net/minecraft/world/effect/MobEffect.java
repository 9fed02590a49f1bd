/* Stand-in for Minecraft, written for this project: plain state and rules, not the game. */
package net.minecraft.world.effect;

import com.mojang.serialization.Codec;

import net.minecraft.core.Holder;

public class MobEffect {
    /** Decodes an effect id such as "minecraft:speed". */
    public static final Codec<Holder<MobEffect>> CODEC = MobEffects::byId;

    private final MobEffectCategory category;

    public MobEffect(MobEffectCategory category) {
        this.category = category;
    }

    public MobEffectCategory getCategory() {
        return category;
    }
}
