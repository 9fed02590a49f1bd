/*
 * Pulls living entities within a level-scaled radius toward the entity that carries the effect. It
 * runs on every call with no tick gate. Each target gets a push of fixed strength along the line
 * toward the centre, plus a small lift.
 */
package com.elriza.effects;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.enchantment.EnchantedItemInUse;
import net.minecraft.world.item.enchantment.LevelBasedValue;
import net.minecraft.world.item.enchantment.effects.EnchantmentEntityEffect;
import net.minecraft.world.phys.Vec3;

public record VortexEffect(LevelBasedValue radius, float strength) implements EnchantmentEntityEffect {
    public static final MapCodec<VortexEffect> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
            LevelBasedValue.CODEC.fieldOf("radius").forGetter(VortexEffect::radius),
            Codec.FLOAT.optionalFieldOf("strength", 0.35f).forGetter(VortexEffect::strength)
    ).apply(instance, VortexEffect::new));

    @Override
    public void apply(ServerLevel level, int enchantmentLevel, EnchantedItemInUse item, Entity entity, Vec3 origin) {
        double range = radius.calculate(enchantmentLevel);
        LivingEntity owner = item.owner();
        // The centre entity and the item's owner are both left out, so the user is never dragged.
        for (LivingEntity target : level.getEntitiesOfClass(LivingEntity.class, entity.getBoundingBox().inflate(range), match -> match != entity && match != owner)) {
            Vec3 pull = entity.position().subtract(target.position());
            // Skips targets almost exactly at the centre (within 0.01 blocks), where no pull
            // direction can be taken.
            if (pull.lengthSqr() < 0.0001) {
                continue;
            }
            // push adds to the current velocity rather than replacing it, so repeated calls keep
            // speeding the target up. The 0.1 upward part lifts targets slightly off the ground.
            target.push(pull.normalize().scale(strength).add(0.0, 0.1, 0.0));
            // Flags the entity so its changed motion is sent to clients.
            target.hurtMarked = true;
        }
    }

    @Override
    public MapCodec<VortexEffect> codec() {
        return CODEC;
    }
}
