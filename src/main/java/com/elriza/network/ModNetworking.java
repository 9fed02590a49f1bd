/*
 * Receives the client's double-jump signal and decides on the server whether to accept it.
 * register wires the payload to handle, which checks, in order, the config switch, the boots'
 * SKYBOUND level, airborne state, an 8-tick gap and a per-window budget. Per-player state lives in
 * maps keyed by UUID.
 */
package com.elriza.network;

import com.elriza.config.ModConfig;
import com.elriza.registry.ModEnchantments;
import com.elriza.util.EnchantLookup;

import it.unimi.dsi.fastutil.objects.Object2IntOpenHashMap;
import it.unimi.dsi.fastutil.objects.Object2LongOpenHashMap;

import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;

/**
 * Networking registrations.
 *
 * Only one payload lives here: the double-jump signal.
 */
public final class ModNetworking {

    private ModNetworking() {}

    /** Extra jumps used per player within a window of {@link #WINDOW_TICKS}. */
    private static final Object2LongOpenHashMap<UUID> WINDOW_START = new Object2LongOpenHashMap<>();
    /**
     * Successful jumps since the current window's start, which is held in WINDOW_START.
     */
    private static final Object2IntOpenHashMap<UUID> JUMPS_IN_WINDOW = new Object2IntOpenHashMap<>();
    private static final int WINDOW_TICKS = 100; // 5s
    /**
     * A jump at tick 100 blocks further requests until tick 108.
     */
    private static final int MIN_TICKS_BETWEEN_JUMPS = 8;
    /**
     * Game time of each player's last accepted jump.
     */
    private static final Object2LongOpenHashMap<UUID> LAST_JUMP = new Object2LongOpenHashMap<>();

    public static void register() {
        // The payload type is registered before the receiver that handles it.
        PayloadTypeRegistry.serverboundPlay().register(DoubleJumpPayload.TYPE, DoubleJumpPayload.STREAM_CODEC);
        ServerPlayNetworking.registerGlobalReceiver(DoubleJumpPayload.TYPE, (payload, context) ->
            handle(context.player()));
    }

    private static void handle(ServerPlayer player) {
        if (!ModConfig.get().doubleJumpEnabled) return;
        if (!(player.level() instanceof ServerLevel level)) return;

        ItemStack boots = player.getItemBySlot(EquipmentSlot.FEET);
        int skybound = EnchantLookup.level(boots, ModEnchantments.SKYBOUND);
        // Only boots count, and a level of 0 means the signal is ignored.
        if (skybound <= 0) return;

        // Must be airborne, not flying and not gliding.
        if (player.onGround() || player.getAbilities().flying || player.isFallFlying()) return;

        UUID id = player.getUUID();
        long now = level.getGameTime();
        // containsKey guards against a player with no entry being compared against the map's
        // default of 0.
        if (LAST_JUMP.containsKey(id) && now - LAST_JUMP.getLong(id) < MIN_TICKS_BETWEEN_JUMPS) return;

        long windowStart = WINDOW_START.getOrDefault(id, Long.MIN_VALUE);
        int used = JUMPS_IN_WINDOW.getOrDefault(id, 0);
        // With a start of 1000, tick 1100 stays in the same window, while tick 1101 opens a new
        // one with used reset to 0.
        if (!WINDOW_START.containsKey(id) || now - windowStart > WINDOW_TICKS) {
            windowStart = now;
            used = 0;
            WINDOW_START.put(id, windowStart);
        }
        // A budget equal to the level: at level 2, a third jump in one window is refused.
        if (used >= skybound) return;

        JUMPS_IN_WINDOW.put(id, used + 1);
        LAST_JUMP.put(id, now);
        // Fall damage then counts only from this point.
        player.resetFallDistance();
        level.sendParticles(ParticleTypes.CLOUD, player.getX(), player.getY(), player.getZ(),
            8, 0.25, 0.1, 0.25, 0.05);
        level.playSound(null, player.blockPosition(), SoundEvents.BREEZE_JUMP, SoundSource.PLAYERS,
            0.5f, 1.4f);

        // Trim old entries so long sessions don't grow the maps forever.
        if (WINDOW_START.size() > 512) {
            // All three maps are cleared together so they stay consistent, which also drops every
            // player's cooldown and count.
            WINDOW_START.clear();
            JUMPS_IN_WINDOW.clear();
            LAST_JUMP.clear();
        }
    }
}
