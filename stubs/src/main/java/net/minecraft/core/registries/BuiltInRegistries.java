/* Stand-in for Minecraft, written for this project: plain state and rules, not the game. */
package net.minecraft.core.registries;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.Registry;
import net.minecraft.world.item.enchantment.effects.EnchantmentEntityEffect;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

public final class BuiltInRegistries {
    /**
     * Starts empty, unlike Minecraft, where this already holds the vanilla effect types.
     */
    public static final Registry<MapCodec<? extends EnchantmentEntityEffect>> ENCHANTMENT_ENTITY_EFFECT_TYPE =
            new Registry<>(Registries.ENCHANTMENT_ENTITY_EFFECT_TYPE, id -> null);
    public static final Registry<MapCodec<? extends LootItemCondition>> LOOT_CONDITION_TYPE =
            new Registry<>(Registries.LOOT_CONDITION_TYPE, id -> null);

    private BuiltInRegistries() {
    }
}
