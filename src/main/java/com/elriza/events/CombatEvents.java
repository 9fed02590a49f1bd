/*
 * Adds on-hit weapon and shield effects by listening to the after-damage event. The callback sends
 * blocked hits to Guard Breaker and unblocked, damaging hits to Combo, Cleave, Shield Bash and
 * then the legendary melee hook. Combo keeps per-attacker state in two UUID-keyed maps. Bonus
 * damage goes through dealExtra, which sets a thread-local flag so the nested damage events return
 * at once instead of chaining effects.
 */
package com.elriza.events;

import com.elriza.registry.ModEnchantments;
import com.elriza.util.EnchantLookup;

import it.unimi.dsi.fastutil.objects.Object2IntOpenHashMap;
import it.unimi.dsi.fastutil.objects.Object2LongOpenHashMap;

import java.util.List;
import java.util.UUID;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ShieldItem;

/**
 * Combat extensions that run after another entity is damaged:
 * <ul>
 *   <li>{@link ModEnchantments#COMBO} - consecutive hits build a bonus.</li>
 *   <li>{@link ModEnchantments#CLEAVE} - hits splash onto nearby targets.</li>
 *   <li>{@link ModEnchantments#SHIELD_BASH} - offhand shield adds bonus damage shortly after blocking.</li>
 *   <li>{@link ModEnchantments#GUARD_BREAKER} - blocked hits disable the defender's shield.</li>
 * </ul>
 */
public final class CombatEvents {

    /** Set while we deal our own splash/combo damage so it doesn't trigger this path again. */
    private static final ThreadLocal<Boolean> DEALING_EXTRA = ThreadLocal.withInitial(() -> false);

    /**
     * Game tick of each attacker's last Combo hit; default Long.MIN_VALUE makes an unseen attacker
     * fall outside the window.
     */
    private static final Object2LongOpenHashMap<UUID> LAST_HIT = new Object2LongOpenHashMap<>();
    /**
     * Current Combo stack count per attacker, always written together with LAST_HIT so both maps
     * hold the same keys.
     */
    private static final Object2IntOpenHashMap<UUID> COMBO_STACKS = new Object2IntOpenHashMap<>();
    /**
     * A hit counts as a continuation if the previous one landed at most 60 ticks earlier
     * (inclusive).
     */
    private static final int COMBO_WINDOW_TICKS = 60;

    private CombatEvents() {
    }

    public static void register() {
        // Early returns drop damage from dealExtra, damage in non-server levels, damage without a
        // living attacker, and self-damage.
        ServerLivingEntityEvents.AFTER_DAMAGE.register((victim, source, baseDamage, damageTaken, blocked) -> {
            if (DEALING_EXTRA.get()) return;
            if (!(victim.level() instanceof ServerLevel level)) return;
            if (!(source.getEntity() instanceof LivingEntity attacker) || attacker == victim) return;

            ItemStack weapon = attacker.getMainHandItem();

            // Guard Breaker only applies to blocked hits; the other on-hit effects need real damage.
            if (blocked) {
                handleGuardBreaker(level, attacker, victim, weapon);
                return;
            }

            // Only hits that did real damage with a held item reach the effects below.
            if (weapon.isEmpty() || damageTaken <= 0) return;

            handleCombo(level, attacker, victim, weapon);
            handleCleave(level, attacker, victim, weapon, damageTaken);
            handleShieldBash(level, attacker, victim);
            // A projectile's direct entity is the projectile, so only hits dealt directly by the
            // attacker reach the legendary hook.
            if (source.getDirectEntity() == attacker) {
                LegendaryEvents.onMeleeHit(level, attacker, victim, weapon, damageTaken);
            }
        });
    }

    /**
     * The first hit of a chain, or any hit after a gap longer than COMBO_WINDOW_TICKS, records the
     * time with zero stacks and no bonus. Each later hit adds a stack, up to twice the enchantment
     * level, and deals 0.5 damage per stack. For example, level 2 caps at 4 stacks, so the fifth
     * quick hit still deals 2.0.
     */
    private static void handleCombo(ServerLevel level, LivingEntity attacker, LivingEntity victim, ItemStack weapon) {
        int comboLevel = EnchantLookup.level(weapon, ModEnchantments.COMBO);
        if (comboLevel <= 0) return;

        UUID id = attacker.getUUID();
        long now = level.getGameTime();
        long last = LAST_HIT.getOrDefault(id, Long.MIN_VALUE);

        int stacks;
        if (last >= now - COMBO_WINDOW_TICKS) {
            stacks = Math.min(COMBO_STACKS.getOrDefault(id, 0) + 1, comboLevel * 2);
        } else {
            stacks = 0;
        }
        LAST_HIT.put(id, now);
        COMBO_STACKS.put(id, stacks);

        if (stacks > 0) {
            float bonus = 0.5F * stacks;
            dealExtra(level, victim, attacker, bonus);
            level.sendParticles(ParticleTypes.CRIT, victim.getX(), victim.getY() + 1.0D, victim.getZ(),
                    stacks * 2, 0.3D, 0.3D, 0.3D, 0.1D);
            level.playSound(null, victim.blockPosition(), SoundEvents.PLAYER_ATTACK_STRONG, SoundSource.PLAYERS,
                    0.5F, 1.0F + 0.1F * stacks);
        }

        // Once more than 512 attackers are tracked, both maps are cleared together, which resets
        // every running combo.
        if (LAST_HIT.size() > 512) {
            LAST_HIT.clear();
            COMBO_STACKS.clear();
        }
    }

    /**
     * Splash damage depends on the damage actually taken. At level 1 it is a 2.0 radius around the
     * victim's box and 25% of the damage; at level 3 it is 3.0 and 35%. A 10-damage hit at level 3
     * splashes 3.5 onto each target.
     */
    private static void handleCleave(ServerLevel level, LivingEntity attacker, LivingEntity victim,
                                     ItemStack weapon, float damageTaken) {
        int cleave = EnchantLookup.level(weapon, ModEnchantments.CLEAVE);
        if (cleave <= 0) return;

        double radius = 1.5D + 0.5D * cleave;
        float splash = damageTaken * (0.20F + 0.05F * cleave);

        List<LivingEntity> targets = level.getEntitiesOfClass(LivingEntity.class,
                victim.getBoundingBox().inflate(radius),
                e -> e != victim && e != attacker && e.isAlive() && !attacker.isAlliedTo(e));
        for (LivingEntity target : targets) {
            dealExtra(level, target, attacker, splash);
        }
        // The sweep particle and sound play even when no other target was in range.
        level.sendParticles(ParticleTypes.SWEEP_ATTACK, victim.getX(), victim.getY() + 1.0D, victim.getZ(),
                1, 0.0D, 0.0D, 0.0D, 0.0D);
        level.playSound(null, victim.blockPosition(), SoundEvents.PLAYER_ATTACK_SWEEP, SoundSource.PLAYERS, 0.8F, 0.9F);
    }

    /**
     * Needs a Shield Bash enchanted shield in the offhand. It adds 2 damage per level (level 3
     * adds 6) if the attacker blocked within the last 20 ticks, as reported by ShieldEvents.
     */
    private static void handleShieldBash(ServerLevel level, LivingEntity attacker, LivingEntity victim) {
        ItemStack offhand = attacker.getItemBySlot(EquipmentSlot.OFFHAND);
        int bashLevel = EnchantLookup.level(offhand, ModEnchantments.SHIELD_BASH);
        if (bashLevel <= 0 || !(offhand.getItem() instanceof ShieldItem)) return;

        // Only works within 20 ticks of the attacker last blocking with the shield.
        long blockedAt = ShieldEvents.lastBlockTime(attacker.getUUID());
        if (blockedAt < level.getGameTime() - 20L) return;

        dealExtra(level, victim, attacker, 2.0F * bashLevel);
        level.playSound(null, victim.blockPosition(), SoundEvents.SHIELD_BLOCK.value(), SoundSource.PLAYERS, 0.9F, 0.7F);
        level.sendParticles(ParticleTypes.CRIT, victim.getX(), victim.getY() + 1.2D, victim.getZ(),
                6, 0.3D, 0.3D, 0.3D, 0.15D);
    }

    /**
     * Acts only when the victim is a server player currently using a shield. It ends the block and
     * puts that shield on a cooldown of 20 + 40 × level ticks, so level 1 gives 60 ticks and level
     * 3 gives 140.
     */
    private static void handleGuardBreaker(ServerLevel level, LivingEntity attacker, LivingEntity victim,
                                           ItemStack weapon) {
        int breakerLevel = EnchantLookup.level(weapon, ModEnchantments.GUARD_BREAKER);
        if (breakerLevel <= 0 || !(victim instanceof ServerPlayer target)) return;

        ItemStack blockingStack = target.getUseItem();
        if (!(blockingStack.getItem() instanceof ShieldItem)) return;

        target.stopUsingItem();
        target.getCooldowns().addCooldown(blockingStack, 20 + 40 * breakerLevel);
        level.playSound(null, victim.blockPosition(), SoundEvents.SHIELD_BREAK.value(), SoundSource.PLAYERS, 0.8F, 1.1F);
    }

    /**
     * The damage is credited to the attacker as a player or mob attack. The flag is cleared in
     * finally, so an exception in hurtServer cannot leave every later after-damage event
     * suppressed.
     */
    static void dealExtra(ServerLevel level, LivingEntity target, LivingEntity attacker, float amount) {
        DEALING_EXTRA.set(true);
        try {
            DamageSource src = attacker instanceof ServerPlayer player
                    ? level.damageSources().playerAttack(player)
                    : level.damageSources().mobAttack(attacker);
            target.hurtServer(level, src, amount);
        } finally {
            DEALING_EXTRA.set(false);
        }
    }
}
