/*
 * Binds three custom loot-condition codecs to ids in the built-in loot condition type registry, so
 * data files can name them as condition types.
 */
package com.elriza.registry;

import com.elriza.ElriZa;
import com.elriza.conditions.AttackFromBehindCondition;
import com.elriza.conditions.FoodLevelCondition;
import com.elriza.conditions.HealthFractionCondition;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

/**
 * Registers custom loot-condition types.
 */
public final class ModLootConditions {

    private ModLootConditions() {}

    public static void register() {
        register("health_fraction", HealthFractionCondition.CODEC);
        register("attack_from_behind", AttackFromBehindCondition.CODEC);
        register("food_level", FoodLevelCondition.CODEC);
    }

    /**
     * Ids come from ElriZa.id, as in ModEffectTypes, and registration must happen before the
     * built-in registries freeze.
     */
    private static void register(final String name, final MapCodec<? extends LootItemCondition> codec) {
        Registry.register(
            BuiltInRegistries.LOOT_CONDITION_TYPE,
            ElriZa.id(name),
            codec
        );
    }
}
