/*
 * Applies the combat effects of several weapon enchantments, entered through a melee hit, a kill
 * or a projectile kill. onMeleeHit reads the game tick once and passes it to each hit handler in
 * turn, then may wipe the state. All timing is in game ticks compared against that "now". Static
 * per-attacker maps hold fury stacks with their window, start and exhaustion ticks, cooldown
 * ready-ticks, a soul counter that kills fill and a hit spends, and a hit counter against
 * boss-tagged victims.
 */
package com.elriza.events;

import com.elriza.registry.ModEnchantments;
import com.elriza.registry.ModTags;
import com.elriza.util.EnchantLookup;
import com.elriza.util.TickScheduler;

import it.unimi.dsi.fastutil.objects.Object2IntOpenHashMap;
import it.unimi.dsi.fastutil.objects.Object2LongOpenHashMap;

import java.util.Comparator;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

/**
 * Triggered mechanics of the legendary enchantments, entered through the melee
 * hit, kill and projectile kill methods. Per-wielder state lives in fastutil
 * maps keyed by entity UUID and is cleared when the maps grow large.
 */
public final class LegendaryEvents {

    /* ---- state ---- */
    private static final Object2IntOpenHashMap<UUID> FURY_STACKS = new Object2IntOpenHashMap<>();
    /**
     * Tick up to which the current fury stacks stay valid; onKill also pushes it forward.
     */
    private static final Object2LongOpenHashMap<UUID> FURY_EXPIRY = new Object2LongOpenHashMap<>();
    /**
     * Tick at which the current stack chain began, used to force exhaustion after
     * FURY_MAX_ACTIVE_TICKS.
     */
    private static final Object2LongOpenHashMap<UUID> FURY_STARTED = new Object2LongOpenHashMap<>();
    /**
     * Before this tick, Bloodlust hits add no stacks and kills grant no buffs; a missing entry
     * reads as Long.MIN_VALUE, meaning never exhausted.
     */
    private static final Object2LongOpenHashMap<UUID> FURY_EXHAUSTED_UNTIL = new Object2LongOpenHashMap<>();
    /**
     * A hit or kill keeps the chain alive for 60 ticks, three seconds at the standard 20 ticks per
     * second.
     */
    private static final int FURY_WINDOW_TICKS = 60;
    private static final int FURY_MAX_ACTIVE_TICKS = 200;
    private static final int FURY_EXHAUSTION_TICKS = 300;

    /**
     * Cooldown ready-ticks; a missing entry reads as Long.MIN_VALUE, so the first use is always
     * allowed.
     */
    private static final Object2LongOpenHashMap<UUID> OBLIVION_READY_AT = new Object2LongOpenHashMap<>();
    private static final Object2LongOpenHashMap<UUID> PHANTOM_READY_AT = new Object2LongOpenHashMap<>();
    /**
     * Kill-earned souls, capped at SOULS_FOR_RELEASE and spent all at once by the next qualifying
     * hit.
     */
    private static final Object2IntOpenHashMap<UUID> SOULS = new Object2IntOpenHashMap<>();
    /**
     * Per-attacker hit count against boss-tagged victims, stored modulo 5 and shared across
     * different bosses.
     */
    private static final Object2IntOpenHashMap<UUID> GODSLAYER_RHYTHM = new Object2IntOpenHashMap<>();
    private static final int SOULS_FOR_RELEASE = 10;

    private LegendaryEvents() {
    }

    /* -------------------------------------------------- melee hit */

    /** Runs every hit-triggered legendary enchantment for one melee hit. */
    public static void onMeleeHit(ServerLevel level, LivingEntity attacker, LivingEntity victim, ItemStack weapon,
            float damageTaken) {
        // One tick value for every handler, so cooldowns and windows set in this hit compare
        // consistently.
        long now = level.getGameTime();
        handleBloodlustHit(level, attacker, victim, weapon, now);
        handleSoulRelease(level, attacker, victim, weapon);
        // Oblivion returns early for boss-tagged victims and Godslayer acts only on them, so the
        // two never both act on one victim.
        handleOblivion(level, attacker, victim, weapon, now);
        // If Oblivion has just killed the victim, the delayed echo still gets scheduled, but its
        // own alive check skips it.
        handlePhantomStrike(level, attacker, victim, weapon, damageTaken, now);
        handleGodslayer(level, attacker, victim, weapon);
        pruneIfLarge();
    }

    /* -------------------------------------------------- kills */

    /**
     * Resolves the kill-triggered enchantments: Bloodlust, Soul Reaper and
     * Executioner.
     */
    public static void onKill(ServerLevel level, LivingEntity killer, LivingEntity killed, ItemStack weapon) {
        long now = level.getGameTime();

        int bloodlust = EnchantLookup.level(weapon, ModEnchantments.BLOODLUST);
        // A kill only extends the fury window and leaves the stack count unchanged, so the next
        // hit within 60 ticks keeps building the chain; exhausted killers get nothing.
        if (bloodlust > 0 && now >= FURY_EXHAUSTED_UNTIL.getOrDefault(killer.getUUID(), Long.MIN_VALUE)) {
            FURY_EXPIRY.put(killer.getUUID(), now + FURY_WINDOW_TICKS);
            killer.addEffect(new MobEffectInstance(MobEffects.SPEED, 80, 0, true, false, true));
            if (bloodlust >= 2) {
                killer.addEffect(new MobEffectInstance(MobEffects.STRENGTH, 60, 0, true, false, true));
            }
        }

        int soulReaper = EnchantLookup.level(weapon, ModEnchantments.SOUL_REAPER);
        if (soulReaper > 0) {
            // The increment is capped, so at 10 souls another kill leaves 10 and the ready sound
            // and message repeat: 9 becomes 10 and fires, and 10 becomes min(10, 11) = 10 and
            // fires again.
            int souls = Math.min(SOULS_FOR_RELEASE, SOULS.getOrDefault(killer.getUUID(), 0) + 1);
            SOULS.put(killer.getUUID(), souls);
            level.sendParticles(ParticleTypes.SCULK_SOUL, killed.getX(), killed.getY() + 1, killed.getZ(),
                    3, 0.2, 0.3, 0.2, 0.05);
            if (souls == SOULS_FOR_RELEASE) {
                level.playSound(null, killer.blockPosition(), SoundEvents.SOUL_ESCAPE.value(),
                        SoundSource.PLAYERS, 1.0F, 0.6F);
                // Only players get the notice, sent as an action-bar overlay because the flag is
                // true.
                if (killer instanceof ServerPlayer player) {
                    player.sendSystemMessage(Component.translatable("message.enchantment_overhaul.souls_ready")
                            .withStyle(ChatFormatting.DARK_AQUA), true);
                }
            }
        }

        int executioner = EnchantLookup.level(weapon, ModEnchantments.EXECUTIONER);
        if (executioner > 0) {
            // Amplifier 4 means Haste V, lasting 40 ticks.
            killer.addEffect(new MobEffectInstance(MobEffects.HASTE, 40, 4, true, false, true));
            level.sendParticles(new DustParticleOptions(0x8A0303, 1.2F),
                    killed.getX(), killed.getY() + 1, killed.getZ(), 12, 0.4, 0.4, 0.4, 0);
        }
    }

    /**
     * Requiem: a projectile kill chains magic damage to the nearest enemy
     * around the killed entity.
     */
    public static void onProjectileKill(ServerLevel level, LivingEntity killer, LivingEntity killed,
            ItemStack weapon) {
        int requiem = EnchantLookup.level(weapon, ModEnchantments.REQUIEM);
        if (requiem <= 0) {
            return;
        }
        // Searches 12 blocks around the killed entity for living Enemy instances other than the
        // killed entity and the killer, and takes the nearest by squared distance, or null when
        // there are none.
        LivingEntity next = level.getEntitiesOfClass(LivingEntity.class, killed.getBoundingBox().inflate(12),
                other -> other != killed && other != killer && other.isAlive() && other instanceof Enemy).stream()
                .min(Comparator.comparingDouble(other -> other.distanceToSqr(killed)))
                .orElse(null);
        if (next == null) {
            return;
        }
        Vec3 from = killed.position().add(0, 1, 0);
        Vec3 to = next.position().add(0, 1, 0);
        // Steps 0 to 12 inclusive place 13 particles evenly along the line, each one block above
        // the entities' feet.
        for (int step = 0; step <= 12; step++) {
            Vec3 point = from.lerp(to, step / 12.0);
            level.sendParticles(ParticleTypes.SOUL, point.x, point.y, point.z, 1, 0.05, 0.05, 0.05, 0);
        }
        // Damage grows by 2 per level: level 1 deals 6 and level 3 deals 10, with the killer as
        // both direct and causing entity.
        next.hurtServer(level, level.damageSources().indirectMagic(killer, killer), 4.0F + 2.0F * requiem);
        level.playSound(null, next.blockPosition(), SoundEvents.SOUL_ESCAPE.value(),
                SoundSource.PLAYERS, 0.9F, 1.3F);
    }

    /* -------------------------------------------------- per trigger */

    private static void handleBloodlustHit(ServerLevel level, LivingEntity attacker, LivingEntity victim,
            ItemStack weapon, long now) {
        int bloodlust = EnchantLookup.level(weapon, ModEnchantments.BLOODLUST);
        if (bloodlust <= 0) {
            return;
        }
        UUID id = attacker.getUUID();
        if (now < FURY_EXHAUSTED_UNTIL.getOrDefault(id, Long.MIN_VALUE)) {
            return; // exhausted: no stacking until it expires
        }
        // The chain continues only while now is at or before the stored expiry; otherwise it
        // restarts from 0 and the start tick is recorded.
        int stacks = now <= FURY_EXPIRY.getOrDefault(id, Long.MIN_VALUE) ? FURY_STACKS.getOrDefault(id, 0) : 0;
        if (stacks == 0) {
            FURY_STARTED.put(id, now);
        }
        // Cap is 2 plus the level, for example 3 stacks at level 1.
        stacks = Math.min(stacks + 1, 2 + bloodlust);
        FURY_STACKS.put(id, stacks);
        FURY_EXPIRY.put(id, now + FURY_WINDOW_TICKS);

        // The first stack has no bonus; at 3 stacks the hit deals 1.0 extra damage and heals 0.5.
        if (stacks > 1) {
            CombatEvents.dealExtra(level, victim, attacker, 0.5F * (stacks - 1));
            attacker.heal(0.25F * (stacks - 1));
        }
        level.sendParticles(new DustParticleOptions(0xB3001B, 1.0F),
                victim.getX(), victim.getY() + 1, victim.getZ(), stacks * 2, 0.3, 0.3, 0.3, 0);
        // The roar repeats on every hit made while at the cap.
        if (stacks == 2 + bloodlust) {
            level.playSound(null, attacker.blockPosition(), SoundEvents.RAVAGER_ROAR,
                    SoundSource.PLAYERS, 0.35F, 1.4F);
        }
        // A chain running longer than 200 ticks ends: one started at tick 1000 and hit at 1201 is
        // exhausted until 1501 and drops to 0 stacks, after this hit's bonus has already applied.
        // A missing start reads as now, which gives 0.
        if (now - FURY_STARTED.getOrDefault(id, now) > FURY_MAX_ACTIVE_TICKS) {
            FURY_EXHAUSTED_UNTIL.put(id, now + FURY_EXHAUSTION_TICKS);
            FURY_STACKS.put(id, 0);
            level.sendParticles(ParticleTypes.LARGE_SMOKE, attacker.getX(), attacker.getY() + 1,
                    attacker.getZ(), 10, 0.3, 0.5, 0.3, 0.02);
            level.playSound(null, attacker.blockPosition(), SoundEvents.WITHER_AMBIENT,
                    SoundSource.PLAYERS, 0.3F, 0.5F);
        }
    }

    private static void handleSoulRelease(ServerLevel level, LivingEntity attacker, LivingEntity victim,
            ItemStack weapon) {
        // Needs the Soul Reaper enchantment and a full soul count.
        if (EnchantLookup.level(weapon, ModEnchantments.SOUL_REAPER) <= 0
                || SOULS.getOrDefault(attacker.getUUID(), 0) < SOULS_FOR_RELEASE) {
            return;
        }
        // The counter is reset before the burst, so one release spends all souls.
        SOULS.put(attacker.getUUID(), 0);
        // A 4-block area around the victim, including the victim, excluding the attacker and
        // anyone allied to it; non-hostile mobs are hit too.
        for (LivingEntity target : level.getEntitiesOfClass(LivingEntity.class,
                victim.getBoundingBox().inflate(4),
                candidate -> candidate != attacker && candidate.isAlive() && !attacker.isAlliedTo(candidate))) {
            // Wither II for 80 ticks, plus 4 extra damage on each target.
            target.addEffect(new MobEffectInstance(MobEffects.WITHER, 80, 1));
            CombatEvents.dealExtra(level, target, attacker, 4.0F);
        }
        // The attacker heals 6 once, however many targets were hit.
        attacker.heal(6.0F);
        level.sendParticles(ParticleTypes.SOUL, victim.getX(), victim.getY() + 1, victim.getZ(),
                30, 1.5, 1.0, 1.5, 0.08);
        level.playSound(null, victim.blockPosition(), SoundEvents.WITHER_HURT,
                SoundSource.PLAYERS, 0.8F, 0.7F);
    }

    private static void handleOblivion(ServerLevel level, LivingEntity attacker, LivingEntity victim,
            ItemStack weapon, long now) {
        int oblivion = EnchantLookup.level(weapon, ModEnchantments.OBLIVION);
        // Dead victims, players and boss-tagged entity types are never executed.
        if (oblivion <= 0 || !victim.isAlive() || victim instanceof Player
                || victim.getType().builtInRegistryHolder().is(ModTags.BOSSES)) {
            return;
        }
        // Health fraction limit grows 5% per level: 15% at level 1, 20% at level 2.
        float threshold = 0.10F + 0.05F * oblivion;
        // Example: a victim with 20 max health at 2 health is at 10%, not above 15%, so level 1
        // proceeds.
        if (victim.getHealth() / victim.getMaxHealth() > threshold) {
            return;
        }
        if (now < OBLIVION_READY_AT.getOrDefault(attacker.getUUID(), Long.MIN_VALUE)) {
            return;
        }
        // The 160-tick cooldown is set before the kill damage is applied.
        OBLIVION_READY_AT.put(attacker.getUUID(), now + 160);
        level.sendParticles(ParticleTypes.SCULK_SOUL, victim.getX(), victim.getY() + 1, victim.getZ(),
                14, 0.3, 0.5, 0.3, 0.1);
        level.playSound(null, victim.blockPosition(), SoundEvents.WARDEN_SONIC_BOOM,
                SoundSource.PLAYERS, 0.5F, 1.6F);
        // Deals the maximum float amount through the out-of-world damage source.
        victim.hurtServer(level, level.damageSources().fellOutOfWorld(), Float.MAX_VALUE);
    }

    private static void handlePhantomStrike(ServerLevel level, LivingEntity attacker, LivingEntity victim,
            ItemStack weapon, float damageTaken, long now) {
        // Needs positive damage from the triggering hit and an expired 240-tick cooldown.
        if (EnchantLookup.level(weapon, ModEnchantments.PHANTOM_STRIKE) <= 0 || damageTaken <= 0
                || now < PHANTOM_READY_AT.getOrDefault(attacker.getUUID(), Long.MIN_VALUE)) {
            return;
        }
        // The cooldown is spent at scheduling time, even if the echo later gets skipped.
        PHANTOM_READY_AT.put(attacker.getUUID(), now + 240);
        // Half of the hit's damage, fixed now for the delayed task.
        final float echo = damageTaken * 0.5F;
        TickScheduler.scheduleDelayed(10, () -> {
            // Ten ticks later either entity may have died; the echo is then dropped.
            if (!victim.isAlive() || !attacker.isAlive()) {
                return;
            }
            level.sendParticles(ParticleTypes.LARGE_SMOKE, victim.getX(), victim.getY() + 1, victim.getZ(),
                    10, 0.3, 0.5, 0.3, 0.02);
            level.sendParticles(ParticleTypes.PORTAL, victim.getX(), victim.getY() + 1, victim.getZ(),
                    16, 0.4, 0.6, 0.4, 0.4);
            level.playSound(null, victim.blockPosition(), SoundEvents.PHANTOM_BITE,
                    SoundSource.PLAYERS, 0.7F, 1.2F);
            CombatEvents.dealExtra(level, victim, attacker, echo);
        });
    }

    private static void handleGodslayer(ServerLevel level, LivingEntity attacker, LivingEntity victim,
            ItemStack weapon) {
        if (EnchantLookup.level(weapon, ModEnchantments.GODSLAYER) <= 0
                || !victim.getType().builtInRegistryHolder().is(ModTags.BOSSES)) {
            return;
        }
        // The stored value wraps: a stored 4 becomes rhythm 5, the map gets 0, and the strike
        // fires, so every fifth boss hit triggers.
        int rhythm = GODSLAYER_RHYTHM.getOrDefault(attacker.getUUID(), 0) + 1;
        GODSLAYER_RHYTHM.put(attacker.getUUID(), rhythm % 5);
        if (rhythm < 5) {
            return;
        }
        // 5% of max health, capped at 20: a 300-health boss takes 15, a 1000-health boss takes 20.
        float bonus = Math.min(victim.getMaxHealth() * 0.05F, 20.0F);
        CombatEvents.dealExtra(level, victim, attacker, bonus);
        // Crit particles are centred at the victim's mid-height.
        level.sendParticles(ParticleTypes.CRIT, victim.getX(), victim.getY() + victim.getBbHeight() / 2.0,
                victim.getZ(), 20, 0.6, 0.8, 0.6, 0.3);
        level.playSound(null, victim.blockPosition(), SoundEvents.WITHER_BREAK_BLOCK,
                SoundSource.PLAYERS, 0.7F, 1.5F);
    }

    /* -------------------------------------------------- maintenance */

    private static void pruneIfLarge() {
        // Only the fury stack map's size is checked; once more than 512 attackers are in it, the
        // listed maps are wiped, so cooldowns, exhaustion and rhythm counts reset to their
        // defaults.
        if (FURY_STACKS.size() > 512) {
            FURY_STACKS.clear();
            FURY_EXPIRY.clear();
            FURY_STARTED.clear();
            FURY_EXHAUSTED_UNTIL.clear();
            OBLIVION_READY_AT.clear();
            PHANTOM_READY_AT.clear();
            GODSLAYER_RHYTHM.clear();
        }
    }

}
