/*
 * Applies a one-off velocity push to the affected entity, along the horizontal line between it and
 * the enchanted item's owner, or straight up. The mode picks the direction, strength scales with
 * enchantment level, and upward adds a fixed vertical part. Nothing is pushed when there is no
 * owner, when the entity is the owner, or when the two stand at nearly the same horizontal spot.
 * That last check runs before the mode switch, so it covers UPWARD too.
 */
package com.elriza.effects;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.enchantment.EnchantedItemInUse;
import net.minecraft.world.item.enchantment.LevelBasedValue;
import net.minecraft.world.item.enchantment.effects.EnchantmentEntityEffect;
import net.minecraft.world.phys.Vec3;

/**
 * Pushes the affected entity horizontally toward or away from the item's owner
 * ({@link EnchantedItemInUse#owner()}), or straight up, plus an optional upward component.
 */
public record ImpulseEffect(Mode mode, LevelBasedValue strength, float upward) implements EnchantmentEntityEffect {

    /**
     * upward is optional and defaults to 0, so data without it gives a level push in the two
     * owner-relative modes.
     */
    public static final MapCodec<ImpulseEffect> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
        Mode.CODEC.fieldOf("mode").forGetter(ImpulseEffect::mode),
        LevelBasedValue.CODEC.fieldOf("strength").forGetter(ImpulseEffect::strength),
        Codec.FLOAT.optionalFieldOf("upward", 0.0F).forGetter(ImpulseEffect::upward)
    ).apply(i, ImpulseEffect::new));

    @Override
    public void apply(ServerLevel level, int enchantmentLevel, EnchantedItemInUse item, Entity entity, Vec3 origin) {
        LivingEntity attacker = item.owner();
        if (attacker == null || attacker == entity) return;

        double strength = this.strength.calculate(enchantmentLevel);
        // Multiplying by (1, 0, 1) drops the height difference, so the direction stays horizontal
        // even when owner and entity are at different heights.
        Vec3 toAttacker = attacker.position().subtract(entity.position()).multiply(1.0, 0.0, 1.0);
        // 1.0e-4 is a squared length, so this returns when the two are closer than 0.01 blocks
        // horizontally.
        if (toAttacker.lengthSqr() < 1.0e-4) return;

        // Example: an owner offset (3, y, 4) from the entity gives toAttacker (3, 0, 4),
        // normalized to (0.6, 0, 0.8). With strength 0.5, TOWARD pushes (0.3, upward, 0.4) and
        // AWAY pushes (-0.3, upward, -0.4).
        Vec3 dir = switch (mode) {
            case TOWARD_ATTACKER -> toAttacker.normalize();
            case AWAY_FROM_ATTACKER -> toAttacker.normalize().scale(-1);
            case UPWARD -> Vec3.ZERO;
        };

        // For UPWARD the direction is zero and strength moves to the vertical term, so strength
        // 0.5 with upward 0.2 pushes (0, 0.7, 0).
        entity.push(dir.x * strength, upward + (mode == Mode.UPWARD ? strength : 0), dir.z * strength);
        // hurtMarked flags the entity so the changed velocity is synced to clients.
        entity.hurtMarked = true;
    }

    @Override
    public MapCodec<ImpulseEffect> codec() {
        return CODEC;
    }

    public enum Mode implements StringRepresentable {
        /** Pushes the entity toward the item's owner. */
        TOWARD_ATTACKER("toward_attacker"),
        /**
         * Pushes the entity directly away from the item's owner.
         */
        AWAY_FROM_ATTACKER("away_from_attacker"),
        /** Pure upward launch. */
        UPWARD("upward");

        /**
         * Modes are read and written by the lowercase names passed to their constructors.
         */
        public static final Codec<Mode> CODEC = StringRepresentable.fromEnum(Mode::values);
        private final String name;
        Mode(String name) { this.name = name; }

        @Override public String getSerializedName() { return name; }
    }
}
