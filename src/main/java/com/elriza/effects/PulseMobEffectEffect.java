/*
 * Applies a configured mob effect to a living entity again every interval ticks, with the duration
 * and amplifier scaled by the enchantment level. Timing follows the entity's own tick count, so
 * entities whose counts differ pulse at different moments.
 */
package com.elriza.effects;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.enchantment.EnchantedItemInUse;
import net.minecraft.world.item.enchantment.LevelBasedValue;
import net.minecraft.world.item.enchantment.effects.EnchantmentEntityEffect;
import net.minecraft.world.phys.Vec3;

public record PulseMobEffectEffect(Holder<MobEffect> toApply, int interval, LevelBasedValue duration,
                                   LevelBasedValue amplifier) implements EnchantmentEntityEffect {
    public static final MapCodec<PulseMobEffectEffect> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
            MobEffect.CODEC.fieldOf("to_apply").forGetter(PulseMobEffectEffect::toApply),
            Codec.INT.fieldOf("interval").forGetter(PulseMobEffectEffect::interval),
            LevelBasedValue.CODEC.fieldOf("duration").forGetter(PulseMobEffectEffect::duration),
            LevelBasedValue.CODEC.fieldOf("amplifier").forGetter(PulseMobEffectEffect::amplifier)
    ).apply(instance, PulseMobEffectEffect::new));

    @Override
    public void apply(ServerLevel level, int enchantmentLevel, EnchantedItemInUse item, Entity entity, Vec3 origin) {
        // An interval of zero or less is clamped to 1, so the effect applies on every call.
        if (entity.tickCount % Math.max(1, interval) != 0) {
            return;
        }
        if (entity instanceof LivingEntity living) {
            // Duration is given in seconds, converted to ticks and truncated; for example, 2.5
            // seconds becomes 50 ticks.
            int durationTicks = (int) (duration.calculate(enchantmentLevel) * 20.0f);
            // The amplifier is truncated to a whole number and floored at 0, so a computed -1 or
            // 0.9 both give amplifier 0.
            int amplifierValue = Math.max(0, (int) amplifier.calculate(enchantmentLevel));
            // The flags are ambient true, particles hidden and icon shown.
            living.addEffect(new MobEffectInstance(toApply, durationTicks, amplifierValue, true, false, true));
        }
    }

    @Override
    public MapCodec<PulseMobEffectEffect> codec() {
        return CODEC;
    }
}
