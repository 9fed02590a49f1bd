/*
 * Enchantment entity effect that cleans effects off the equipped living entity on every
 * interval-th tick of its life. With an "effects" list, each listed effect is removed on each run.
 * Without the list, one harmful effect is removed per run, whichever comes first in the
 * active-effects collection.
 */
package com.elriza.effects;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.enchantment.EnchantedItemInUse;
import net.minecraft.world.item.enchantment.effects.EnchantmentEntityEffect;
import net.minecraft.world.phys.Vec3;

/**
 * Ticker effect: removes the listed effects, or otherwise one harmful effect, from the equipped
 * entity on an interval.
 */
public record CleanseEffect(int interval, Optional<List<Holder<MobEffect>>> effects)
        implements EnchantmentEntityEffect {

    public static final MapCodec<CleanseEffect> CODEC = RecordCodecBuilder.mapCodec(instance ->
            instance.group(
                    Codec.INT.fieldOf("interval").forGetter(CleanseEffect::interval),
                    MobEffect.CODEC.listOf().optionalFieldOf("effects").forGetter(CleanseEffect::effects))
                    .apply(instance, CleanseEffect::new));

    @Override
    public void apply(ServerLevel level, int enchantmentLevel, EnchantedItemInUse item, Entity entity, Vec3 origin) {
        // The interval is clamped to at least 1, and entities that are not living are skipped.
        if (entity.tickCount % Math.max(1, this.interval) != 0 || !(entity instanceof LivingEntity living)) {
            return;
        }
        if (this.effects.isPresent()) {
            for (Holder<MobEffect> effect : this.effects.get()) {
                // Listed effects are removed whatever their category, beneficial ones included;
                // effects not present are simply absent.
                living.removeEffect(effect);
            }
        } else {
            // Strip one harmful effect per interval, not everything.
            for (MobEffectInstance active : List.copyOf(living.getActiveEffects())) {
                if (active.getEffect().value().getCategory() == MobEffectCategory.HARMFUL) {
                    living.removeEffect(active.getEffect());
                    break;
                }
            }
        }
    }

    @Override
    public MapCodec<CleanseEffect> codec() {
        return CODEC;
    }
}
