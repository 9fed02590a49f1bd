/*
 * Checks every interval ticks whether any mob within a level-scaled range has the wearing player
 * as its target. If so, it plays a heartbeat sound and shows a red warning to that player. The two
 * record fields come from data through CODEC, and apply does the whole check in one pass with no
 * state kept between calls.
 */
package com.elriza.effects;

import com.elriza.util.PlayerSounds;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.enchantment.EnchantedItemInUse;
import net.minecraft.world.item.enchantment.LevelBasedValue;
import net.minecraft.world.item.enchantment.effects.EnchantmentEntityEffect;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Warns the wearer when a nearby mob is hunting them.
 */
public record DangerSenseEffect(LevelBasedValue radius, int interval) implements EnchantmentEntityEffect {

    /**
     * Both fields are required. radius is a LevelBasedValue, so the range can grow with
     * enchantment level, while interval is a fixed tick count.
     */
    public static final MapCodec<DangerSenseEffect> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
        LevelBasedValue.CODEC.fieldOf("radius").forGetter(DangerSenseEffect::radius),
        Codec.INT.fieldOf("interval").forGetter(DangerSenseEffect::interval)
    ).apply(i, DangerSenseEffect::new));

    private static final Component WARNING =
        Component.translatable("message.enchantment_overhaul.danger_sense")
            .withStyle(ChatFormatting.DARK_RED);

    @Override
    public void apply(ServerLevel level, int enchantmentLevel, EnchantedItemInUse item, Entity entity, Vec3 origin) {
        // Math.max keeps the modulo valid when interval is zero or below, which then runs every
        // tick. Wearers that are not server players are skipped.
        if (entity.tickCount % Math.max(1, interval) != 0
            || !(entity instanceof ServerPlayer player)) return;

        double range = radius.calculate(enchantmentLevel);
        // The box grows by range on every side, so with range 8 a mob up to 8 blocks beyond the
        // player's own bounding box, in any direction, is checked.
        AABB box = entity.getBoundingBox().inflate(range);
        // Only mobs whose current target is this exact player count; a mob hostile to someone else
        // nearby raises no warning.
        boolean hunted = !level.getEntitiesOfClass(Mob.class, box, m -> m.getTarget() == player).isEmpty();
        if (hunted) {
            PlayerSounds.playTo(player, SoundEvents.WARDEN_HEARTBEAT, SoundSource.PLAYERS, 0.6F, 1.3F);
            // The true flag sends the message as an overlay line rather than into chat.
            player.sendSystemMessage(WARNING, true);
        }
    }

    @Override
    public MapCodec<DangerSenseEffect> codec() {
        return CODEC;
    }
}
