/*
 * Enchantment entity effect that runs on every interval-th tick of the wearer's life. Each run
 * pulls dropped items within a level-scaled box toward a point half a block above the wearer. It
 * also pulls experience orbs when attract_xp is set. apply gathers the entities, and pull() blends
 * each one's velocity toward the center.
 */
package com.elriza.effects;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.enchantment.EnchantedItemInUse;
import net.minecraft.world.item.enchantment.LevelBasedValue;
import net.minecraft.world.item.enchantment.effects.EnchantmentEntityEffect;
import net.minecraft.world.phys.Vec3;

/** Persistent item/XP pull - ticker effect. */
public record AttractItemsEffect(LevelBasedValue radius, int interval, boolean attractXp)
        implements EnchantmentEntityEffect {

    /**
     * attract_xp defaults to false when omitted; radius is a level-based value, and interval is a
     * plain tick count.
     */
    public static final MapCodec<AttractItemsEffect> CODEC = RecordCodecBuilder.mapCodec(instance ->
            instance.group(
                    LevelBasedValue.CODEC.fieldOf("radius").forGetter(AttractItemsEffect::radius),
                    Codec.INT.fieldOf("interval").forGetter(AttractItemsEffect::interval),
                    Codec.BOOL.optionalFieldOf("attract_xp", false).forGetter(AttractItemsEffect::attractXp))
                    .apply(instance, AttractItemsEffect::new));

    @Override
    public void apply(ServerLevel level, int enchantmentLevel, EnchantedItemInUse item, Entity entity, Vec3 origin) {
        // An interval of 0 or less is clamped to 1, which means every tick and no modulo by zero.
        if (entity.tickCount % Math.max(1, this.interval) != 0) {
            return;
        }
        double radius = this.radius.calculate(enchantmentLevel);
        Vec3 center = entity.position().add(0.0, 0.5, 0.0);
        // The search area is the bounding box grown by the radius on each side, so corners reach
        // farther than the radius.
        for (ItemEntity drop : level.getEntitiesOfClass(ItemEntity.class, entity.getBoundingBox().inflate(radius))) {
            pull(drop, center);
        }
        if (this.attractXp) {
            for (ExperienceOrb orb : level.getEntitiesOfClass(ExperienceOrb.class, entity.getBoundingBox().inflate(radius))) {
                pull(orb, center);
            }
        }
    }

    private static void pull(Entity entity, Vec3 center) {
        Vec3 toCenter = center.subtract(entity.position());
        double distance = toCenter.length();
        // Entities within half a block of the center are left alone, which also avoids normalizing
        // a near-zero vector.
        if (distance < 0.5) {
            return;
        }
        // Stronger the farther away, capped so items don't slingshot.
        Vec3 velocity = toCenter.normalize().scale(Math.min(0.6, 0.15 + distance * 0.06));
        // Halving the old velocity before adding the pull keeps repeated pulls from stacking
        // without bound.
        entity.setDeltaMovement(entity.getDeltaMovement().scale(0.5).add(velocity));
    }

    @Override
    public MapCodec<AttractItemsEffect> codec() {
        return CODEC;
    }
}
