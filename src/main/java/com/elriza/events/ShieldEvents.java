package com.elriza.events;

import com.elriza.registry.ModEnchantments;
import com.elriza.util.EnchantLookup;

import it.unimi.dsi.fastutil.objects.Object2LongOpenHashMap;

import java.util.UUID;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.EntityTypeTags;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ShieldItem;
import net.minecraft.world.phys.Vec3;

/**
 * Shield behaviour when a hit is blocked:
 *  - {@link ModEnchantments#SPIKED_GUARD}: reflects damage back to the attacker.
 *  - {@link ModEnchantments#REPULSION}: knocks the attacker back with a gust.
 *  - {@link ModEnchantments#FORTRESS}: grants a short burst of resistance.
 *  - {@link ModEnchantments#FLASH_GUARD}: chance to blind the attacker.
 *  - {@link ModEnchantments#AEGIS}: raising the shield in time weakens the attacker.
 *  - {@link ModEnchantments#DIVINE_FURY}: raising the shield in time smites undead and
 *    heals nearby allies (cooldown per-defender).
 *
 * Also exposes {@link #lastBlockTime} with the game time of each entity's last block.
 */
public final class ShieldEvents {

    /**
     * Game time of each entity's most recent blocked hit, keyed by UUID. The whole map is wiped
     * once it passes 512 entries, so a recent block can be forgotten.
     */
    private static final Object2LongOpenHashMap<UUID> LAST_BLOCK = new Object2LongOpenHashMap<>();
    /**
     * Earliest game tick at which each defender may trigger DIVINE_FURY again. A missing entry
     * means it is ready now.
     */
    private static final Object2LongOpenHashMap<UUID> DIVINE_FURY_READY_AT = new Object2LongOpenHashMap<>();

    /**
     * Compared inclusively with getTicksUsingItem(): 6 ticks at 20 ticks per second is 0.3s.
     */
    private static final int PERFECT_BLOCK_WINDOW_TICKS = 6; // 0.3s

    private ShieldEvents() {}

    public static void register() {
        ServerLivingEntityEvents.AFTER_DAMAGE.register((defender, source, baseDamage, damageTaken, blocked) -> {
            if (!blocked || !(defender.level() instanceof ServerLevel level)) return;
            ItemStack shield = blockingShield(defender);
            if (shield.isEmpty()) return;

            // Recorded for every blocked hit with a shield, whether or not it carries any of these
            // enchantments. The wipe below runs after the put, so it can drop this entry too.
            LAST_BLOCK.put(defender.getUUID(), level.getGameTime());
            // Clear the map once it grows large to prevent unbounded growth during long sessions.
            if (LAST_BLOCK.size() > 512) LAST_BLOCK.clear();

            // Null when the source has no living causing entity. Effects that target the attacker
            // are then skipped, but FORTRESS and the sounds and particles still apply.
            LivingEntity attacker = source.getEntity() instanceof LivingEntity living ? living : null;

            int spiked = EnchantLookup.level(shield, ModEnchantments.SPIKED_GUARD);
            // Reflected damage equals the enchantment level, so level 2 reflects 2 damage.
            // Attackers more than 3 blocks away are not hit.
            if (spiked > 0 && attacker != null && attacker.distanceTo(defender) <= 3.0f) {
                attacker.hurtServer(level, level.damageSources().thorns(defender), spiked);
                level.playSound(null, defender.blockPosition(), SoundEvents.THORNS_HIT, SoundSource.PLAYERS, 0.6f, 1.0f);
            }

            int repulsion = EnchantLookup.level(shield, ModEnchantments.REPULSION);
            if (repulsion > 0 && attacker != null) {
                // Y is zeroed so the push is horizontal, with a fixed 0.3 upward component added
                // below.
                Vec3 away = attacker.position().subtract(defender.position()).multiply(1, 0, 1);
                // Skips normalizing a near-zero vector when both entities share a position.
                // Particles are still sent.
                if (away.lengthSqr() > 1.0e-4) {
                    // Level 1 gives 0.9 and level 3 gives 1.7.
                    double strength = 0.5 + 0.4 * repulsion;
                    away = away.normalize().scale(strength);
                    attacker.push(away.x, 0.3, away.z);
                }
                // Marks the entity so the changed velocity is sent to clients.
                attacker.hurtMarked = true;
                level.sendParticles(ParticleTypes.GUST, attacker.getX(), attacker.getY() + 1.0, attacker.getZ(),
                        1, 0, 0, 0, 0);
            }

            int fortress = EnchantLookup.level(shield, ModEnchantments.FORTRESS);
            if (fortress > 0) {
                defender.addEffect(new MobEffectInstance(MobEffects.RESISTANCE, 40, 0, true, false, true));
            }

            int flash = EnchantLookup.level(shield, ModEnchantments.FLASH_GUARD);
            // 25% chance per level, so level 4 or higher always triggers. Level 2 blinds for 60
            // ticks (3s).
            if (flash > 0 && attacker != null && level.getRandom().nextFloat() < 0.25f * flash) {
                attacker.addEffect(new MobEffectInstance(MobEffects.BLINDNESS, 20 + 20 * flash, 0));
                level.sendParticles(ParticleTypes.FIREWORK, defender.getX(), defender.getY() + 1.2, defender.getZ(),
                        12, 0.3, 0.3, 0.3, 0.1);
            }

            // Perfect timing window: blocking right after raising the shield weakens the attacker.
            int aegis = EnchantLookup.level(shield, ModEnchantments.AEGIS);
            // Sound and particles play even when there is no living attacker.
            if (aegis > 0 && defender.getTicksUsingItem() <= PERFECT_BLOCK_WINDOW_TICKS) {
                if (attacker != null) {
                    attacker.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 60, 0));
                }
                level.playSound(null, defender.blockPosition(), SoundEvents.SHIELD_BLOCK.value(), SoundSource.PLAYERS, 1.0f, 1.6f);
                level.sendParticles(ParticleTypes.ENCHANTED_HIT, defender.getX(), defender.getY() + 1.2, defender.getZ(),
                        8, 0.3, 0.3, 0.3, 0.1);
            }

            // Perfect timing window: blocking smites nearby undead, heals nearby allies on a 10s cooldown.
            int divine = EnchantLookup.level(shield, ModEnchantments.DIVINE_FURY);
            long now = level.getGameTime();
            // The Long.MIN_VALUE default lets the first trigger always pass.
            if (divine > 0 && defender.getTicksUsingItem() <= PERFECT_BLOCK_WINDOW_TICKS
                    && now >= DIVINE_FURY_READY_AT.getOrDefault(defender.getUUID(), Long.MIN_VALUE)) {
                // Cooldown is set before any effect is applied. 200 ticks is 10s.
                DIVINE_FURY_READY_AT.put(defender.getUUID(), now + 200L); // 10s cooldown
                // Searches 4 blocks beyond the defender's box. The defender is excluded here and
                // given regeneration separately below.
                for (LivingEntity nearby : level.getEntitiesOfClass(LivingEntity.class,
                        defender.getBoundingBox().inflate(4.0), e -> e != defender)) {
                    // The undead check comes first, so undead allies are damaged rather than
                    // healed. Other entities that are neither players nor allies, and the attacker,
                    // are left alone.
                    if (nearby.getType().builtInRegistryHolder().is(EntityTypeTags.UNDEAD)) {
                        nearby.hurtServer(level, level.damageSources().magic(), 6.0f);
                    } else if (nearby != attacker && (nearby instanceof Player || defender.isAlliedTo(nearby))) {
                        nearby.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 80, 0));
                    }
                }
                defender.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 80, 0));
                level.sendParticles(ParticleTypes.END_ROD, defender.getX(), defender.getY() + 1.0, defender.getZ(),
                        24, 2.0, 1.0, 2.0, 0.05);
                level.playSound(null, defender.blockPosition(), SoundEvents.BELL_RESONATE, SoundSource.PLAYERS, 1.0f, 1.2f);
            }
        });
    }

    /**
     * Returns Long.MIN_VALUE if the entity never blocked or its entry was wiped.
     */
    public static long lastBlockTime(UUID entity) {
        return LAST_BLOCK.getOrDefault(entity, Long.MIN_VALUE);
    }

    /**
     * Checks the item in use first, then the offhand, then the main hand. Returns EMPTY if none of
     * them is a shield.
     */
    private static ItemStack blockingShield(LivingEntity entity) {
        ItemStack use = entity.getUseItem();
        if (use.getItem() instanceof ShieldItem) return use;
        ItemStack off = entity.getItemBySlot(EquipmentSlot.OFFHAND);
        if (off.getItem() instanceof ShieldItem) return off;
        ItemStack main = entity.getItemBySlot(EquipmentSlot.MAINHAND);
        if (main.getItem() instanceof ShieldItem) return main;
        return ItemStack.EMPTY;
    }
}
