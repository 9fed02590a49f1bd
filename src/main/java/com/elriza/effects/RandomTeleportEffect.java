/*
 * Teleports a living entity to a random nearby spot whose reach grows with the enchantment level.
 * It tries up to 16 random positions and stops at the first one randomTeleport accepts. If every
 * attempt fails, nothing happens.
 */
package com.elriza.effects;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.enchantment.EnchantedItemInUse;
import net.minecraft.world.item.enchantment.LevelBasedValue;
import net.minecraft.world.item.enchantment.effects.EnchantmentEntityEffect;
import net.minecraft.world.phys.Vec3;

public record RandomTeleportEffect(LevelBasedValue distance) implements EnchantmentEntityEffect {
    public static final MapCodec<RandomTeleportEffect> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
            LevelBasedValue.CODEC.fieldOf("distance").forGetter(RandomTeleportEffect::distance)
    ).apply(instance, RandomTeleportEffect::new));

    @Override
    public void apply(ServerLevel level, int enchantmentLevel, EnchantedItemInUse item, Entity entity, Vec3 origin) {
        if (!(entity instanceof LivingEntity living)) {
            return;
        }
        double range = distance.calculate(enchantmentLevel);
        Vec3 start = living.position();
        for (int attempt = 0; attempt < 16; attempt++) {
            // The x and z offsets are uniform in [-range, range). With range 8, for example, x
            // lands anywhere from 8 blocks below to 8 blocks above the start.
            double x = start.x + (level.getRandom().nextDouble() - 0.5) * 2.0 * range;
            // nextInt(9) gives 0 to 8, so the vertical offset is a whole number from -4 to 4.
            double y = start.y + level.getRandom().nextInt(9) - 4;
            double z = start.z + (level.getRandom().nextDouble() - 0.5) * 2.0 * range;
            if (living.randomTeleport(x, y, z, true)) {
                // The sound plays at the departure point, not the destination, and only on
                // success. A null player means it is not excluded for anyone.
                level.playSound(null, start.x, start.y, start.z, SoundEvents.ENDERMAN_TELEPORT, SoundSource.NEUTRAL, 1.0f, 1.0f);
                return;
            }
        }
    }

    @Override
    public MapCodec<RandomTeleportEffect> codec() {
        return CODEC;
    }
}
