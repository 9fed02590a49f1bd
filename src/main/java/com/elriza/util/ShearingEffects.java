/*
 * Applies extra effects after a sheep has been sheared, each driven by an enchantment on the
 * shears. The three effects are independent: extra wool in the sheep's colour, a chance of one
 * random-colour wool, and a short regeneration with hearts.
 */
package com.elriza.util;

import com.elriza.registry.ModEnchantments;
import com.elriza.registry.NubiPowers;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.animal.sheep.Sheep;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;

/**
 * Fleece bounty and friends for sheep that have been sheared.
 */
public final class ShearingEffects {
	private ShearingEffects() {
	}

	public static void afterSheepShear(ServerLevel level, Sheep sheep, ItemStack shears) {
		int fleeceBounty = NubiPowers.effectiveLevel(shears, ModEnchantments.FLEECE_BOUNTY);
		if (fleeceBounty > 0) {
			int extra = 0;
			// Rolls once per level at 50% each, so level 3 yields 0 to 3 extra wool, averaging
			// 1.5. All of it drops as one stack in the sheep's own colour.
			for (int roll = 0; roll < fleeceBounty; roll++) {
				if (level.getRandom().nextFloat() < 0.5f) {
					extra++;
				}
			}
			if (extra > 0) {
				Block.popResource(level, sheep.blockPosition(),
						new ItemStack(Items.WOOL.pick(sheep.getColor()), extra));
			}
		}

		if (EnchantLookup.has(shears, ModEnchantments.RAINBOW_SNIP) && level.getRandom().nextFloat() < 0.15f) {
			// A 15% chance of one wool with a uniformly chosen dye colour, independent of the
			// sheep's colour.
			DyeColor color = DyeColor.values()[level.getRandom().nextInt(DyeColor.values().length)];
			Block.popResource(level, sheep.blockPosition(), new ItemStack(Items.WOOL.pick(color)));
			level.sendParticles(ParticleTypes.NOTE, sheep.getX(), sheep.getY() + 1.0, sheep.getZ(), 5,
					0.4, 0.4, 0.4, 1.0);
		}

		if (EnchantLookup.has(shears, ModEnchantments.GENTLE_TOUCH)) {
			// 100 ticks is five seconds of Regeneration I. The effect is ambient with particles
			// hidden, so hearts are sent explicitly below.
			sheep.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 100, 0, true, false));
			level.sendParticles(ParticleTypes.HEART, sheep.getX(), sheep.getY() + 1.0, sheep.getZ(), 3,
					0.3, 0.3, 0.3, 0.0);
		}
	}
}
