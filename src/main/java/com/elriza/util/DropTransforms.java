/*
 * Rewrites the drop list of a broken block in place, according to the breaking tool's
 * enchantments. Steps run in a fixed order: a crop curse that may wipe everything, then
 * auto-smelting, then duplication, then independent chance-based additions. Because of this order,
 * later steps see the smelted and doubled list. Smelting results are memoized per item in a static
 * map, which the server lifecycle hooks empty when recipes may have changed.
 */
package com.elriza.util;

import com.elriza.registry.ModEnchantments;
import com.elriza.registry.ModTags;
import com.elriza.registry.NubiPowers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemInstance;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SingleRecipeInput;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Enchantments that change what a broken block drops: auto-smelting, extra copies, extra crop yield,
 * bonus finds and curses.
 */
public final class DropTransforms {
	/**
	 * Maps an input item to its smelting result with the recipe's own count, or to an empty stack
	 * when no smelting recipe exists, so misses are remembered too. It is keyed by item only, so
	 * item components on the input do not affect the lookup.
	 */
	private static final Map<Item, ItemStack> SMELT_CACHE = new HashMap<>();

	private DropTransforms() {
	}

	public static void registerCacheInvalidation() {
		// Recipes can change on a datapack reload, so forget the smelting knowledge we gathered.
		ServerLifecycleEvents.END_DATA_PACK_RELOAD.register((server, resourceManager, success) -> SMELT_CACHE.clear());
		// These hooks must be registered once at startup, or results from a previous datapack or
		// world would persist. The reload hook clears the cache even when the reload reports
		// failure.
		ServerLifecycleEvents.SERVER_STOPPED.register(server -> SMELT_CACHE.clear());
	}

	public static void apply(BlockState state, ServerLevel level, BlockPos pos, Entity breaker, ItemInstance tool,
			List<ItemStack> drops) {
		// Skips all work when there is no tool. It also skips when there are no drops, unless an
		// enchantment below can add items to an empty list.
		if (tool == null || (drops.isEmpty() && !couldAddDrops(tool))) {
			return;
		}

		// A 25% roll on any crop wipes the list and returns, so no bonus below applies to that
		// break.
		if (EnchantLookup.has(tool, ModEnchantments.CURSE_OF_BARRENNESS)
				&& state.getBlock() instanceof CropBlock
				&& level.getRandom().nextFloat() < 0.25f) {
			drops.clear();
			return;
		}

		// Runs before duplication so that the copies are smelted too.
		if (EnchantLookup.has(tool, ModEnchantments.AUTO_SMELT)) {
			drops.replaceAll(stack -> smelt(level, stack));
		}

		int doubleDrops = NubiPowers.effectiveLevel(tool, ModEnchantments.DOUBLE_DROPS);
		// The chance is 15% per level, so level 2 gives 30%. Every stack is copied, so a 2-stack
		// list becomes 4 stacks.
		if (doubleDrops > 0 && level.getRandom().nextFloat() < 0.15f * doubleDrops) {
			List<ItemStack> extra = drops.stream().map(ItemStack::copy).toList();
			drops.addAll(extra);
		}

		int prospector = EnchantLookup.level(tool, ModEnchantments.PROSPECTOR);
		if (prospector > 0 && state.is(BlockTags.BASE_STONE_OVERWORLD)
				&& level.getRandom().nextFloat() < 0.005f * prospector) {
			// Weights are gold 1 in 4, copper 2 in 4 (cases 1 and 2), and iron 1 in 4.
			Item ore = switch (level.getRandom().nextInt(4)) {
				case 0 -> Items.RAW_GOLD;
				case 1, 2 -> Items.RAW_COPPER;
				default -> Items.RAW_IRON;
			};
			drops.add(new ItemStack(ore));
		}

		int gemFinder = EnchantLookup.level(tool, ModEnchantments.GEM_FINDER);
		// Needs an existing drop because it duplicates the first stack as a single item, which may
		// already be smelted or doubled.
		if (gemFinder > 0 && state.is(ModTags.GEM_ORES) && !drops.isEmpty()
				&& level.getRandom().nextFloat() < 0.10f * gemFinder) {
			drops.add(drops.getFirst().copyWithCount(1));
		}

		int graveRobber = EnchantLookup.level(tool, ModEnchantments.GRAVE_ROBBER);
		if (graveRobber > 0 && (state.is(BlockTags.DIRT) || state.is(Blocks.GRAVEL))
				&& level.getRandom().nextFloat() < 0.02f * graveRobber) {
			Item bounty = switch (level.getRandom().nextInt(3)) {
				case 0 -> Items.ROTTEN_FLESH;
				case 1 -> Items.STRING;
				default -> Items.BONE;
			};
			drops.add(new ItemStack(bounty));
		}

		int flintFinder = EnchantLookup.level(tool, ModEnchantments.FLINT_FINDER);
		if (flintFinder > 0 && state.is(Blocks.GRAVEL)
				&& level.getRandom().nextFloat() < 0.15f * flintFinder) {
			drops.add(new ItemStack(Items.FLINT));
		}

		int clayShaper = EnchantLookup.level(tool, ModEnchantments.CLAY_SHAPER);
		// The chance is a flat 35%; the level sets how many clay balls are added instead.
		if (clayShaper > 0 && state.is(Blocks.CLAY) && level.getRandom().nextFloat() < 0.35f) {
			drops.add(new ItemStack(Items.CLAY_BALL, clayShaper));
		}

		int compost = EnchantLookup.level(tool, ModEnchantments.COMPOSTERS_FRIEND);
		if (compost > 0 && (state.is(BlockTags.LEAVES) || state.is(ModTags.TRIMMER))
				&& level.getRandom().nextFloat() < 0.05f * compost) {
			drops.add(new ItemStack(Items.BONE_MEAL));
		}

		int bountiful = NubiPowers.effectiveLevel(tool, ModEnchantments.BOUNTIFUL_HARVEST);
		if (bountiful > 0 && state.getBlock() instanceof CropBlock crop
				&& crop.isMaxAge(state) && level.getRandom().nextFloat() < 0.3f) {
			// Picks the first non-seed stack as the crop product and adds 1 to bountiful extra
			// copies, since nextInt(bountiful) yields 0 to bountiful − 1. Nothing is added if only
			// seeds dropped.
			drops.stream().filter(stack -> !isSeed(stack)).findFirst()
					.ifPresent(product -> drops.add(product.copyWithCount(1 + level.getRandom().nextInt(bountiful))));
		}
	}

	/**
	 * Lists only the enchantments that add items regardless of existing drops; the other steps
	 * need something already in the list to act on.
	 */
	private static boolean couldAddDrops(ItemInstance tool) {
		return EnchantLookup.has(tool, ModEnchantments.PROSPECTOR)
				|| EnchantLookup.has(tool, ModEnchantments.GRAVE_ROBBER)
				|| EnchantLookup.has(tool, ModEnchantments.FLINT_FINDER)
				|| EnchantLookup.has(tool, ModEnchantments.CLAY_SHAPER)
				|| EnchantLookup.has(tool, ModEnchantments.COMPOSTERS_FRIEND);
	}

	/**
	 * Items excluded when choosing which crop drop Bountiful Harvest copies.
	 */
	private static boolean isSeed(ItemStack stack) {
		return stack.is(Items.WHEAT_SEEDS) || stack.is(Items.BEETROOT_SEEDS)
				|| stack.is(Items.TORCHFLOWER_SEEDS) || stack.is(Items.PITCHER_POD);
	}

	private static ItemStack smelt(ServerLevel level, ItemStack input) {
		// A cached empty stack marks an item with no smelting recipe, so the recipe search runs at
		// most once per item until the cache is cleared.
		ItemStack cached = SMELT_CACHE.get(input.getItem());
		if (cached == null) {
			cached = level.recipeAccess()
					.getRecipeFor(RecipeType.SMELTING, new SingleRecipeInput(input), level)
					.map(holder -> holder.value().assemble(new SingleRecipeInput(input)))
					.orElse(ItemStack.EMPTY);
			// Stores a copy, and callers only ever receive further copies, so no returned stack
			// shares state with the cache.
			SMELT_CACHE.put(input.getItem(), cached.copy());
		}
		// An item with no smelting recipe passes through unchanged.
		if (cached.isEmpty()) {
			return input;
		}
		// Scales the recipe output by the input size, so 3 raw iron with a 1-item result become 3
		// ingots.
		return cached.copyWithCount(cached.getCount() * input.getCount());
	}
}
