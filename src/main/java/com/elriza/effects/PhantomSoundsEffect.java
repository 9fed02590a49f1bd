/*
 * Plays a random hostile-mob sound to a player at random intervals between the configured delays.
 * apply is polled, but it acts only once every 20 ticks of the entity's own tick count. Each
 * player's next due game time is kept in a static map that every instance of the record shares. A
 * schedule is set the first time a player is seen and again after each sound.
 */
package com.elriza.effects;

import com.elriza.util.PlayerSounds;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.objects.Object2LongOpenHashMap;

import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.enchantment.EnchantedItemInUse;
import net.minecraft.world.item.enchantment.effects.EnchantmentEntityEffect;
import net.minecraft.world.phys.Vec3;

public record PhantomSoundsEffect(int minDelay, int maxDelay) implements EnchantmentEntityEffect {
    public static final MapCodec<PhantomSoundsEffect> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
            Codec.INT.fieldOf("min_delay").forGetter(PhantomSoundsEffect::minDelay),
            Codec.INT.fieldOf("max_delay").forGetter(PhantomSoundsEffect::maxDelay)
    ).apply(instance, PhantomSoundsEffect::new));

    /**
     * Next due game time per player UUID. A missing entry reads as 0, which apply treats as not
     * yet scheduled.
     */
    private static final Object2LongOpenHashMap<UUID> NEXT_SOUND = new Object2LongOpenHashMap<>();
    private static final SoundEvent[] SOUNDS = {
            SoundEvents.CREEPER_PRIMED,
            SoundEvents.ZOMBIE_AMBIENT,
            SoundEvents.SKELETON_AMBIENT,
            SoundEvents.ENDERMAN_STARE
    };

    @Override
    public void apply(ServerLevel level, int enchantmentLevel, EnchantedItemInUse item, Entity entity, Vec3 origin) {
        // Because this only checks every 20 ticks, a sound fires at the first check on or after
        // its due time, which can be up to 19 ticks late.
        if (entity.tickCount % 20 != 0 || !(entity instanceof ServerPlayer player)) {
            return;
        }
        long time = level.getGameTime();
        long next = NEXT_SOUND.getOrDefault(player.getUUID(), 0L);
        // No schedule yet, or one too far in the future: schedule afresh
        if (next == 0L || next > time + maxDelay) {
            NEXT_SOUND.put(player.getUUID(), time + schedule(level));
            // The call that creates the schedule never plays a sound itself.
            return;
        }
        if (time < next) {
            return;
        }
        SoundEvent sound = SOUNDS[level.getRandom().nextInt(SOUNDS.length)];
        // Volume is fixed at 0.7, and pitch is drawn from 0.8 up to just under 1.2.
        PlayerSounds.playTo(player, sound, SoundSource.HOSTILE, 0.7f, 0.8f + level.getRandom().nextFloat() * 0.4f);
        NEXT_SOUND.put(player.getUUID(), time + schedule(level));
    }

    private long schedule(ServerLevel level) {
        // Returns an offset from minDelay to maxDelay - 1. For example, min 100 and max 400 give
        // 100 plus nextInt(300), so 100 to 399. When maxDelay is not above minDelay, the bound
        // clamps to 1 and the offset is exactly minDelay.
        return minDelay + level.getRandom().nextInt(Math.max(1, maxDelay - minDelay));
    }

    @Override
    public MapCodec<PhantomSoundsEffect> codec() {
        return CODEC;
    }
}
