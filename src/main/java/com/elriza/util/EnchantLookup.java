/*
 * Reads enchantment levels from the ENCHANTMENTS data component. A null stack, an absent component
 * or a missing enchantment all count as level 0. The entity helpers all delegate to level, and
 * where they read several slots they take the highest level.
 */
package com.elriza.util;

import it.unimi.dsi.fastutil.objects.Object2IntMap;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemInstance;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.ItemEnchantments;

/**
 * Small helpers to read enchantment levels off items and entities.
 */
public final class EnchantLookup {
	private EnchantLookup() {
	}

	public static int level(ItemInstance stack, ResourceKey<Enchantment> enchantment) {
		if (stack == null) {
			return 0;
		}
		ItemEnchantments enchantments = stack.get(DataComponents.ENCHANTMENTS);
		if (enchantments == null || enchantments.isEmpty()) {
			return 0;
		}
		// Scans the entries linearly, matching each holder against the key, and returns the level
		// of the first match.
		for (Object2IntMap.Entry<Holder<Enchantment>> entry : enchantments.entrySet()) {
			if (entry.getKey().is(enchantment)) {
				return entry.getIntValue();
			}
		}
		return 0;
	}

	public static boolean has(ItemInstance stack, ResourceKey<Enchantment> enchantment) {
		return level(stack, enchantment) > 0;
	}

	public static int mainHandLevel(LivingEntity entity, ResourceKey<Enchantment> enchantment) {
		return level(entity.getMainHandItem(), enchantment);
	}

	/**
	 * Checks every humanoid armor slot and keeps the highest level, so two pieces at levels 1 and
	 * 3 give 3, not 4.
	 */
	public static int armorLevel(LivingEntity entity, ResourceKey<Enchantment> enchantment) {
		int best = 0;
		for (EquipmentSlot slot : EquipmentSlot.values()) {
			if (slot.getType() == EquipmentSlot.Type.HUMANOID_ARMOR) {
				best = Math.max(best, level(entity.getItemBySlot(slot), enchantment));
			}
		}
		return best;
	}

	/**
	 * Reads both hands through equipment slots and returns the larger level, so an enchanted
	 * off-hand item counts like a main-hand one.
	 */
	public static int handLevel(LivingEntity entity, ResourceKey<Enchantment> enchantment) {
		return Math.max(level(entity.getItemBySlot(EquipmentSlot.MAINHAND), enchantment),
				level(entity.getItemBySlot(EquipmentSlot.OFFHAND), enchantment));
	}
}
