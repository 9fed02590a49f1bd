/*
 * Enchantment entity effect that picks one of six outcomes with equal odds for a living target.
 * The outcomes are fire, lightning damage, slowness with freezing, an upward launch, poison, or
 * healing. Each outcome shows particles, and two of them also play a sound. Non-living targets are
 * ignored. The enchantment level is never read, so every level behaves the same.
 */
package com.elriza.effects;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.enchantment.EnchantedItemInUse;
import net.minecraft.world.item.enchantment.effects.EnchantmentEntityEffect;
import net.minecraft.world.phys.Vec3;

/** Applies one of six random outcomes to the target entity. */
public record ChaosEffect() implements EnchantmentEntityEffect {

    public static final MapCodec<ChaosEffect> CODEC = MapCodec.unit(new ChaosEffect());

    @Override
    public void apply(ServerLevel level, int enchantmentLevel, EnchantedItemInUse item, Entity entity, Vec3 origin) {
        if (!(entity instanceof LivingEntity living)) {
            return;
        }
        // nextInt(6) yields 0 to 5; the value 5 falls through to the default, so healing has the
        // same one-in-six chance as the others.
        switch (level.getRandom().nextInt(6)) {
            case 0 -> {
                living.igniteForSeconds(4.0f);
                level.sendParticles(ParticleTypes.FLAME, living.getX(), living.getY() + 1.0, living.getZ(), 8, 0.3, 0.4, 0.3, 0.05);
            }
            case 1 -> {
                // Deals 3 damage using the lightning damage source, and the sound is played for
                // all nearby players.
                living.hurtServer(level, level.damageSources().lightningBolt(), 3.0f);
                level.sendParticles(ParticleTypes.ELECTRIC_SPARK, living.getX(), living.getY() + 1.0, living.getZ(), 12, 0.3, 0.4, 0.3, 0.2);
                level.playSound(null, living.blockPosition(), SoundEvents.LIGHTNING_BOLT_IMPACT, SoundSource.PLAYERS, 0.5f, 1.5f);
            }
            case 2 -> {
                // Slowness III, since amplifier 2 means level III, for 60 ticks.
                living.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 60, 2));
                if (living.canFreeze()) {
                    // Sets frozen ticks 60 above the freeze threshold, so the target starts fully
                    // frozen; entities that cannot freeze get only the slowness.
                    living.setTicksFrozen(living.getTicksRequiredToFreeze() + 60);
                }
                level.sendParticles(ParticleTypes.SNOWFLAKE, living.getX(), living.getY() + 1.0, living.getZ(), 10, 0.3, 0.4, 0.3, 0.08);
            }
            case 3 -> {
                // Adds 0.8 upward velocity; hurtMarked makes the server send the new motion to
                // clients.
                living.push(0.0, 0.8, 0.0);
                living.hurtMarked = true;
                level.sendParticles(ParticleTypes.GUST, living.getX(), living.getY(), living.getZ(), 1, 0.0, 0.0, 0.0, 0.0);
            }
            case 4 -> {
                // Poison II for 80 ticks.
                living.addEffect(new MobEffectInstance(MobEffects.POISON, 80, 1));
                level.sendParticles(ParticleTypes.ITEM_SLIME, living.getX(), living.getY() + 1.0, living.getZ(), 8, 0.3, 0.4, 0.3, 0.0);
            }
            default -> {
                // Restores 2 health, one heart, capped at max health.
                living.heal(2.0f);
                level.sendParticles(ParticleTypes.HEART, living.getX(), living.getY() + 1.5, living.getZ(), 3, 0.3, 0.2, 0.3, 0.0);
                level.playSound(null, living.blockPosition(), SoundEvents.AMETHYST_BLOCK_CHIME, SoundSource.PLAYERS, 0.8f, 1.2f);
            }
        }
    }

    @Override
    public MapCodec<ChaosEffect> codec() {
        return CODEC;
    }
}
