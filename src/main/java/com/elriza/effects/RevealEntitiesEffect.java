/*
 * Makes nearby living entities glow for a time that scales with the enchantment level. Every
 * interval ticks, it gathers the entities inside the user's bounding box grown by a level-based
 * radius and keeps those the Targets filter accepts. Each match then gets Glowing.
 */
package com.elriza.effects;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.item.enchantment.EnchantedItemInUse;
import net.minecraft.world.item.enchantment.LevelBasedValue;
import net.minecraft.world.item.enchantment.effects.EnchantmentEntityEffect;
import net.minecraft.world.phys.Vec3;

public record RevealEntitiesEffect(LevelBasedValue radius, int interval, LevelBasedValue duration,
                                   Targets targets) implements EnchantmentEntityEffect {
    public static final MapCodec<RevealEntitiesEffect> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
            LevelBasedValue.CODEC.fieldOf("radius").forGetter(RevealEntitiesEffect::radius),
            Codec.INT.fieldOf("interval").forGetter(RevealEntitiesEffect::interval),
            LevelBasedValue.CODEC.fieldOf("duration").forGetter(RevealEntitiesEffect::duration),
            Targets.CODEC.fieldOf("targets").forGetter(RevealEntitiesEffect::targets)
    ).apply(instance, RevealEntitiesEffect::new));

    @Override
    public void apply(ServerLevel level, int enchantmentLevel, EnchantedItemInUse item, Entity entity, Vec3 origin) {
        // An interval of zero or less is clamped to 1, so the effect scans on every call.
        if (entity.tickCount % Math.max(1, interval) != 0) {
            return;
        }
        double range = radius.calculate(enchantmentLevel);
        // Seconds are converted to ticks and truncated; 3 seconds gives 60 ticks.
        int durationTicks = (int) (duration.calculate(enchantmentLevel) * 20.0f);
        // inflate grows the box by range on every side, so the search area is a box, not a sphere,
        // and corner entities beyond the radius still match.
        for (LivingEntity target : level.getEntitiesOfClass(LivingEntity.class, entity.getBoundingBox().inflate(range), match -> targets.matches(entity, match))) {
            // Amplifier 0, ambient, with particles hidden. This constructor also ties the icon to
            // the particle flag.
            target.addEffect(new MobEffectInstance(MobEffects.GLOWING, durationTicks, 0, true, false));
        }
    }

    @Override
    public MapCodec<RevealEntitiesEffect> codec() {
        return CODEC;
    }

    /**
     * Selects which nearby entities get revealed. It is read from data by the lowercase names
     * below.
     */
    public enum Targets implements StringRepresentable {
        HOSTILE("hostile"),
        INVISIBLE("invisible"),
        ALL("all");

        /**
         * Decodes from the getSerializedName strings, such as "invisible".
         */
        public static final Codec<Targets> CODEC = StringRepresentable.fromEnum(Targets::values);

        private final String name;

        Targets(String name) {
            this.name = name;
        }

        /**
         * The user is never a target, whichever constant is chosen.
         */
        boolean matches(Entity owner, LivingEntity target) {
            if (target == owner) return false;
            return switch (this) {
                // Matches any entity whose type implements the Enemy marker interface.
                case HOSTILE -> target instanceof Enemy;
                case INVISIBLE -> target.isInvisible();
                case ALL -> true;
            };
        }

        @Override
        public String getSerializedName() {
            return name;
        }
    }
}
