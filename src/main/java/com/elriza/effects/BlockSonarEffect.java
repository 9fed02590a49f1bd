/*
 * An enchantment entity effect that runs on a player once every interval ticks. It scans the cube
 * of blocks around that player for the detectable-ores tag, and if it finds any, it chimes for
 * that player alone and sends end-rod particles at the nearest match. CODEC reads radius as a
 * level-based value and interval as a plain integer.
 */
package com.elriza.effects;

import com.elriza.registry.ModTags;
import com.elriza.util.PlayerSounds;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.enchantment.EnchantedItemInUse;
import net.minecraft.world.item.enchantment.LevelBasedValue;
import net.minecraft.world.item.enchantment.effects.EnchantmentEntityEffect;
import net.minecraft.world.phys.Vec3;

/**
 * Pings the wearer when detectable ores are near, and marks the nearest one with particles.
 */
public record BlockSonarEffect(LevelBasedValue radius, int interval) implements EnchantmentEntityEffect {

    /**
     * Both fields are required in data. The radius can scale with enchantment level, while the
     * interval stays the same at every level.
     */
    public static final MapCodec<BlockSonarEffect> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
        LevelBasedValue.CODEC.fieldOf("radius").forGetter(BlockSonarEffect::radius),
        Codec.INT.fieldOf("interval").forGetter(BlockSonarEffect::interval)
    ).apply(i, BlockSonarEffect::new));

    @Override
    public void apply(ServerLevel level, int enchantmentLevel, EnchantedItemInUse item, Entity entity, Vec3 origin) {
        // Runs only every interval ticks, and an interval of zero or less counts as 1. Only players hear the ping.
        if (entity.tickCount % Math.max(1, interval) != 0
            || !(entity instanceof ServerPlayer player)) return;

        // The search area is the cube of blocks within range on every axis.
        int range = (int) radius.calculate(enchantmentLevel);
        BlockPos center = player.blockPosition();
        BlockPos nearest = null;
        // betweenClosed includes both corners, so a range of 8 scans 17 × 17 × 17 = 4913 positions
        // on every run, and the cost grows with the cube of range.
        for (BlockPos pos : BlockPos.betweenClosed(center.offset(-range, -range, -range), center.offset(range, range, range))) {
            // The strict < keeps the first of several equally near ores in iteration order.
            if (level.getBlockState(pos).is(ModTags.DETECTABLE_ORES)
                && (nearest == null || pos.distSqr(center) < nearest.distSqr(center))) {
                // betweenClosed hands out one mutable position that it moves through the loop, so
                // the match must be copied, or nearest would keep moving.
                nearest = pos.immutable();
            }
        }
        if (nearest != null) {
            // Plays at volume 0.6 and a raised pitch of 1.6, heard only by this player.
            PlayerSounds.playTo(player, SoundEvents.AMETHYST_BLOCK_CHIME, SoundSource.PLAYERS, 0.6F, 1.6F);
            // The 0.5 offsets aim at the block's centre; the call sends six particles with a
            // spread of 0.3 on each axis and no speed.
            level.sendParticles(ParticleTypes.END_ROD, nearest.getX() + 0.5, nearest.getY() + 0.5, nearest.getZ() + 0.5,
                6, 0.3, 0.3, 0.3, 0.0);
        }
    }

    @Override
    public MapCodec<BlockSonarEffect> codec() {
        return CODEC;
    }
}
