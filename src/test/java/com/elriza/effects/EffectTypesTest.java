/*
 * Decodes the mod's enchantment entity effects from JSON through EnchantmentEntityEffect.CODEC and
 * applies each one in a test Game world, then checks motion, mob effects, health, sounds,
 * particles and spawned entities. fx builds the JSON, run wraps apply with an empty main-hand item
 * owned by a living entity, and the v and has helpers read results back compactly. Each test
 * instance has its own Game, a player p at the origin whose tickCount starts at 20, and the
 * scripted random R installed on the level, so a test controls every roll by setting r.i, r.f or
 * r.d before calling run.
 */
package com.elriza.effects;

import static net.minecraft.world.effect.MobEffects.*;
import static org.junit.jupiter.api.Assertions.*;

import com.elriza.Game;
import com.elriza.config.ModConfig;
import com.google.gson.JsonParser;

import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.parrot.Parrot;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.EnchantedItemInUse;
import net.minecraft.world.item.enchantment.effects.EnchantmentEntityEffect;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class EffectTypesTest {
    /**
     * Random source whose values are fixed by the test; only these three methods are overridden,
     * so effects that draw through them are fully predictable.
     */
    static class R extends RandomSource {
        int i;
        float f;
        double d;

        /**
         * Clamped to bound - 1 so one large i means "top of the range" for any bound: i = 99 with
         * bound 60 gives 59, and with bound 6 gives 5.
         */
        @Override public int nextInt(int bound) { return Math.min(i, bound - 1); }
        @Override public float nextFloat() { return f; }
        @Override public double nextDouble() { return d; }
    }

    final Game g = new Game();
    final R r = new R();
    /**
     * The initializer after this line runs once the level exists; tickCount 20 is a multiple of
     * the intervals 4, 5, 10 and 20 used below, so interval-gated effects fire on the first call.
     */
    final ServerPlayer p = g.player(0, 64, 0);
    { g.level.random = r; p.tickCount = 20; }

    /**
     * Gson's parseString reads the lenient fields, which use unquoted keys and single-quoted
     * strings, and the type is prefixed with the mod namespace. Decoding failures surface as
     * IllegalArgumentException naming the bad key or value (see decodeErrors).
     */
    static EnchantmentEntityEffect fx(String type, String fields) {
        var json = JsonParser.parseString("{" + fields + "}").getAsJsonObject();
        json.addProperty("type", "enchantment_overhaul:" + type);
        return EnchantmentEntityEffect.CODEC.decode(json);
    }

    /**
     * lvl is the enchantment level handed to apply; the effect runs on the entity on, at its
     * current position.
     */
    void run(EnchantmentEntityEffect e, int lvl, LivingEntity owner, Entity on) {
        e.apply(g.level, lvl, new EnchantedItemInUse(ItemStack.EMPTY, EquipmentSlot.MAINHAND, owner), on, on.position());
    }

    /**
     * Level 1, with the player p as owner.
     */
    void run(EnchantmentEntityEffect e, Entity on) { run(e, 1, p, on); }

    /**
     * Motion is zeroed first so the returned vector is exactly what the effect added.
     */
    Vec3 mo(EnchantmentEntityEffect e, Entity on) {
        on.setDeltaMovement(Vec3.ZERO);
        run(e, on);
        return on.getDeltaMovement();
    }

    Zombie z(double x, double y, double zz) { return g.spawn(new Zombie(EntityType.ZOMBIE, g.level), x, y, zz); }

    <T extends Entity> T add(T e) { g.level.addFreshEntity(e); return e; }

    /**
     * Array form reports which component differs; each is compared within 1e-6.
     */
    static void v(Vec3 v, double x, double y, double z) {
        assertArrayEquals(new double[] {x, y, z}, new double[] {v.x, v.y, v.z}, 1e-6);
    }

    /**
     * One character per entity in list order, "1" when it has the effect; for example "1110010"
     * means entries 0, 1, 2 and 5 have it.
     */
    static String has(List<? extends LivingEntity> l, Holder<MobEffect> x) {
        return l.stream().map(e -> e.getEffect(x) == null ? "0" : "1").collect(Collectors.joining());
    }

    @Test
    void heal() {
        var zb = z(0, 64, 2);
        zb.setHealth(10);
        // Linear amount at level 3 gives 2 + 1 * (3 - 1) = 4, so health goes 10 to 14.
        var e = fx("heal", "amount:{type:linear,base:2,per_level_above_first:1}");
        run(e, 3, p, zb);
        assertEquals(14, zb.getHealth());
        // Once discarded, the zombie is not healed again.
        zb.discard();
        run(e, zb);
        assertEquals(14, zb.getHealth());
    }

    @Test
    void pulseMobEffect() {
        // Duration is seconds times 20 (2.5 gives 50 ticks) and the fractional amplifier 1.7
        // truncates to 1; interval 20 fires at tickCount 20.
        run(fx("pulse_mob_effect", "to_apply:'minecraft:speed',interval:20,duration:2.5,amplifier:1.7"), p);
        assertEquals(50, p.getEffect(SPEED).getDuration());
        assertEquals(1, p.getEffect(SPEED).getAmplifier());
        // A negative amplifier ends up as 0.
        run(fx("pulse_mob_effect", "to_apply:'minecraft:haste',interval:1,duration:1,amplifier:-2"), p);
        assertEquals(0, p.getEffect(HASTE).getAmplifier());
    }

    @Test
    void auraTargets() {
        var p2 = g.player(1, 64, 0);
        var tame = g.spawn(new Parrot(EntityType.PARROT, g.level), 0, 64, 2);
        var wild = g.spawn(new Parrot(EntityType.PARROT, g.level), 0, 64, -2);
        var mate = z(-2, 64, 0);
        tame.tame(p2);
        mate.team = p.team = "a";
        // Order: owner, second player, parrot tamed by p2, wild parrot, hostile zombie, teammate
        // zombie, zombie 20 blocks away beyond radius 5. Expected: allies are p itself, p2, the
        // tamed parrot and the teammate; hostiles are both nearby zombies, teammate included;
        // "all" covers every entity in range except the owner.
        var l = List.of(p, p2, tame, wild, z(2, 64, 0), mate, z(20, 64, 0));
        String a = "to_apply:'minecraft:%s',radius:5,interval:4,duration:2,amplifier:1,targets:%s";
        run(fx("aura", a.formatted("speed", "allies")), p);
        run(fx("aura", a.formatted("slowness", "hostiles")), p);
        run(fx("aura", a.formatted("haste", "all")), p);
        assertEquals("1110010", has(l, SPEED));
        assertEquals("0000110", has(l, SLOWNESS));
        assertEquals("0111110", has(l, HASTE));
        // Duration 2 seconds becomes 40 ticks.
        assertEquals(40, p.getEffect(SPEED).getDuration());
        assertEquals(1, p.getEffect(SPEED).getAmplifier());
    }

    @Test
    void attractItems() {
        var it = add(new ItemEntity(g.level, 3, 64, 0, new ItemStack(Items.FLINT)));
        var near = add(new ItemEntity(g.level, 0, 64.3, .2, new ItemStack(Items.FLINT)));
        var far = add(new ItemEntity(g.level, 9, 64, 0, new ItemStack(Items.FLINT)));
        var orb = add(new ExperienceOrb(g.level, 0, 64, 3, 5));
        run(fx("attract_items", "radius:5,interval:10"), p);
        // The item is 3 blocks east and 0.5 below a point half a block above the player's feet,
        // distance sqrt(9.25) ≈ 3.04, so the expected speed is 0.15 + 0.06 * 3.04 ≈ 0.33, pointing
        // toward the player (negative x).
        assertEquals(.15 + .06 * Math.sqrt(9.25), it.getDeltaMovement().length(), 1e-6);
        assertTrue(it.getDeltaMovement().x < 0);
        // The near item is already within a fraction of a block, the far one is 9 blocks out past
        // radius 5, and the orb is skipped while attract_xp is off.
        for (var e : List.of(near, far, orb)) v(e.getDeltaMovement(), 0, 0, 0);
        run(fx("attract_items", "radius:5,interval:10,attract_xp:true"), p);
        assertTrue(orb.getDeltaMovement().z < 0);
    }

    @Test
    void revealEntities() {
        var inv = g.spawn(new Parrot(EntityType.PARROT, g.level), 0, 64, 2);
        inv.invisible = true;
        // Glowing accumulates across the loop: hostile marks the zombie, invisible adds the
        // parrot, all adds the second player; the owner is never marked.
        var l = List.of(p, g.player(1, 64, 0), z(2, 64, 0), inv);
        for (String c : new String[] {"hostile:0010", "invisible:0011", "all:0111"}) {
            run(fx("reveal_entities", "radius:5,interval:5,duration:1.5,targets:" + c.split(":")[0]), p);
            assertEquals(c.split(":")[1], has(l, GLOWING), c);
        }
        // 1.5 seconds is 30 ticks.
        assertEquals(30, inv.getEffect(GLOWING).getDuration());
    }

    @Test
    void dangerSense() {
        var e = fx("danger_sense", "radius:8,interval:10");
        var zb = z(5, 64, 0);
        // This zombie targets p but is 20 blocks away, outside radius 8; zb is within range but
        // has no target yet, so the first run is silent.
        z(20, 64, 0).setTarget(p);
        run(e, p);
        assertTrue(p.sounds.isEmpty());
        zb.setTarget(p);
        run(e, p);
        assertEquals(List.of(SoundEvents.WARDEN_HEARTBEAT), p.sounds);
        assertEquals("Something is hunting you.", p.messages.get(0).getString());
    }

    @Test
    void blockSonar() {
        g.set(new BlockPos(3, 62, 0), Blocks.IRON_ORE);
        g.set(new BlockPos(1, 63, 0), Blocks.DIAMOND_ORE);
        g.set(new BlockPos(0, 63, 0), Blocks.STONE);
        // Radius 0 finds nothing, so no chime.
        run(fx("block_sonar", "radius:0,interval:5"), p);
        assertTrue(p.sounds.isEmpty());
        // Run on a zombie rather than the player: no sound for p and, since sent still holds one
        // entry afterwards, no particle either.
        run(fx("block_sonar", "radius:4,interval:5"), z(1, 64, 0));
        run(fx("block_sonar", "radius:4,interval:5"), p);
        assertEquals(List.of(SoundEvents.AMETHYST_BLOCK_CHIME), p.sounds);
        assertEquals(1, g.level.sent.size());
        assertEquals(ParticleTypes.END_ROD, g.level.sent.get(0).what());
        // The particle marks the centre of the diamond ore at (1, 63, 0); the iron ore within the
        // same radius gets none.
        v(g.level.sent.get(0).at(), 1.5, 63.5, .5);
    }

    @Test
    void cleanse() {
        for (var x : List.of(SPEED, SLOWNESS, POISON)) p.addEffect(new MobEffectInstance(x, 100));
        // interval -1 fires at any tick; with the default effect list only slowness goes, giving
        // "101" for speed, slowness, poison.
        run(fx("cleanse", "interval:-1"), p);
        assertEquals("101", has(List.of(p), SPEED) + has(List.of(p), SLOWNESS) + has(List.of(p), POISON));
        // An explicit list removes speed; poison, not listed, stays. Weakness is listed but
        // absent, which is not an error.
        run(fx("cleanse", "interval:4,effects:['minecraft:speed','minecraft:weakness']"), p);
        assertEquals("01", has(List.of(p), SPEED) + has(List.of(p), POISON));
    }

    @Test
    void impulse() {
        var zb = z(3, 64, 0);
        // The zombie is 3 blocks east of the owner, so toward_attacker pushes -x by strength 0.5
        // and adds upward 0.2.
        v(mo(fx("impulse", "mode:toward_attacker,strength:.5,upward:.2"), zb), -.5, .2, 0);
        v(mo(fx("impulse", "mode:away_from_attacker,strength:.5"), zb), .5, 0, 0);
        var up = fx("impulse", "mode:upward,strength:.5,upward:.2");
        // upward mode adds strength and upward together: 0.5 + 0.2 = 0.7.
        v(mo(up, zb), 0, .7, 0);
        // A zombie spawned two blocks higher gets no impulse.
        v(mo(up, z(0, 66, 0)), 0, 0, 0);
    }

    @Test
    void vortex() {
        var center = z(0, 64, 3);
        var other = z(3, 64, 3);
        run(fx("vortex", "radius:4"), 1, p, center);
        // other sits 3 blocks east of the centre zombie and is pulled west by 0.35 and lifted by
        // 0.1; the centre target and the owner p, also within radius 4, are not moved.
        v(other.getDeltaMovement(), -.35, .1, 0);
        v(center.getDeltaMovement(), 0, 0, 0);
        v(p.getDeltaMovement(), 0, 0, 0);
    }

    @Test
    void disarmMobAndPlayerOnlyWhenConfigAllows() {
        var zb = z(0, 64, 2);
        zb.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.DIAMOND_SWORD));
        p.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.DIAMOND_SWORD));
        // A roll of 0.5 against chance 0.5 does not disarm, so the roll must be strictly below the
        // chance.
        r.f = .5f;
        run(fx("disarm", "chance:.5"), zb);
        assertFalse(zb.getMainHandItem().isEmpty());
        var e = fx("disarm", "chance:1");
        run(e, zb);
        run(e, p);
        assertTrue(zb.getMainHandItem().isEmpty());
        assertFalse(p.getMainHandItem().isEmpty());
        // Entity index 2 is the drop: the player and zombie were added first.
        var drop = (ItemEntity) g.level.entities.get(2);
        assertEquals(Items.DIAMOND_SWORD, drop.getItem().getItem());
        assertEquals(10, drop.pickupDelay);
        // The sword drops half a block above the zombie's feet.
        v(drop.position(), 0, 64.5, 2);
        // Players are disarmed only when disarmAffectsPlayers is on; the flag is switched back off
        // right after the call.
        ModConfig.get().disarmAffectsPlayers = true;
        run(e, p);
        ModConfig.get().disarmAffectsPlayers = false;
        assertTrue(p.getMainHandItem().isEmpty());
        assertEquals(Items.DIAMOND_SWORD, ((ItemEntity) g.level.entities.getLast()).getItem().getItem());
    }

    @Test
    void randomTeleport() {
        var e = fx("random_teleport", "distance:4");
        r.d = .75;
        r.i = 4;
        // No solid block lies under the chosen spot, so the player stays put and nothing is sent.
        run(e, p);
        v(p.position(), 0, 64, 0);
        assertTrue(g.level.sent.isEmpty());
        // With stone placed below (2, 64, 2) the jump succeeds; r.d = 0.75 with distance 4 is
        // consistent with an offset of (2 * 0.75 - 1) * 4 = 2 on x and z.
        g.set(new BlockPos(2, 63, 2), Blocks.STONE);
        run(e, p);
        v(p.position(), 2, 64, 2);
        assertEquals(SoundEvents.ENDERMAN_TELEPORT, g.level.sent.get(0).what());
        // The teleport sound is sent at the starting point, not the destination.
        v(g.level.sent.get(0).at(), 0, 64, 0);
    }

    /**
     * Fresh player at y 70 for each call; setup shapes its state before a level-1 movement effect
     * of strength 0.5 runs on it as both owner and target.
     */
    Vec3 mv(String mode, Consumer<ServerPlayer> setup) {
        var q = g.player(0, 70, 0);
        setup.accept(q);
        run(fx("movement", "mode:" + mode + ",strength:.5"), 1, q, q);
        return q.getDeltaMovement();
    }

    @Test
    void movementModes() {
        Consumer<ServerPlayer> cling = q -> {
            q.horizontalCollision = q.sprinting = true;
            q.setDeltaMovement(0, -.5, 0);
        };
        // Wall cling caps a -0.5 fall to -0.08, but only while off the ground.
        v(mv("wall_cling", cling), 0, -.08, 0);
        v(mv("wall_cling", cling.andThen(q -> q.onGround = true)), 0, -.5, 0);
        Consumer<ServerPlayer> climb = q -> {
            q.horizontalCollision = true;
            q.setDeltaMovement(.4, 0, 0);
        };
        // Sneaking on a wall halves horizontal speed (0.4 to 0.2) and sets a climb of 0.12;
        // without sneaking nothing changes.
        v(mv("wall_climb", climb.andThen(q -> q.shiftKeyDown = true)), .2, .12, 0);
        v(mv("wall_climb", climb), .4, 0, 0);
        Consumer<ServerPlayer> fly = q -> q.fallFlying = true;
        // The magma block 4 below the flyer gives lift equal to strength; motion already above 0.6
        // is left alone, and the stone placed at 68 afterwards blocks the lift.
        g.set(new BlockPos(0, 66, 0), Blocks.MAGMA_BLOCK);
        v(mv("thermal_lift", fly), 0, .5, 0);
        v(mv("thermal_lift", fly.andThen(q -> q.setDeltaMovement(0, .6, 0))), 0, .6, 0);
        g.set(new BlockPos(0, 68, 0), Blocks.STONE);
        v(mv("thermal_lift", fly), 0, 0, 0);
        // Default yaw faces +z, so the push lands on z; at 2.2 the speed is left as it is.
        v(mv("glide_accelerate", fly), 0, 0, .5);
        v(mv("glide_accelerate", fly.andThen(q -> q.setDeltaMovement(0, 0, 2.2))), 0, 0, 2.2);
        // With sneak held, glide_boost adds strength to z and a fixed 0.25 to y (the same 0.25
        // appears with strength 1 in ramAndSharedCooldown).
        v(mv("glide_boost", fly.andThen(q -> q.shiftKeyDown = true)), 0, .25, .5);
        v(mv("glide_boost", fly), 0, 0, 0);
        // At a 45 degree pitch the look vector is (0, -0.707, 0.707); scaled by 0.5 each part is
        // sqrt(0.125) ≈ 0.354. Pitch 20 is not steep enough.
        double s = Math.sqrt(.125);
        v(mv("dive_surge", fly.andThen(q -> q.setXRot(45))), 0, -s, s);
        v(mv("dive_surge", fly.andThen(q -> q.setXRot(20))), 0, 0, 0);
        Consumer<ServerPlayer> dash = q -> {
            q.sprinting = true;
            q.setDeltaMovement(0, .4, 0);
        };
        // A sprinting player rising at 0.4 gets a 0.5 forward dash; at 0.6 nothing is added.
        v(mv("sprint_jump_dash", dash), 0, .4, .5);
        v(mv("sprint_jump_dash", dash.andThen(q -> q.setDeltaMovement(0, .6, 0))), 0, .6, 0);
        Consumer<ServerPlayer> sneak = q -> {
            q.shiftKeyDown = true;
            q.setDeltaMovement(0, -.5, 0);
        };
        // Sneak glide slows a -0.5 fall to -0.09, but not in water.
        v(mv("sneak_glide", sneak), 0, -.09, 0);
        v(mv("sneak_glide", sneak.andThen(q -> q.inWater = true)), 0, -.5, 0);
    }

    @Test
    void ramAndSharedCooldown() {
        var zb = z(0, 64, 1.2);
        var ram = fx("movement", "mode:ram,strength:2");
        var boost = fx("movement", "mode:glide_boost,strength:1");
        p.sprinting = true;
        p.setDeltaMovement(0, 0, .5);
        // Ram at level 3, strength 2, with the zombie 1.2 blocks ahead: 4 damage (20 to 16) and
        // knockback (0, 0.25, 0.8).
        run(ram, 3, p, p);
        assertEquals(16, zb.getHealth());
        v(zb.getDeltaMovement(), 0, .25, .8);
        p.fallFlying = p.shiftKeyDown = true;
        // Modes share one cooldown: the boost right after the ram does nothing, works 15 ticks
        // later, and that boost then blocks the ram for exactly 60 ticks (59 fail, 60 succeed).
        run(boost, p);
        v(p.getDeltaMovement(), 0, 0, .5);
        g.tick(15);
        run(boost, p);
        v(p.getDeltaMovement(), 0, .25, 1.5);
        g.tick(59);
        run(ram, 3, p, p);
        assertEquals(16, zb.getHealth());
        g.tick(1);
        run(ram, 3, p, p);
        assertEquals(12, zb.getHealth());
    }

    @Test
    void phantomSoundSchedule() {
        var e = fx("phantom_sounds", "min_delay:40,max_delay:100");
        // r.i = 99 takes the top of the delay range; the sound comes due 99 ticks after
        // scheduling. It also needs tickCount to be a multiple of 20: at tickCount 19 it stays
        // silent even when due.
        r.i = 99;
        run(e, p);
        g.tick(98);
        p.tickCount = 20;
        run(e, p);
        g.tick(1);
        p.tickCount = 19;
        run(e, p);
        assertTrue(p.sounds.isEmpty());
        p.tickCount = 20;
        run(e, p);
        // The repeat call on the same tick plays nothing more, so each play reschedules.
        run(e, p);
        assertEquals(List.of(SoundEvents.ENDERMAN_STARE), p.sounds);
        var soon = fx("phantom_sounds", "min_delay:10,max_delay:10");
        // min and max both 10: the first call only schedules, 9 ticks later is still early, at 10
        // it plays.
        run(soon, p);
        g.tick(9);
        p.tickCount = 20;
        run(soon, p);
        assertEquals(1, p.sounds.size());
        g.tick(1);
        p.tickCount = 20;
        run(soon, p);
        assertEquals(2, p.sounds.size());
    }

    @Test
    void freeze() {
        var zb = z(0, 64, 2);
        var e = fx("freeze", "seconds:1.5");
        run(e, zb);
        // 1.5 seconds is 30 ticks; with the 140 ticks an entity needs to freeze this gives 170.
        assertEquals(170, zb.getTicksFrozen());
        zb.setTicksFrozen(300);
        run(e, zb);
        // A larger existing frozen count is never lowered.
        assertEquals(300, zb.getTicksFrozen());
        // A zombie built with an entity type named "stray" is not frozen at all.
        var stray = g.spawn(new Zombie(new EntityType<>("stray", .6f, 2, 20), g.level), 0, 64, 3);
        run(e, stray);
        assertEquals(0, stray.getTicksFrozen());
    }

    @Test
    void chaos() {
        var e = fx("chaos", "");
        Zombie[] zs = new Zombie[6];
        // The loop counter is r.i itself, so each zombie gets a different roll, 0 through 5, and
        // with it a different outcome checked below.
        for (r.i = 0; r.i < 6; r.i++) {
            zs[r.i] = z(0, 64, 2);
            zs[r.i].setHealth(10);
            run(e, zs[r.i]);
        }
        assertEquals(80, zs[0].getRemainingFireTicks());
        assertEquals(7, zs[1].getHealth());
        assertEquals(2, zs[2].getEffect(SLOWNESS).getAmplifier());
        assertEquals(200, zs[2].getTicksFrozen());
        v(zs[3].getDeltaMovement(), 0, .8, 0);
        assertEquals(1, zs[4].getEffect(POISON).getAmplifier());
        assertEquals(12, zs[5].getHealth());
    }

    @Test
    void particleAura() {
        var e = fx("particle_aura", "particle:{type:'minecraft:soul'}");
        // tickCount 8 fires the default particle interval, which tickCount 7 does not (see
        // intervals).
        p.tickCount = 8;
        run(e, p);
        assertEquals(ParticleTypes.SOUL, g.level.sent.get(0).what());
        // 64 plus 0.6 of the player's height 1.8f, using the float product.
        v(g.level.sent.get(0).at(), 0, 64 + 1.8f * .6, 0);
        assertEquals(1, ((ParticleAuraEffect) e).count());
    }

    @Test
    void intervals() {
        // At tickCount 7 intervals 0 and -3 fire, 5 does not, 7 does.
        p.tickCount = 7;
        for (String c : new String[] {"0:speed", "-3:haste", "5:strength", "7:weakness"}) {
            String[] x = c.split(":");
            run(fx("pulse_mob_effect", "to_apply:'minecraft:" + x[1] + "',duration:1,amplifier:0,interval:" + x[0]), p);
        }
        assertEquals("1101", has(List.of(p), SPEED) + has(List.of(p), HASTE) + has(List.of(p), STRENGTH)
                + has(List.of(p), WEAKNESS));
        run(fx("particle_aura", "particle:{type:'minecraft:soul'}"), p);
        assertTrue(g.level.sent.isEmpty());
        // interval 0 fires regardless of tickCount.
        run(fx("particle_aura", "particle:{type:'minecraft:soul'},interval:0"), p);
        assertEquals(1, g.level.sent.size());
        p.shiftKeyDown = true;
        p.setDeltaMovement(0, -.5, 0);
        // interval 2 skips tick 7, leaving motion at -0.5; the default interval fires, and
        // strength 1 gives the same -0.09 cap as strength 0.5.
        run(fx("movement", "mode:sneak_glide,strength:1,interval:2"), p);
        assertEquals(-.5, p.getDeltaMovement().y);
        run(fx("movement", "mode:sneak_glide,strength:1"), p);
        assertEquals(-.09, p.getDeltaMovement().y, 1e-9);
    }

    @Test
    void decodeErrors() {
        String aura = "to_apply:'minecraft:speed',radius:1,interval:1,duration:1,amplifier:0";
        // Each row is type, fields and a fragment the error message must contain: "key X" for a
        // missing required field, or the rejected value itself.
        String[][] bad = {{"heal", "", "key amount"}, {"aura", aura, "key targets"}, {"aura", aura + ",targets:friends", "friends"},
                {"movement", "strength:1", "key mode"}, {"movement", "mode:fly,strength:1", "fly"},
                {"impulse", "mode:upward", "key strength"}, {"phantom_sounds", "min_delay:1", "key max_delay"},
                {"cleanse", "effects:[]", "key interval"}, {"particle_aura", "interval:1", "key particle"}};
        for (String[] b : bad) {
            var ex = assertThrows(IllegalArgumentException.class, () -> fx(b[0], b[1]));
            assertTrue(ex.getMessage().contains(b[2]), ex.getMessage());
        }
    }
}
