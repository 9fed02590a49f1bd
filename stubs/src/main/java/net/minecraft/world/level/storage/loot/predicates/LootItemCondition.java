/* Stand-in for Minecraft, written for this project: plain state and rules, not the game. */
package net.minecraft.world.level.storage.loot.predicates;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import java.util.Set;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.util.context.ContextKey;
import net.minecraft.world.level.storage.loot.LootContext;

public interface LootItemCondition {
    /** Decodes a predicate from JSON by its "condition", through the registered codec. */
    Codec<LootItemCondition> DIRECT_CODEC = Registry.dispatch("condition", BuiltInRegistries.LOOT_CONDITION_TYPE);

    boolean test(LootContext context);

    Set<ContextKey<?>> getReferencedContextParams();

    MapCodec<? extends LootItemCondition> codec();
}
