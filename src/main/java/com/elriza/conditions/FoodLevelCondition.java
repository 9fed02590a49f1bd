/*
 * Loot condition that passes only when THIS_ENTITY is a player whose food level is at least the
 * configured min. A missing entity or a non-player always fails.
 */
package com.elriza.conditions;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Set;

import net.minecraft.util.context.ContextKey;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

/** True when the (player) entity's food level is at least {@code min}. */
public record FoodLevelCondition(int min) implements LootItemCondition {

    /**
     * Reads a required integer "min"; e.g. {"min": 18} passes at food levels 18 through 20.
     */
    public static final MapCodec<FoodLevelCondition> CODEC = RecordCodecBuilder.mapCodec(instance ->
            instance.group(Codec.INT.fieldOf("min").forGetter(FoodLevelCondition::min))
                    .apply(instance, FoodLevelCondition::new));

    @Override
    public boolean test(LootContext context) {
        // The comparison is inclusive, so a min of 0 or less passes for every player.
        return context.getOptionalParameter(LootContextParams.THIS_ENTITY) instanceof Player player
                && player.getFoodData().getFoodLevel() >= this.min;
    }

    @Override
    public Set<ContextKey<?>> getReferencedContextParams() {
        return Set.of(LootContextParams.THIS_ENTITY);
    }

    @Override
    public MapCodec<FoodLevelCondition> codec() {
        return CODEC;
    }
}
