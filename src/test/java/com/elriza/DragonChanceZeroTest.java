/*
 * Checks that with dragonNubiChance at 0, the Ender Dragon's death leaves no enchanted book and
 * sends no message to a player nearby.
 */
package com.elriza;

import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;

import org.junit.jupiter.api.Test;

class DragonChanceZeroTest {
    static {
        // Sits in a static block so the config file exists before any Game starts the mod.
        Game.config("{\"dragonNubiChance\": 0}");
    }

    @Test
    void noTome() {
        Game g = new Game();
        ServerPlayer p = g.player(0, 64, 0);
        EnderDragon d = g.spawn(new EnderDragon(EntityType.ENDER_DRAGON, g.level), 0, 80, 0);
        d.hurtServer(g.level, g.level.damageSources().magic(), 500);
        assertFalse(d.isAlive());
        assertTrue(RitualTest.books(g).isEmpty() && p.messages.isEmpty());
    }
}
