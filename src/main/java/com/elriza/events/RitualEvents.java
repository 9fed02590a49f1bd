/*
 * Hooks two server living-entity events. When lightning damages a parrot and enough living parrots
 * are nearby, it removes the required number of them, plays effects, drops a glowing book holding
 * a random MYTHIC_VARIANTS enchantment and tells all players; a completed ritual also cancels that
 * lightning damage. When an Ender Dragon dies, a configured chance drops a random
 * AWAKENED_VARIANTS book. Both paths share spawnGlowingBook and broadcast.
 */
package com.elriza.events;

import com.elriza.ElriZa;
import com.elriza.config.ModConfig;
import com.elriza.registry.ModEnchantments;

import java.util.List;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.animal.parrot.Parrot;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.phys.Vec3;

/**
 * The Parrot Ritual (lightning striking a parrot with enough living parrots nearby) and a
 * configurable chance on Ender Dragon death. Both drop a glowing Enchanted Book of a
 * uniformly-random variant and announce it to every player.
 */
public final class RitualEvents {

    private RitualEvents() {
    }

    public static void register() {
        ServerLivingEntityEvents.ALLOW_DAMAGE.register((entity, source, amount) -> {
            if (entity instanceof Parrot parrot && source.is(DamageTypes.LIGHTNING_BOLT)
                    && entity.level() instanceof ServerLevel level) {
                // Returning false from ALLOW_DAMAGE cancels the damage, so the lightning is
                // cancelled only when the ritual completes.
                return !attemptRitual(level, parrot);
            }
            return true;
        });

        ServerLivingEntityEvents.AFTER_DEATH.register((entity, source) -> {
            if (entity instanceof EnderDragon dragon && entity.level() instanceof ServerLevel level
                    && level.getRandom().nextDouble() < ModConfig.get().dragonNubiChance) {
                dropAwakenedTome(level, dragon);
            }
        });
    }

    /** Returns whether a full ritual fired; an incomplete circle leaves lightning behaving normally. */
    private static boolean attemptRitual(ServerLevel level, Parrot struck) {
        ModConfig config = ModConfig.get();
        // The struck parrot lies inside its own inflated box, so it counts toward the flock and
        // may be consumed.
        List<Parrot> flock = level.getEntitiesOfClass(Parrot.class,
                struck.getBoundingBox().inflate(config.ritualRadius), candidate -> candidate.isAlive());
        // With a required count of 5 and four living parrots found, nothing happens and the
        // lightning does its normal damage.
        if (flock.size() < config.ritualParrotCount) {
            return false;
        }
        Vec3 center = struck.position();
        int consumed = 0;
        for (Parrot parrot : flock) {
            // Only the first ritualParrotCount parrots in the list are removed; any extra parrots
            // in range survive.
            if (consumed >= config.ritualParrotCount) {
                break;
            }
            level.sendParticles(ParticleTypes.POOF, parrot.getX(), parrot.getY() + 0.3, parrot.getZ(),
                    6, 0.2, 0.2, 0.2, 0.02);
            level.sendParticles(ParticleTypes.NOTE, parrot.getX(), parrot.getY() + 0.6, parrot.getZ(),
                    2, 0.3, 0.3, 0.3, 1.0);
            parrot.discard();
            consumed++;
        }

        level.sendParticles(ParticleTypes.TOTEM_OF_UNDYING, center.x, center.y + 1.0, center.z,
                80, 2.0, 2.0, 2.0, 0.5);
        level.sendParticles(ParticleTypes.END_ROD, center.x, center.y + 1.5, center.z,
                60, 1.5, 2.0, 1.5, 0.15);
        level.sendParticles(ParticleTypes.FIREWORK, center.x, center.y + 2.0, center.z,
                50, 1.0, 1.5, 1.0, 0.25);
        level.playSound(null, center.x, center.y, center.z, SoundEvents.ENDER_DRAGON_GROWL,
                SoundSource.NEUTRAL, 1.2f, 1.4f);
        level.playSound(null, center.x, center.y, center.z, SoundEvents.TOTEM_USE,
                SoundSource.NEUTRAL, 1.0f, 0.8f);

        ResourceKey<Enchantment> variant = ModEnchantments.MYTHIC_VARIANTS.get(
                level.getRandom().nextInt(ModEnchantments.MYTHIC_VARIANTS.size()));
        spawnGlowingBook(level, center.add(0.0, 1.0, 0.0), variant);

        // Null when no player is within 48 blocks of the centre, which switches to the unclaimed
        // message.
        ServerPlayer nearest = level.getNearestPlayer(center.x, center.y, center.z, 48.0, false)
                instanceof ServerPlayer player ? player : null;
        Component message = nearest != null
                ? Component.translatable("message.enchantment_overhaul.nubi_ritual", nearest.getDisplayName())
                        .withStyle(ChatFormatting.LIGHT_PURPLE, ChatFormatting.BOLD)
                : Component.translatable("message.enchantment_overhaul.nubi_ritual_unclaimed")
                        .withStyle(ChatFormatting.LIGHT_PURPLE, ChatFormatting.BOLD);
        broadcast(level, message);

        ElriZa.LOGGER.info("Parrot Ritual completed at {} ({} parrots consumed)", center, consumed);
        return true;
    }

    private static void dropAwakenedTome(ServerLevel level, EnderDragon dragon) {
        ResourceKey<Enchantment> variant = ModEnchantments.AWAKENED_VARIANTS.get(
                level.getRandom().nextInt(ModEnchantments.AWAKENED_VARIANTS.size()));
        spawnGlowingBook(level, dragon.position().add(0.0, 2.0, 0.0), variant);
        level.playSound(null, dragon.blockPosition(), SoundEvents.END_PORTAL_SPAWN,
                SoundSource.NEUTRAL, 1.0f, 1.2f);
        broadcast(level, Component.translatable("message.enchantment_overhaul.nubi_dragon")
                .withStyle(ChatFormatting.DARK_PURPLE, ChatFormatting.BOLD));
    }

    /**
     * Stores the enchantment at level 1; getOrThrow throws if the key is not registered. The
     * glowing tag makes the book visible through blocks, and unlimited lifetime keeps it from
     * despawning.
     */
    private static void spawnGlowingBook(ServerLevel level, Vec3 pos, ResourceKey<Enchantment> enchantment) {
        ItemStack book = new ItemStack(Items.ENCHANTED_BOOK);
        ItemEnchantments.Mutable stored = new ItemEnchantments.Mutable(ItemEnchantments.EMPTY);
        stored.set(level.registryAccess().lookupOrThrow(Registries.ENCHANTMENT).getOrThrow(enchantment), 1);
        book.set(DataComponents.STORED_ENCHANTMENTS, stored.toImmutable());
        ItemEntity drop = new ItemEntity(level, pos.x, pos.y, pos.z, book);
        drop.setGlowingTag(true);
        drop.setUnlimitedLifetime();
        level.addFreshEntity(drop);
    }

    /**
     * Sends to every player on the server, not only those in this level.
     */
    private static void broadcast(ServerLevel level, Component message) {
        for (ServerPlayer player : level.getServer().getPlayerList().getPlayers()) {
            player.sendSystemMessage(message);
        }
    }
}
