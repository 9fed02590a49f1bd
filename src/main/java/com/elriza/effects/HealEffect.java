/*
 * Restores health to a living entity by an amount computed from the enchantment level. Entities
 * that are not living, or not alive, are ignored.
 */
package com.elriza.effects;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.enchantment.EnchantedItemInUse;
import net.minecraft.world.item.enchantment.LevelBasedValue;
import net.minecraft.world.item.enchantment.effects.EnchantmentEntityEffect;
import net.minecraft.world.phys.Vec3;

/** Heals the affected living entity by the level-based amount. */
public record HealEffect(LevelBasedValue amount) implements EnchantmentEntityEffect {

    /**
     * The single required amount field may be a constant or a level formula, evaluated fresh on
     * each apply.
     */
    public static final MapCodec<HealEffect> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
        LevelBasedValue.CODEC.fieldOf("amount").forGetter(HealEffect::amount)
    ).apply(i, HealEffect::new));

    @Override
    public void apply(ServerLevel level, int enchantmentLevel, EnchantedItemInUse item, Entity entity, Vec3 origin) {
        // The isAlive check keeps a dead entity that is still in the level from being healed.
        if (entity instanceof LivingEntity living && living.isAlive()) {
            living.heal(this.amount.calculate(enchantmentLevel));
        }
    }

    @Override
    public MapCodec<HealEffect> codec() {
        return CODEC;
    }
}
