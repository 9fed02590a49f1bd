/*
 * Enchantment entity effect that, on every interval-th tick of the wearer, gives a configured mob
 * effect to living entities nearby. It searches a box grown by a level-scaled radius. The duration
 * is configured in seconds and converted to ticks. The Targets enum decides which entities in
 * range qualify.
 */
package com.elriza.effects;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.enchantment.EnchantedItemInUse;
import net.minecraft.world.item.enchantment.LevelBasedValue;
import net.minecraft.world.item.enchantment.effects.EnchantmentEntityEffect;
import net.minecraft.world.phys.Vec3;

/** Persistent aura: grants a mob effect to nearby entities on an interval. */
public record AuraEffect(
        Holder<MobEffect> toApply,
        LevelBasedValue radius,
        int interval,
        LevelBasedValue duration,
        LevelBasedValue amplifier,
        Targets targets
) implements EnchantmentEntityEffect {

    public static final MapCodec<AuraEffect> CODEC = RecordCodecBuilder.mapCodec(instance ->
            instance.group(
                    MobEffect.CODEC.fieldOf("to_apply").forGetter(AuraEffect::toApply),
                    LevelBasedValue.CODEC.fieldOf("radius").forGetter(AuraEffect::radius),
                    Codec.INT.fieldOf("interval").forGetter(AuraEffect::interval),
                    LevelBasedValue.CODEC.fieldOf("duration").forGetter(AuraEffect::duration),
                    LevelBasedValue.CODEC.fieldOf("amplifier").forGetter(AuraEffect::amplifier),
                    Targets.CODEC.fieldOf("targets").forGetter(AuraEffect::targets))
                    .apply(instance, AuraEffect::new));

    @Override
    public void apply(ServerLevel level, int enchantmentLevel, EnchantedItemInUse item, Entity entity, Vec3 origin) {
        // Same clamp as other ticker effects: an interval of 0 or less runs every tick.
        if (entity.tickCount % Math.max(1, this.interval) != 0) {
            return;
        }
        double range = this.radius.calculate(enchantmentLevel);
        // Duration is in seconds; e.g. 2.5 becomes 50 ticks, and fractional ticks are truncated.
        int durationTicks = (int) (this.duration.calculate(enchantmentLevel) * 20.0f);
        // Truncated toward zero, so a computed 1.9 gives amplifier 1, which is level II.
        int amp = (int) this.amplifier.calculate(enchantmentLevel);
        for (LivingEntity nearby : level.getEntitiesOfClass(LivingEntity.class, entity.getBoundingBox().inflate(range),
                candidate -> this.targets.matches(entity, candidate))) {
            // Applied as ambient, with particles hidden and the HUD icon shown.
            nearby.addEffect(new MobEffectInstance(this.toApply, durationTicks, amp, true, false, true));
        }
    }

    @Override
    public MapCodec<AuraEffect> codec() {
        return CODEC;
    }

    /**
     * Which entities an aura affects, read from the lowercase names "allies", "hostiles" or "all".
     */
    public enum Targets implements StringRepresentable {
        ALLIES("allies"),
        HOSTILES("hostiles"),
        ALL("all");

        public static final Codec<Targets> CODEC = StringRepresentable.fromEnum(Targets::values);

        private final String name;

        Targets(String name) {
            this.name = name;
        }

        boolean matches(Entity owner, LivingEntity candidate) {
            return switch (this) {
                // Includes the owner itself, every player, any tamed animal regardless of its
                // owner, and anything the owner's alliance check accepts.
                case ALLIES -> candidate == owner
                        || candidate instanceof Player
                        || candidate instanceof TamableAnimal tamable && tamable.isTame()
                        || owner.isAlliedTo(candidate);
                // Only entities marked as Enemy count, never the owner.
                case HOSTILES -> candidate != owner && candidate instanceof Enemy;
                // Everyone but the owner, so under ALL the wearer gets nothing, unlike ALLIES.
                case ALL -> candidate != owner;
            };
        }

        @Override
        public String getSerializedName() {
            return this.name;
        }
    }
}
