/*
 * Loot condition that compares current health divided by max health against optional inclusive
 * bounds. It checks whichever context entity the "entity" field selects. A bound that is absent
 * defaults to 0 or 1. If the selected entity is missing or not living, the condition fails.
 */
package com.elriza.conditions;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;
import java.util.Set;

import net.minecraft.util.context.ContextKey;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

/** True when the entity's health fraction lies within the optional bounds. */
public record HealthFractionCondition(LootEntityTarget entity, Optional<Float> minFraction, Optional<Float> maxFraction)
        implements LootItemCondition {

    public static final MapCodec<HealthFractionCondition> CODEC = RecordCodecBuilder.mapCodec(instance ->
            instance.group(
                    LootEntityTarget.CODEC.fieldOf("entity").forGetter(HealthFractionCondition::entity),
                    Codec.FLOAT.optionalFieldOf("min_fraction").forGetter(HealthFractionCondition::minFraction),
                    Codec.FLOAT.optionalFieldOf("max_fraction").forGetter(HealthFractionCondition::maxFraction))
                    .apply(instance, HealthFractionCondition::new));

    @Override
    public boolean test(LootContext context) {
        if (!(context.getOptionalParameter(this.entity.getParam()) instanceof LivingEntity living)) {
            return false;
        }
        // E.g. 5 of 20 health gives 0.25, which passes max_fraction 0.3 but fails min_fraction
        // 0.5.
        float fraction = living.getHealth() / living.getMaxHealth();
        // The defaults of 0 and 1 make an omitted bound accept the whole normal health range.
        return fraction >= this.minFraction.orElse(0.0F) && fraction <= this.maxFraction.orElse(1.0F);
    }

    @Override
    public Set<ContextKey<?>> getReferencedContextParams() {
        // Reports only the entity slot this instance reads, since that depends on the configured
        // target.
        return Set.of(this.entity.getParam());
    }

    @Override
    public MapCodec<HealthFractionCondition> codec() {
        return CODEC;
    }
}
