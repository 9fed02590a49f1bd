/*
 * Checks the Parrot Ritual and the dragon drop with dragonNubiChance set to 1. Lightning striking
 * a parrot among enough others leaves a glowing, never-despawning Mythic book above that parrot
 * and announces the claimant to every player. Too few parrots give no book, and a completed ritual
 * with no player near gives a message instead; the dragon's death gives an Awakened book.
 */
package com.elriza;

import static org.junit.jupiter.api.Assertions.*;

import com.elriza.registry.ModEnchantments;

import java.util.List;

import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.parrot.Parrot;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

class RitualTest {
    static {
        Game.config("{\"dragonNubiChance\": 1}");
    }

    final Game g = new Game();

    Parrot parrots(int n) {
        Parrot p = null;
        // Spawns n parrots in a row at x 0 to n − 1 and returns the last one, which is the one
        // struck.
        for (int i = 0; i < n; i++) p = g.spawn(new Parrot(EntityType.PARROT, g.level), i, 64, 0);
        return p;
    }

    /**
     * Lightning damage of 2; the returned flag is false when the ritual takes the strike in place
     * of the damage.
     */
    boolean strike(Parrot p) {
        return p.hurtServer(g.level, g.level.damageSources().lightningBolt(), 2);
    }

    /**
     * Static so that DragonChanceZeroTest can reuse it.
     */
    static List<ItemEntity> books(Game g) {
        return g.level.entities.stream().filter(e -> e instanceof ItemEntity i && i.getItem().is(Items.ENCHANTED_BOOK))
                .map(ItemEntity.class::cast).toList();
    }

    /**
     * Checks that the first book glows, never despawns and stores one enchantment from the given
     * variants at level 1.
     */
    static void book(Game g, List<?> variants) {
        ItemEntity b = books(g).getFirst();
        assertTrue(b.glowingTag && b.unlimitedLifetime);
        var e = b.getItem().get(DataComponents.STORED_ENCHANTMENTS).entrySet().iterator().next();
        assertTrue(variants.contains(e.getKey().key()));
        assertEquals(1, e.getIntValue());
    }

    @Test
    void ritual() {
        ServerPlayer steve = g.player(30, 64, 0), alex = g.spawn(new ServerPlayer(g.level, "Alex"), 500, 64, 0);
        // A seventh parrot 35 blocks from the struck one, outside the ritual's reach.
        g.spawn(new Parrot(EntityType.PARROT, g.level), 40, 64, 0);
        Parrot struck = parrots(6);
        // The struck parrot keeps its full health of 6, and of the seven parrots only it and the
        // far one remain, so the five beside it were used up.
        assertFalse(strike(struck));
        assertEquals(6, struck.getHealth());
        assertEquals(2, g.level.getEntitiesOfClass(Parrot.class, struck.getBoundingBox().inflate(99)).size());
        book(g, ModEnchantments.MYTHIC_VARIANTS);
        // The book lies exactly one block above the struck parrot.
        assertEquals(0, books(g).getFirst().position().distanceToSqr(struck.position().add(0, 1, 0)));
        for (ServerPlayer p : List.of(steve, alex))
            assertEquals("Steve completed the Parrot Ritual and claimed a Mythic Nubi tome!", p.messages.getFirst().getString());
    }

    @Test
    void tooFewOrUnclaimed() {
        // A player 49 blocks away: too far to claim the tome, yet still told about the ritual.
        ServerPlayer far = g.player(0, 64, 49);
        // Four parrots are too few: the strike does normal damage, no parrot is used up and no
        // book appears.
        assertTrue(strike(parrots(4)));
        assertEquals(4, g.level.getEntitiesOfClass(Parrot.class, far.getBoundingBox().inflate(99)).size());
        assertTrue(books(g).isEmpty() && far.messages.isEmpty());
        // A fifth parrot completes the count, but no player is near enough to claim the tome.
        assertFalse(strike(parrots(1)));
        assertEquals("A Parrot Ritual was completed, but no one was near to claim the tome.",
                far.messages.getFirst().getString());
    }

    @Test
    void dragon() {
        ServerPlayer p = g.player(0, 64, 0);
        EnderDragon d = g.spawn(new EnderDragon(EntityType.ENDER_DRAGON, g.level), 0, 80, 0);
        d.hurtServer(g.level, g.level.damageSources().magic(), 500);
        // At a chance of 1 the dragon's death gives a book from the Awakened set, and the nearby
        // player gets the message.
        book(g, ModEnchantments.AWAKENED_VARIANTS);
        assertEquals("The dragon's fall awakened a Nubi tome!", p.messages.getFirst().getString());
    }
}
