/*
 * Sets a living target's frozen-tick counter to at least the amount needed to be fully frozen plus
 * a level-scaled number of extra seconds, keeping it frozen for that extra time.
 */
package com.elriza.effects;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.enchantment.EnchantedItemInUse;
import net.minecraft.world.item.enchantment.LevelBasedValue;
import net.minecraft.world.item.enchantment.effects.EnchantmentEntityEffect;
import net.minecraft.world.phys.Vec3;

/** Freezes the target, keeping it frozen for the given number of extra seconds. */
public record FreezeEffect(LevelBasedValue seconds) implements EnchantmentEntityEffect {

    public static final MapCodec<FreezeEffect> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
        LevelBasedValue.CODEC.fieldOf("seconds").forGetter(FreezeEffect::seconds)
    ).apply(i, FreezeEffect::new));

    @Override
    public void apply(ServerLevel level, int enchantmentLevel, EnchantedItemInUse item, Entity entity, Vec3 origin) {
        // Non-living entities, and living ones that report they cannot freeze, are left unchanged.
        if (!(entity instanceof LivingEntity living) || !living.canFreeze()) return;

        // Seconds become ticks at 20 per second and the cast truncates: 2.5 s gives 50 ticks, 0.04
        // s gives 0.
        int extraTicks = (int) (seconds.calculate(enchantmentLevel) * 20.0F);
        int target = living.getTicksRequiredToFreeze() + extraTicks;
        // Math.max keeps a larger existing counter, so a target already frozen for longer is never
        // reduced.
        living.setTicksFrozen(Math.max(living.getTicksFrozen(), target));
    }

    @Override
    public MapCodec<FreezeEffect> codec() {
        return CODEC;
    }
}
