/*
 * Loot condition that passes when the attacker stands within a cone behind the victim's horizontal
 * facing. It needs a living THIS_ENTITY and an ATTACKING_ENTITY; if either is missing, it fails.
 */
package com.elriza.conditions;

import com.mojang.serialization.MapCodec;

import java.util.Set;

import net.minecraft.util.context.ContextKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraft.world.phys.Vec3;

/** True when the attacker is roughly behind the victim. */
public record AttackFromBehindCondition() implements LootItemCondition {

    public static final MapCodec<AttackFromBehindCondition> CODEC =
            MapCodec.unit(new AttackFromBehindCondition());

    @Override
    public boolean test(LootContext context) {
        if (!(context.getOptionalParameter(LootContextParams.THIS_ENTITY) instanceof LivingEntity victim)) {
            return false;
        }
        Entity attacker = context.getOptionalParameter(LootContextParams.ATTACKING_ENTITY);
        if (attacker == null) {
            return false;
        }
        // Both vectors are flattened to the horizontal plane, so pitch and height differences
        // don't matter.
        Vec3 facing = victim.getLookAngle().multiply(1.0, 0.0, 1.0).normalize();
        // Victim minus attacker points from the attacker toward the victim, which lines up with
        // the victim's facing when the attacker is behind.
        Vec3 toAttacker = victim.position().subtract(attacker.position()).multiply(1.0, 0.0, 1.0);
        // An attacker in nearly the same column gives no usable direction, so the check fails
        // instead of normalizing a near-zero vector.
        if (toAttacker.lengthSqr() < 1.0E-4) {
            return false;
        }
        // A dot product above 0.5 means within 60 degrees of straight behind: directly behind
        // gives 1.0, and square to the side gives 0.
        return facing.dot(toAttacker.normalize()) > 0.5;
    }

    @Override
    public Set<ContextKey<?>> getReferencedContextParams() {
        return Set.of(LootContextParams.THIS_ENTITY, LootContextParams.ATTACKING_ENTITY);
    }

    @Override
    public MapCodec<AttackFromBehindCondition> codec() {
        return CODEC;
    }
}
