/*
 * Exercises the mod's combat enchantments end to end: the test equips enchanted gear on player p,
 * calls hurtServer on a living entity and asserts on the health lost, the effects applied and the
 * messages sent. A fresh Game and player are built before each test; the class-wide config sets
 * the last-stand cooldown once. hit uses a mob-attack source, world uses magic damage with no
 * attacker, and arrow makes a projectile source owned by p, so melee-only rules can be told apart.
 * Cooldowns and windows are probed by ticking to one tick short of expiry and then onto it.
 */
package com.elriza.events;

import static com.elriza.registry.ModEnchantments.*;
import static net.minecraft.world.effect.MobEffects.*;
import static net.minecraft.world.entity.EquipmentSlot.*;
import static net.minecraft.world.InteractionHand.OFF_HAND;
import static org.junit.jupiter.api.Assertions.*;

import com.elriza.Game;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.sheep.Sheep;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Jobs 8 to 12 through hurtServer; mobs get 100 health, the player keeps 20. */
class CombatTest {
    /**
     * Rebuilt in start before every test, so no state carries over between tests.
     */
    Game g;
    ServerPlayer p;

    @BeforeAll
    static void config() {
        // 2 seconds becomes the 40-tick last-stand cooldown checked in
        // lastStandRevivesWithMessageAndConfigCooldown.
        Game.config("{\"lastStandCooldownSeconds\": 2}");
    }

    @BeforeEach
    void start() {
        g = new Game();
        p = g.player(0, 64, 0);
    }

    <T extends LivingEntity> T mob(T e, double x) {
        // maxHealth is raised before setHealth so the 100 is not clamped to a lower maximum.
        g.spawn(e, x, 64, 0).maxHealth = 100;
        e.setHealth(100);
        return e;
    }

    Zombie z(double x) { return mob(new Zombie(EntityType.ZOMBIE, g.level), x); }

    /**
     * ench alternates enchantment and level; the stack is returned so a test can equip the same
     * one elsewhere.
     */
    ItemStack eq(EquipmentSlot slot, Item item, Object... ench) {
        ItemStack s = g.item(item, ench);
        p.setItemSlot(slot, s);
        return s;
    }

    /** Health lost by v to a hit from the living entity by. */
    float hit(LivingEntity v, LivingEntity by, float amount) {
        return hurt(v, g.level.damageSources().mobAttack(by), amount);
    }

    /**
     * 0 means the hit was blocked, dodged or negated; on a killing blow it is the health the
     * victim had left.
     */
    float hurt(LivingEntity v, DamageSource src, float amount) {
        float before = v.getHealth();
        v.hurtServer(g.level, src, amount);
        return before - v.getHealth();
    }

    float world(LivingEntity v, float amount) { return hurt(v, g.level.damageSources().magic(), amount); }

    /**
     * No direct entity, p as the causing entity: owned by p but not a melee hit.
     */
    DamageSource arrow() { return new DamageSource(DamageTypes.ARROW, null, p); }

    static boolean has(LivingEntity e, Holder<MobEffect> effect) { return e.getEffect(effect) != null; }

    /**
     * Replaces the level random with one whose nextFloat always returns f, so chance rolls succeed
     * at 0 and fail at high enough values.
     */
    void roll(float f) {
        g.level.random = new RandomSource() {
            @Override
            public float nextFloat() { return f; }
        };
    }

    @Test
    void onHitComboAndCleaveSkipAllies() {
        eq(MAINHAND, Items.DIAMOND_SWORD, COMBO, 1, CLEAVE, 1);
        Zombie v = z(2), near = z(3), ally = z(3);
        ally.team = p.team = "t";
        assertEquals(10, hit(v, p, 10));
        // Combo adds 5% on the second hit (10 to 10.5); over the two hits near loses 5, while the
        // ally standing at the same spot is skipped.
        assertEquals(10.5F, hit(v, p, 10));
        assertEquals(95, near.getHealth());
        assertEquals(100, ally.getHealth());
    }

    @Test
    void comboWindowAndCap() {
        eq(MAINHAND, Items.DIAMOND_SWORD, COMBO, 1);
        Zombie v = z(1);
        assertEquals(1, hit(v, p, 1));
        assertEquals(1.5F, hit(v, p, 1));
        // Each chained hit adds 0.5 to a base of 1, capped at double damage.
        assertEquals(2, hit(v, p, 1));
        assertEquals(2, hit(v, p, 1));
        g.tick(60);
        // A 60-tick gap keeps the chain; 61 resets it to 1.
        assertEquals(2, hit(v, p, 1));
        g.tick(61);
        assertEquals(1, hit(v, p, 1));
        assertEquals(1.5F, hit(v, p, 1));
    }

    @Test
    void shieldBashOnlyWithin20TicksOfABlock() {
        eq(MAINHAND, Items.DIAMOND_SWORD);
        eq(OFFHAND, Items.SHIELD, SHIELD_BASH, 1);
        Zombie v = z(1);
        assertEquals(1, hit(v, p, 1));
        p.startUsingItem(OFF_HAND);
        // Blocking with the shield takes the zombie's hit to 0 and opens the bash window.
        assertEquals(0, hit(p, v, 1));
        p.stopUsingItem();
        g.tick(20);
        // Bash adds 2 within 20 ticks of the block; at 21 it is gone.
        assertEquals(3, hit(v, p, 1));
        g.tick(1);
        assertEquals(1, hit(v, p, 1));
    }

    @Test
    void guardBreakerCoolsDownABlockingPlayersShield() {
        eq(MAINHAND, Items.DIAMOND_SWORD, GUARD_BREAKER, 1);
        ServerPlayer q = g.player(1, 64, 0);
        Zombie m = z(1);
        ItemStack shield = new ItemStack(Items.SHIELD);
        for (LivingEntity e : List.of(q, m)) {
            e.setItemSlot(OFFHAND, shield);
            e.startUsingItem(OFF_HAND);
            // The same shield stack is used by both victims.
            hit(e, p, 1);
        }
        assertTrue(q.getUseItem().isEmpty());
        // Only the player loses their block; the zombie keeps using its shield.
        assertFalse(m.getUseItem().isEmpty());
        g.tick(59);
        // The shield goes on a 60-tick cooldown: still on at 59, off at 60.
        assertTrue(q.getCooldowns().isOnCooldown(shield));
        g.tick(1);
        assertFalse(q.getCooldowns().isOnCooldown(shield));
    }

    @Test
    void legendaryOnMeleeHitsOnly() {
        eq(MAINHAND, Items.DIAMOND_SWORD, BLOODLUST, 1);
        Zombie v = z(1);
        // Arrow hits, though owned by p, build no bloodlust stacks; the first melee hit starts at
        // the base.
        hurt(v, arrow(), 1);
        assertEquals(1, hurt(v, arrow(), 1));
        assertEquals(1, hit(v, p, 1));
        assertEquals(1.5F, hit(v, p, 1));
    }

    @Test
    void bloodlustStacksHealsAndExhausts() {
        eq(MAINHAND, Items.DIAMOND_SWORD, BLOODLUST, 1);
        Zombie v = z(1);
        p.setHealth(10);
        float[] lost = new float[5];
        for (int i = 0; i < 5; i++) {
            lost[i] = hit(v, p, 1);
            g.tick(60);
        }
        // 60 ticks apart the chain holds, rising 1, 1.5, 2 and capping; the heals bring the player
        // from 10 to 11.75.
        assertArrayEquals(new float[] {1, 1.5F, 2, 2, 2}, lost);
        assertEquals(11.75F, p.getHealth());
        g.tick(239);
        // 299 ticks after the fifth hit the bonus is still gone and this hit starts no chain; from
        // 300 the chain builds again.
        assertEquals(1, hit(v, p, 1));
        g.tick(1);
        assertEquals(1, hit(v, p, 1));
        assertEquals(1.5F, hit(v, p, 1));
    }

    @Test
    void soulBankFillsOnKillsAndReleasesOnce() {
        eq(MAINHAND, Items.DIAMOND_SWORD, SOUL_REAPER, 1);
        for (int i = 0; i < 11; i++) hit(z(1), p, 200); // a killing blow is no hit: the 11th kill keeps the bank
        // Over 11 kills the full-bank message appears twice.
        assertEquals(List.of("Your soul bank is full: the next strike releases it.",
                "Your soul bank is full: the next strike releases it."),
                p.messages.stream().map(Component::getString).toList());
        Zombie v = z(1), near = z(4), ally = z(2);
        ally.team = p.team = "t";
        p.setHealth(10);
        // Releasing the bank deals 5 to the target and 4 to the zombie 3 blocks farther, applies
        // wither to both, spares the teammate, and heals p from 10 to 16.
        assertEquals(5, hit(v, p, 1));
        assertEquals(96, near.getHealth());
        assertTrue(has(v, WITHER) && has(near, WITHER) && !has(ally, WITHER));
        assertEquals(100, ally.getHealth());
        assertEquals(16, p.getHealth());
        // One release only: the next hit is back to 1.
        assertEquals(1, hit(v, p, 1));
    }

    @Test
    void oblivionThresholdBossesAndCooldown() {
        eq(MAINHAND, Items.DIAMOND_SWORD, OBLIVION, 1);
        Zombie healthy = z(1), low = z(1), next = z(1);
        EnderDragon boss = mob(new EnderDragon(EntityType.ENDER_DRAGON, g.level), 1);
        // After these hits healthy is at 20 and survives, the boss is exempt, low at 15 is
        // executed; next at 15 survives because oblivion is now on cooldown.
        hit(healthy, p, 80);
        hit(boss, p, 90);
        hit(low, p, 85);
        hit(next, p, 85);
        assertTrue(healthy.isAlive() && boss.isAlive() && next.isAlive());
        assertFalse(low.isAlive());
        g.tick(160);
        // Once 160 ticks pass, a 1-damage hit executes next.
        hit(next, p, 1);
        assertFalse(next.isAlive());
    }

    @Test
    void phantomStrikeEchoesHalfTenTicksLater() {
        eq(MAINHAND, Items.DIAMOND_SWORD, PHANTOM_STRIKE, 1);
        Zombie v = z(1);
        hit(v, p, 10);
        hit(v, p, 10);
        g.tick(9);
        assertEquals(80, v.getHealth());
        g.tick(1);
        // Two 10-damage hits bring one echo of 5, exactly 10 ticks later, and no more after that.
        assertEquals(75, v.getHealth());
        g.tick(20);
        assertEquals(75, v.getHealth());
    }

    @Test
    void godslayerEveryFifthBossHit() {
        eq(MAINHAND, Items.DIAMOND_SWORD, GODSLAYER, 1);
        EnderDragon boss = mob(new EnderDragon(EntityType.ENDER_DRAGON, g.level), 1);
        Zombie v = z(1);
        float[] lost = new float[10];
        for (int i = 0; i < 10; i++) {
            if (i == 9) boss.maxHealth = 1000;
            lost[i] = hit(boss, p, 1);
            if (i < 4) assertEquals(1, hit(v, p, 1));
        }
        // Every fifth boss hit adds a bonus: 5 more at max health 100, and 20 more on the tenth
        // once max health is 1000. The zombie hits in between gain nothing and do not count toward
        // the boss hits.
        assertArrayEquals(new float[] {1, 1, 1, 1, 6, 1, 1, 1, 1, 21}, lost);
    }

    @Test
    void meleeKillGivesBloodlustAndExecutionerEffects() {
        eq(MAINHAND, Items.DIAMOND_SWORD, BLOODLUST, 2, EXECUTIONER, 1);
        hit(z(1), p, 200);
        assertTrue(has(p, SPEED) && has(p, STRENGTH));
        // A melee kill with bloodlust 2 and executioner grants speed and strength, and haste at
        // amplifier 4.
        assertEquals(4, p.getEffect(HASTE).getAmplifier());
    }

    @Test
    void requiemChainsAProjectileKillToTheNearestEnemy() {
        eq(MAINHAND, Items.BOW, REQUIEM, 1, EXECUTIONER, 1);
        Zombie killed = z(1), near = z(5), far = z(9);
        Sheep sheep = mob(new Sheep(EntityType.SHEEP, g.level), 2);
        hurt(killed, arrow(), 200);
        // The arrow kill passes 6 damage to the nearest hostile, the zombie 4 blocks away; the
        // farther zombie and the closer sheep are untouched, and executioner grants no haste for a
        // projectile kill.
        assertEquals(94, near.getHealth());
        assertEquals(100, far.getHealth());
        assertEquals(100, sheep.getHealth());
        assertFalse(has(p, HASTE));
    }

    @Test
    void shieldBlockReflectsPushesBlindsWeakensSmitesAndHeals() {
        // Every chance roll succeeds at 0.
        roll(0);
        eq(OFFHAND, Items.SHIELD, SPIKED_GUARD, 2, REPULSION, 1, FORTRESS, 1, FLASH_GUARD, 1, AEGIS, 1,
                DIVINE_FURY, 1);
        Zombie a = z(1);
        ServerPlayer q = g.player(0, 64, 2);
        Sheep sheep = mob(new Sheep(EntityType.SHEEP, g.level), -2);
        p.startUsingItem(OFF_HAND);
        assertEquals(0, hit(p, a, 5));
        // The attacker loses 8, is pushed +x by 0.9 and up by 0.3, and is blinded and weakened;
        // the nearby player q is healed with p, the sheep is not.
        assertEquals(92, a.getHealth());
        assertEquals(0.9, a.getDeltaMovement().x, 1e-9);
        assertEquals(0.3, a.getDeltaMovement().y, 1e-9);
        assertTrue(has(p, RESISTANCE) && has(p, REGENERATION) && has(q, REGENERATION));
        assertTrue(has(a, BLINDNESS) && has(a, WEAKNESS) && !has(sheep, REGENERATION));
    }

    @Test
    void shieldBlockWithoutLivingAttacker() {
        eq(OFFHAND, Items.SHIELD, SPIKED_GUARD, 1, REPULSION, 1, FORTRESS, 1, FLASH_GUARD, 4, AEGIS, 1);
        p.startUsingItem(OFF_HAND);
        // Blocking still works, buffs and plays the block sound when the source has no attacker.
        assertEquals(0, world(p, 5));
        assertTrue(has(p, RESISTANCE));
        assertTrue(g.level.sent.stream().anyMatch(s -> s.what() == SoundEvents.SHIELD_BLOCK.value()));
    }

    @Test
    void perfectBlockWindowIsSixTicks() {
        eq(OFFHAND, Items.SHIELD, AEGIS, 1);
        Zombie a = z(1), b = z(1);
        g.tick(1);
        p.startUsingItem(OFF_HAND);
        // Six ticks after raising the shield the block is still perfect (weakness on a); at seven
        // it is not.
        g.tick(6);
        hit(p, a, 1);
        g.tick(1);
        hit(p, b, 1);
        assertTrue(has(a, WEAKNESS));
        assertFalse(has(b, WEAKNESS));
    }

    @Test
    void divineFuryCooldown() {
        eq(OFFHAND, Items.SHIELD, DIVINE_FURY, 1);
        Zombie a = z(1);
        float[] hp = new float[3];
        int[] waits = {0, 199, 1};
        for (int i = 0; i < 3; i++) {
            g.tick(waits[i]);
            p.startUsingItem(OFF_HAND);
            hit(p, a, 1);
            hp[i] = a.getHealth();
        }
        // Each triggered fury deals 6; a second block after 199 ticks does nothing, one at 200
        // does.
        assertArrayEquals(new float[] {94, 94, 88}, hp);
    }

    @Test
    void lastStandRevivesWithMessageAndConfigCooldown() {
        ItemStack boots = eq(FEET, Items.DIAMOND_BOOTS, LAST_STAND, 1);
        ServerPlayer q = g.player(1, 64, 0);
        // p and q wear the same boots stack.
        q.setItemSlot(FEET, boots);
        world(p, 50);
        world(q, 50);
        // Both are revived at 1 health; p also gets absorption and the message.
        assertEquals(1, p.getHealth());
        assertTrue(has(p, ABSORPTION));
        assertEquals("Last Stand! You cling to life.", p.messages.get(0).getString());
        g.tick(39);
        // At 39 ticks q is still on cooldown and dies; at 40 p is revived again.
        world(q, 50);
        assertFalse(q.isAlive());
        g.tick(1);
        world(p, 50);
        assertEquals(1, p.getHealth());
    }

    @Test
    void titansWillAtThirtyPercentWithCooldown() {
        eq(CHEST, Items.DIAMOND_CHESTPLATE, TITANS_WILL, 1);
        // 13 damage leaves 7 of 20 (35%), no trigger; one more leaves 6 (30%) and grants
        // resistance at amplifier 1 with absorption. The cooldown is 1200 ticks.
        world(p, 13);
        assertFalse(has(p, RESISTANCE));
        world(p, 1);
        assertEquals(1, p.getEffect(RESISTANCE).getAmplifier());
        assertTrue(has(p, ABSORPTION));
        p.removeEffect(RESISTANCE);
        g.tick(1199);
        world(p, 1);
        assertFalse(has(p, RESISTANCE));
        g.tick(1);
        world(p, 1);
        assertTrue(has(p, RESISTANCE));
    }

    @Test
    void voidwalkerTeleportsAirborneWithCooldown() {
        eq(FEET, Items.DIAMOND_BOOTS, VOIDWALKER, 1);
        g.set(new BlockPos(0, 60, 6), Blocks.STONE);
        Zombie a = z(1);
        p.setPos(0, 70, 0);
        // Airborne at y 70, the hit is negated and the player lands on the stone at (0, 60, 6), so
        // y 61 and z 6.
        assertEquals(0, hit(p, a, 1));
        assertEquals(61, p.getY());
        assertEquals(6, p.getZ());
        p.setPos(0, 70, 0);
        g.tick(399);
        // At 399 ticks the cooldown still holds; at 400 it triggers again.
        assertEquals(1, hit(p, a, 1));
        g.tick(1);
        assertEquals(0, hit(p, a, 1));
    }

    @Test
    void dodgeNeverOnWorldDamage() {
        roll(0);
        eq(LEGS, Items.DIAMOND_LEGGINGS, DODGE, 1);
        eq(FEET, Items.DIAMOND_BOOTS, VOIDWALKER, 1);
        g.set(new BlockPos(0, 60, 6), Blocks.STONE);
        // World damage is never dodged, and voidwalker does not fire for it (z stays 0).
        assertEquals(1, world(p, 1));
        assertEquals(0, p.getZ());
        p.onGround = true;
        // On the ground the melee hit is dodged and voidwalker does not move the player.
        assertEquals(0, hit(p, z(1), 1));
        assertEquals(0, p.getZ());
        roll(0.05F);
        // A roll of 0.05 is too high to dodge.
        assertEquals(1, hit(p, z(1), 1));
    }
}
