/* Stand-in for Minecraft, written for this project: plain state and rules, not the game. */
package net.minecraft.world.item.enchantment.effects;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.enchantment.EnchantedItemInUse;
import net.minecraft.world.phys.Vec3;

public interface EnchantmentEntityEffect {
    /** Decodes an effect from enchantment JSON by its "type", through the registered codec. */
    Codec<EnchantmentEntityEffect> CODEC = Registry.dispatch("type", BuiltInRegistries.ENCHANTMENT_ENTITY_EFFECT_TYPE);

    void apply(ServerLevel level, int enchantmentLevel, EnchantedItemInUse item, Entity entity, Vec3 origin);

    MapCodec<? extends EnchantmentEntityEffect> codec();
}
