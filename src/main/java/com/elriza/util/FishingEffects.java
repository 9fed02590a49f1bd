package com.elriza.util;

import com.elriza.registry.ModEnchantments;
import com.elriza.registry.NubiPowers;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.FishingHook;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Grappling hook and twin hook, reacting to retrieved fishing bobbers.
 */
public final class FishingEffects {
	private FishingEffects() {
	}

	public static void onRetrieve(ServerLevel level, FishingHook hook, ItemStack rod) {
		Player player = hook.getPlayerOwner();
		if (player == null) {
			return;
		}

		int grappling = EnchantLookup.level(rod, ModEnchantments.GRAPPLING_HOOK);
		// Only pulls when the bobber is on the ground. Any level above 0 gives the same pull.
		if (grappling > 0 && hook.onGround()) {
			Vec3 delta = hook.position().subtract(player.position());
			double dist = delta.length();
			if (dist > 2.0) {
				// The pull grows by 0.22 per block and is capped at 1.6 from about 7.3 blocks. At
				// 5 blocks it is 1.1, plus a fixed 0.35 lift.
				double power = Math.min(1.6, dist * 0.22);
				Vec3 boost = delta.normalize().scale(power).add(0.0, 0.35, 0.0);
				player.push(boost.x, boost.y, boost.z);
				// This makes the server send the new velocity to the client, which would otherwise
				// not see the push.
				player.hurtMarked = true;
				level.playSound(null, player.blockPosition(), SoundEvents.FISHING_BOBBER_RETRIEVE,
						SoundSource.PLAYERS, 1f, 0.6f);
				level.sendParticles(ParticleTypes.CLOUD, player.getX(), player.getY(), player.getZ(),
						6, 0.2, 0.2, 0.2, 0.05);
			}
		}

		int twinHook = NubiPowers.effectiveLevel(rod, ModEnchantments.TWIN_HOOK);
		// The chance is 8% per level.
		if (twinHook > 0 && level.getRandom().nextFloat() < 0.08f * twinHook) {
			// At the end of the tick, copy the item entity that was freshly spawned near the hook.
			Vec3 spot = hook.position();
			// tickCount 1 or less limits the search to item entities that have ticked at most once,
			// meaning ones spawned since the last tick. The first match within 3 blocks is copied.
			TickScheduler.schedule(() -> {
				AABB area = AABB.ofSize(spot, 3.0, 3.0, 3.0);
				level.getEntitiesOfClass(ItemEntity.class, area, item -> item.tickCount <= 1).stream().findFirst()
						.ifPresent(catchItem -> {
							ItemEntity duplicate = new ItemEntity(level, catchItem.getX(), catchItem.getY(), catchItem.getZ(),
									catchItem.getItem().copy());
							duplicate.setDeltaMovement(catchItem.getDeltaMovement());
							level.addFreshEntity(duplicate);
							level.playSound(null, player.blockPosition(), SoundEvents.EXPERIENCE_ORB_PICKUP,
									SoundSource.PLAYERS, 0.6f, 1.4f);
						});
			});
		}
	}
}
