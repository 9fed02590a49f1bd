/*
 * Applies defensive armor enchantments through two server events. The allow-damage callback can
 * grant Titan's Will buffs, teleport a midair wearer (Voidwalker) or cancel the hit outright
 * (Dodge); returning false cancels the damage. The allow-death callback can revive a wearer with
 * Last Stand. Titan's Will, Voidwalker and Last Stand keep per-entity cooldowns as the game tick
 * at which they become ready again. A missing entry defaults to Long.MIN_VALUE, which means the
 * effect is ready.
 */
package com.elriza.events;

import com.elriza.config.ModConfig;
import com.elriza.registry.ModEnchantments;
import com.elriza.util.EnchantLookup;

import it.unimi.dsi.fastutil.objects.Object2LongOpenHashMap;

import java.util.UUID;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.phys.Vec3;

/**
 * Incoming-damage effects:
 * <ul>
 *   <li>{@link ModEnchantments#TITANS_WILL} - near-death burst of resistance + absorption (chestplate).</li>
 *   <li>{@link ModEnchantments#VOIDWALKER} - midair ender-lite step when attacked (boots).</li>
 *   <li>{@link ModEnchantments#DODGE} - chance to avoid an attack entirely (leggings).</li>
 *   <li>{@link ModEnchantments#LAST_STAND} - totem-like revive on lethal hit (any armor piece).</li>
 * </ul>
 */
public final class DamageEvents {

    /**
     * Each value is the game tick at or after which the effect may fire again for that entity
     * UUID.
     */
    private static final Object2LongOpenHashMap<UUID> LAST_STAND_READY_AT = new Object2LongOpenHashMap<>();
    private static final Object2LongOpenHashMap<UUID> TITAN_READY_AT = new Object2LongOpenHashMap<>();
    private static final Object2LongOpenHashMap<UUID> VOIDWALKER_READY_AT = new Object2LongOpenHashMap<>();

    private DamageEvents() {
    }

    /**
     * Shown to a revived player via sendSystemMessage with overlay true, which puts it above the
     * hotbar.
     */
    private static final Component LAST_STAND_MESSAGE = Component.translatable("message.enchantment_overhaul.last_stand")
            .withStyle(ChatFormatting.GOLD);

    public static void register() {
        ServerLivingEntityEvents.ALLOW_DAMAGE.register((entity, source, amount) -> {
            if (!(entity.level() instanceof ServerLevel level)) return true;
            long now = level.getGameTime();

            // Titan's Will triggers when this hit would leave the wearer at or below 30% health.
            int titan = EnchantLookup.level(entity.getItemBySlot(EquipmentSlot.CHEST), ModEnchantments.TITANS_WILL);
            // Checks health after the raw incoming amount. At 20 max health the threshold is 6, so
            // a 15-damage hit at 20 health (leaving 5) triggers it. This check runs before the
            // source check and before Voidwalker and Dodge, so world damage can trigger it, and so
            // can a hit that is then cancelled.
            if (titan > 0
                    && entity.getHealth() - amount <= entity.getMaxHealth() * 0.30F
                    && now >= TITAN_READY_AT.getOrDefault(entity.getUUID(), Long.MIN_VALUE)) {
                // 1200-tick cooldown; both effects last 160 ticks at amplifier 1.
                TITAN_READY_AT.put(entity.getUUID(), now + 1200L);
                entity.addEffect(new MobEffectInstance(MobEffects.RESISTANCE, 160, 1));
                entity.addEffect(new MobEffectInstance(MobEffects.ABSORPTION, 160, 1));
                level.sendParticles(ParticleTypes.TOTEM_OF_UNDYING, entity.getX(), entity.getY() + 1.0D, entity.getZ(),
                        16, 0.4D, 0.6D, 0.4D, 0.2D);
                level.playSound(null, entity.blockPosition(), SoundEvents.IRON_GOLEM_REPAIR,
                        SoundSource.PLAYERS, 0.8F, 0.7F);
            }

            // Dodge / Voidwalker only care about sourced attacks; world damage (falls, drowning etc.)
            // should never consume a teleport or a dodge chance.
            if (source.getEntity() == null) return true;

            int voidwalker = EnchantLookup.level(entity.getItemBySlot(EquipmentSlot.FEET), ModEnchantments.VOIDWALKER);
            if (voidwalker > 0 && !entity.onGround()
                    && now >= VOIDWALKER_READY_AT.getOrDefault(entity.getUUID(), Long.MIN_VALUE)) {
                Vec3 look = entity.getLookAngle();
                Vec3 target = entity.position().add(look.scale(6.0D));
                // Aims 6 blocks along the look direction. The cooldown is set and the hit
                // cancelled only if the teleport succeeds; on failure the code falls through to
                // Dodge.
                if (entity.randomTeleport(target.x, target.y, target.z, true)) {
                    // 400-tick cooldown.
                    VOIDWALKER_READY_AT.put(entity.getUUID(), now + 400L);
                    level.sendParticles(ParticleTypes.PORTAL, target.x, target.y + 1.0D, target.z,
                            24, 0.4D, 0.8D, 0.4D, 0.5D);
                    level.playSound(null, entity.blockPosition(), SoundEvents.ENDERMAN_TELEPORT,
                            SoundSource.PLAYERS, 0.8F, 0.9F);
                    return false; // dodged
                }
            }

            int dodge = EnchantLookup.level(entity.getItemBySlot(EquipmentSlot.LEGS), ModEnchantments.DODGE);
            // Each level adds 5% chance, so level 3 gives 15%; Dodge has no cooldown and rolls on
            // every sourced hit.
            if (dodge > 0 && level.getRandom().nextFloat() < 0.05F * dodge) {
                level.sendParticles(ParticleTypes.CLOUD, entity.getX(), entity.getY() + 1.0D, entity.getZ(),
                        8, 0.3D, 0.4D, 0.3D, 0.05D);
                level.playSound(null, entity.blockPosition(), SoundEvents.BAT_TAKEOFF,
                        SoundSource.PLAYERS, 0.5F, 1.6F);
                return false; // dodged
            }
            return true;
        });

        ServerLivingEntityEvents.ALLOW_DEATH.register((entity, source, amount) -> {
            if (!(entity.level() instanceof ServerLevel level)) return true;
            // Uses the highest-or-combined armor level from EnchantLookup.armorLevel; any nonzero
            // value qualifies.
            if (EnchantLookup.armorLevel(entity, ModEnchantments.LAST_STAND) <= 0) return true;

            long now = level.getGameTime();
            long readyAt = LAST_STAND_READY_AT.getOrDefault(entity.getUUID(), Long.MIN_VALUE);
            if (now < readyAt) return true;

            // The cooldown comes from config seconds converted to ticks, so 60 seconds gives 1200
            // ticks. It is stored before healing, so a second lethal hit in the same window is not
            // revived.
            LAST_STAND_READY_AT.put(entity.getUUID(), now + ModConfig.get().lastStandCooldownSeconds * 20L);
            // Health is set to 1 and the buffs added; returning false then stops the death.
            entity.setHealth(1.0F);
            entity.addEffect(new MobEffectInstance(MobEffects.ABSORPTION, 100, 1));
            entity.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 100, 1));
            entity.addEffect(new MobEffectInstance(MobEffects.RESISTANCE, 60, 0));
            level.sendParticles(ParticleTypes.TOTEM_OF_UNDYING, entity.getX(), entity.getY() + 1.0D, entity.getZ(),
                    30, 0.5D, 0.8D, 0.5D, 0.3D);
            level.playSound(null, entity.blockPosition(), SoundEvents.TOTEM_USE,
                    SoundSource.PLAYERS, 0.8F, 1.3F);
            if (entity instanceof ServerPlayer player) {
                player.sendSystemMessage(LAST_STAND_MESSAGE, true);
            }
            return false; // death cancelled
        });
    }
}
