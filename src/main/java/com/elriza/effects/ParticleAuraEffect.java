/*
 * Periodically spawns particles around an entity, with the particle type, interval and count taken
 * from data. Each run places them at about 60% of the entity's height with a small random spread,
 * and the enchantment level plays no part.
 */
package com.elriza.effects;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.enchantment.EnchantedItemInUse;
import net.minecraft.world.item.enchantment.effects.EnchantmentEntityEffect;
import net.minecraft.world.phys.Vec3;

/** Emits the configured particle around the entity every {@code interval} ticks. */
public record ParticleAuraEffect(ParticleOptions particle, int interval, int count) implements EnchantmentEntityEffect {

    /**
     * interval defaults to 8 and count to 1, so minimal data spawns one particle every 8 ticks,
     * about 2.5 times a second at 20 ticks per second.
     */
    public static final MapCodec<ParticleAuraEffect> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
        ParticleTypes.CODEC.fieldOf("particle").forGetter(ParticleAuraEffect::particle),
        Codec.INT.optionalFieldOf("interval", 8).forGetter(ParticleAuraEffect::interval),
        Codec.INT.optionalFieldOf("count", 1).forGetter(ParticleAuraEffect::count)
    ).apply(i, ParticleAuraEffect::new));

    @Override
    public void apply(ServerLevel level, int enchantmentLevel, EnchantedItemInUse item, Entity entity, Vec3 origin) {
        // Math.max treats an interval of 0 or below as every tick.
        if (entity.tickCount % Math.max(1, interval) != 0) return;
        // The spread of 0.3, 0.4 and 0.3 blocks on x, y and z, and the speed of 0.005, are fixed.
        // Only the particle, count and rate come from data.
        level.sendParticles(
            particle, entity.getX(), entity.getY() + entity.getBbHeight() * 0.6, entity.getZ(),
            count, 0.3, 0.4, 0.3, 0.005
        );
    }

    @Override
    public MapCodec<ParticleAuraEffect> codec() {
        return CODEC;
    }
}
