package com.elriza.events;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;

/**
 * Hands each kill of a living entity by a living killer to {@link LegendaryEvents}, with the killer's main-hand
 * item as the weapon.
 */
public final class KillEvents {

    private KillEvents() {
    }

    public static void register() {
        ServerLivingEntityEvents.AFTER_DEATH.register((killed, source) -> {
            if (!(killed.level() instanceof ServerLevel level)) return;
            if (!(source.getEntity() instanceof LivingEntity killer) || killer == killed) return;
            // The same split as CombatEvents: the killer striking itself is melee, anything it sent is a projectile.
            if (source.getDirectEntity() == killer) {
                LegendaryEvents.onKill(level, killer, killed, killer.getMainHandItem());
            } else {
                LegendaryEvents.onProjectileKill(level, killer, killed, killer.getMainHandItem());
            }
        });
    }
}
