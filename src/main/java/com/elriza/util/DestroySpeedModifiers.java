/*
 * Computes a break-speed factor for the block a player is mining from the enchantments on the
 * main-hand item. Each enchantment whose condition holds multiplies the running factor, so bonuses
 * compound rather than add. The blunting curse then scales the final product down.
 */
package com.elriza.util;

import com.elriza.registry.ModEnchantments;
import com.elriza.registry.ModTags;

import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Enchantments that multiply mining or felling speed.
 */
public final class DestroySpeedModifiers {
	private DestroySpeedModifiers() {
	}

	/**
	 * @return the factor to multiply the break speed with (1.0 = unchanged)
	 */
	public static float multiplier(Player player, BlockState state) {
		// Only the main hand is read. An empty hand returns 1.0 before any enchantment lookup, so
		// off-hand items never change the speed.
		ItemStack tool = player.getMainHandItem();
		if (tool.isEmpty()) {
			return 1.0f;
		}

		// Starts at the neutral factor and each matching bonus below multiplies it. For example,
		// Stone Breaker 2 on a tagged block gives 1.3, and Deep Miner 1 below Y 0 then makes 1.3 ×
		// 1.2 = 1.56.
		float factor = 1.0f;

		int stoneBreaker = EnchantLookup.level(tool, ModEnchantments.STONE_BREAKER);
		if (stoneBreaker > 0 && state.is(ModTags.STONE_BREAKER)) {
			factor *= 1.0f + 0.15f * stoneBreaker;
		}

		int deepMiner = EnchantLookup.level(tool, ModEnchantments.DEEP_MINER);
		if (deepMiner > 0 && player.getY() < 0.0) {
			factor *= 1.0f + 0.20f * deepMiner;
		}

		int obsidianBreaker = EnchantLookup.level(tool, ModEnchantments.OBSIDIAN_BREAKER);
		if (obsidianBreaker > 0 && state.is(ModTags.OBSIDIAN_LIKE)) {
			factor *= 1.0f + 0.50f * obsidianBreaker;
		}

		int lumberjack = EnchantLookup.level(tool, ModEnchantments.LUMBERJACK);
		if (lumberjack > 0 && state.is(BlockTags.LOGS)) {
			factor *= 1.0f + 0.20f * lumberjack;
		}

		int groundbreaker = EnchantLookup.level(tool, ModEnchantments.GROUNDBREAKER);
		if (groundbreaker > 0 && state.is(BlockTags.MINEABLE_WITH_SHOVEL)) {
			factor *= 1.0f + 0.20f * groundbreaker;
		}

		int snowbane = EnchantLookup.level(tool, ModEnchantments.SNOWBANE);
		if (snowbane > 0 && state.is(ModTags.SNOW)) {
			// Unlike the linear bonuses above, this one and the next start from a higher base:
			// level 1 gives 2.0 and level 2 gives 2.5.
			factor *= 1.5f + 0.5f * snowbane;
		}

		int trimmer = EnchantLookup.level(tool, ModEnchantments.TRIMMER);
		if (trimmer > 0 && state.is(ModTags.TRIMMER)) {
			factor *= 1.5f + 0.5f * trimmer;
		}

		int keenEdge = EnchantLookup.level(tool, ModEnchantments.KEEN_EDGE);
		if (keenEdge > 0 && state.is(ModTags.KEEN_EDGE)) {
			factor *= 1.3f + 0.3f * keenEdge;
		}

		// Applies whatever the block is and after all bonuses, so 1.56 becomes about 1.09 and a
		// tool with no matching bonus drops to 0.7.
		if (EnchantLookup.has(tool, ModEnchantments.CURSE_OF_BLUNTING)) {
			factor *= 0.7f;
		}

		return factor;
	}
}
