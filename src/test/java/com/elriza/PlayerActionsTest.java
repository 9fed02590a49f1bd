/*
 * Plays player actions through a client player paired with a server player and checks what the
 * server sends back. Skybound's double jump is driven from the client's jump key, along with its
 * server-side limits, timing and config switch. Other checks cover reeling in a rod with Grappling
 * Hook and Twin Hook, shearing, brushing, and the startup log when no other mods are present. roll
 * fixes the level's random results so chance outcomes can be asserted.
 */
package com.elriza;

import static com.elriza.registry.ModEnchantments.*;
import static org.junit.jupiter.api.Assertions.*;

import com.elriza.compat.ModCompat;
import com.elriza.config.ModConfig;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.animal.sheep.Sheep;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.entity.BrushableBlockEntity;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class PlayerActionsTest {
    static final Minecraft MC = Minecraft.getInstance();
    static String log;
    final Game g = new Game();
    /**
     * Each test gets a fresh Game, meaning a new server and world, with a server player 70 blocks
     * up at the origin.
     */
    final ServerPlayer sp = g.player(0, 70, 0);

    /**
     * Runs before any instance field builds a Game, so this call is the one that can start the mod
     * and have its log captured.
     */
    @BeforeAll
    static void start() {
        log = Game.log(Game::new);
    }

    /**
     * Puts Skybound boots of the given level on both the server player and the client player, and
     * makes the client player the one the client ticks.
     */
    LocalPlayer skybound(int level) {
        LocalPlayer lp = new LocalPlayer(sp);
        MC.player = lp;
        for (Player p : List.of(sp, lp)) p.setItemSlot(EquipmentSlot.FEET, g.item(Items.DIAMOND_BOOTS, SKYBOUND, level));
        return lp;
    }

    static void key(boolean down) {
        MC.options.keyJump.setDown(down);
        MC.tick();
    }

    /**
     * Releases the key, clears motion, then presses again, so a vertical speed of exactly 0.5
     * afterwards means the double jump fired on that press.
     */
    static boolean press(LocalPlayer lp) {
        key(false);
        lp.setDeltaMovement(Vec3.ZERO);
        key(true);
        return lp.getDeltaMovement().y == 0.5;
    }

    /**
     * Spends one tick on the ground and then leaves it, as after a normal jump, before the mid-air
     * press.
     */
    static boolean jump(LocalPlayer lp) {
        lp.onGround = true;
        MC.tick();
        lp.onGround = false;
        return press(lp);
    }

    /**
     * Counts the particles or sounds of the given kind that the level recorded as sent.
     */
    long sent(Object what) {
        return g.level.sent.stream().filter(s -> s.what() == what).count();
    }

    List<Integer> drops(Item item) {
        return g.level.entities.stream().filter(e -> e instanceof ItemEntity i && i.getItem().is(item))
                .map(e -> ((ItemEntity) e).getItem().getCount()).toList();
    }

    /**
     * Every float roll returns f and every bounded int roll returns its highest value, so chance
     * outcomes repeat on every run.
     */
    void roll(float f) {
        g.level.random = new RandomSource() {
            @Override public float nextFloat() { return f; }
            @Override public int nextInt(int bound) { return bound - 1; }
        };
    }

    /**
     * Casts the line, moves the hook to x at height 70 and sets whether it rests on the ground,
     * then uses the rod again to reel in, and returns the player's motion afterwards.
     */
    Vec3 reel(ItemStack rod, double x, boolean ground) {
        sp.setItemSlot(EquipmentSlot.MAINHAND, rod);
        sp.setDeltaMovement(Vec3.ZERO);
        sp.gameMode.useItem(sp, g.level, rod, InteractionHand.MAIN_HAND);
        sp.fishing.setPos(x, 70, 0);
        sp.fishing.onGround = ground;
        sp.gameMode.useItem(sp, g.level, rod, InteractionHand.MAIN_HAND);
        return sp.getDeltaMovement();
    }

    @Test
    void doubleJump() {
        LocalPlayer lp = skybound(1);
        // A double jump resets fall distance to 0.
        sp.fallDistance = 4;
        assertTrue(jump(lp));
        assertEquals(1, sent(ParticleTypes.CLOUD));
        assertEquals(1, sent(SoundEvents.BREEZE_JUMP));
        assertEquals(0, sp.fallDistance);
    }

    @Test
    void serverJumpRules() {
        LocalPlayer lp = skybound(2);
        // Pairs of target tick and expected cloud count: at Skybound II, jumps at ticks 0, 8 and
        // 101 fire, while jumps at 7, 16 and 100 do not.
        int[] at = {0, 7, 8, 16, 100, 101}, want = {1, 1, 2, 2, 2, 3};
        for (int i = 0; i < at.length; i++) {
            // Advances from the current game time up to the target tick.
            g.tick(at[i] - (int) g.level.getGameTime());
            jump(lp);
            assertEquals(want[i], sent(ParticleTypes.CLOUD), "tick " + at[i]);
        }
        // After 99 more ticks, a jump with the config off, one with the server player on the
        // ground and one without boots each send nothing, leaving the count at 3; once everything
        // is restored, the next jump sends the fourth cloud.
        g.tick(99);
        ModConfig.get().doubleJumpEnabled = false;
        jump(lp);
        ModConfig.get().doubleJumpEnabled = true;
        sp.onGround = true;
        jump(lp);
        sp.onGround = false;
        ItemStack boots = sp.getItemBySlot(EquipmentSlot.FEET);
        sp.setItemSlot(EquipmentSlot.FEET, ItemStack.EMPTY);
        jump(lp);
        sp.setItemSlot(EquipmentSlot.FEET, boots);
        assertEquals(3, sent(ParticleTypes.CLOUD));
        jump(lp);
        assertEquals(4, sent(ParticleTypes.CLOUD));
    }

    @Test
    void clientNoBoost() {
        // No boost comes on the ground, none from holding the key across a tick, none while flying
        // and none with no linked server player; then one press boosts, the very next does not,
        // and only one cloud is sent.
        LocalPlayer lp = skybound(1);
        lp.onGround = true;
        assertFalse(press(lp));
        lp.onGround = false;
        MC.tick();
        assertEquals(0, lp.getDeltaMovement().y);
        lp.getAbilities().flying = true;
        assertFalse(press(lp));
        lp.getAbilities().flying = false;
        lp.serverPlayer = null;
        assertFalse(press(lp));
        lp.serverPlayer = sp;
        assertTrue(press(lp));
        assertFalse(press(lp));
        assertEquals(1, sent(ParticleTypes.CLOUD));
    }

    @Test
    void fishing() {
        roll(0.1f);
        Vec3 v = reel(g.item(Items.FISHING_ROD, GRAPPLING_HOOK, 1, TWIN_HOOK, 2), 5, true);
        // The pull toward a grounded hook 5 blocks away gives an x speed of 1.1 and a y speed of
        // 0.35, and hurtMarked is set so the new motion reaches the client.
        assertEquals(1.1, v.x, 1e-9);
        assertEquals(0.35, v.y, 1e-9);
        assertTrue(sp.hurtMarked);
        // Twin Hook's second cod appears one tick after the first.
        assertEquals(1, drops(Items.COD).size());
        g.tick(1);
        assertEquals(2, drops(Items.COD).size());
    }

    @Test
    void fishingRules() {
        roll(0.1f);
        ItemStack rod = g.item(Items.FISHING_ROD, GRAPPLING_HOOK, 1, TWIN_HOOK, 2);
        // A diamond item lying where the hook will be placed.
        g.spawn(new ItemEntity(g.level, 0, 0, 0, new ItemStack(Items.DIAMOND)), 5, 70, 0);
        g.tick(1);
        // A hook that is not on the ground gives no pull.
        assertEquals(0, reel(rod, 5, false).length());
        g.tick(1);
        // The diamond is still one item of one, and the second reel added no cod beyond the first
        // catch and its twin.
        assertEquals(List.of(1), drops(Items.DIAMOND));
        assertEquals(2, drops(Items.COD).size());
        // A grounded hook only 2 blocks away gives no pull.
        assertEquals(0, reel(rod, 2, true).length());
    }

    @Test
    void shearing() {
        roll(0);
        Sheep sheep = g.spawn(new Sheep(EntityType.SHEEP, g.level), 3, 70, 0);
        sheep.setColor(DyeColor.RED);
        sp.setItemSlot(EquipmentSlot.MAINHAND, g.item(Items.SHEARS, FLEECE_BOUNTY, 3, RAINBOW_SNIP, 1, GENTLE_TOUCH, 1));
        sp.interactOn(sheep, InteractionHand.MAIN_HAND);
        // Rolls of 0 give 3 red wool at once; one tick later come a second stack of 3 and one
        // black wool, and the sheep gets Regeneration for 100 ticks.
        assertEquals(List.of(3), drops(Items.WOOL.pick(DyeColor.RED)));
        g.tick(1);
        assertEquals(List.of(3, 3), drops(Items.WOOL.pick(DyeColor.RED)));
        assertEquals(List.of(1), drops(Items.WOOL.pick(DyeColor.BLACK)));
        assertEquals(100, sheep.getEffect(MobEffects.REGENERATION).getDuration());
    }

    @Test
    void preservation() {
        ItemStack brush = g.item(Items.BRUSH, PRESERVATION, 1);
        // Brushes twice, with float rolls of 0.19 and then 0.2; three single diamonds mean one of
        // the two rolls added a copy, which the lone wax-off particle marks.
        for (float f : new float[] {0.19f, 0.2f}) {
            roll(f);
            new BrushableBlockEntity(new BlockPos(0, 60, 0), new ItemStack(Items.DIAMOND))
                    .brushingCompleted(g.level, sp, brush);
        }
        assertEquals(List.of(1, 1, 1), drops(Items.DIAMOND));
        assertEquals(1, sent(ParticleTypes.WAX_OFF));
    }

    @Test
    void noCompatMods() {
        // No other mods are listed, so startup logs neither compat line.
        assertFalse(ModCompat.descriptionModPresent);
        assertTrue(log.contains("initialized"), log);
        assertFalse(log.contains("description mod"));
        assertFalse(log.contains("vein-mining"));
    }
}
