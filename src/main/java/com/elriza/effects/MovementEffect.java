/*
 * Runs one of nine movement abilities on a living entity, chosen by the data-driven mode, with
 * strength evaluated per enchantment level. apply gates on the tick interval, then dispatches to a
 * static ability method. Each ability checks its own state (ground contact, wall collision,
 * sprinting, sneaking, elytra flight) and then edits velocity, fall distance, particles or sounds.
 * GLIDE_BOOST, SPRINT_JUMP_DASH and RAM share one static cooldown map keyed only by entity UUID,
 * across all instances, so a cooldown claimed by one of them also blocks the others for that
 * entity.
 */
package com.elriza.effects;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.objects.Object2LongOpenHashMap;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.enchantment.EnchantedItemInUse;
import net.minecraft.world.item.enchantment.LevelBasedValue;
import net.minecraft.world.item.enchantment.effects.EnchantmentEntityEffect;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Movement abilities for a living entity. The {@link Mode} picks which ability runs
 * every {@code interval} ticks; each ability checks its own conditions (gliding,
 * wall contact, sprinting, sneaking) in code.
 */
public record MovementEffect(Mode mode, LevelBasedValue strength, int interval) implements EnchantmentEntityEffect {

    /**
     * interval defaults to 1, which runs the ability every tick.
     */
    public static final MapCodec<MovementEffect> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
        Mode.CODEC.fieldOf("mode").forGetter(MovementEffect::mode),
        LevelBasedValue.CODEC.fieldOf("strength").forGetter(MovementEffect::strength),
        Codec.INT.optionalFieldOf("interval", 1).forGetter(MovementEffect::interval)
    ).apply(i, MovementEffect::new));

    // Game time at which each entity's ability cooldown ends, keyed by UUID. Cleared
    // entirely once it grows past PRUNE_THRESHOLD so it can't grow without bound.
    private static final Object2LongOpenHashMap<UUID> COOLDOWNS = new Object2LongOpenHashMap<>();
    /**
     * Map size above which pruneCooldowns clears the whole map.
     */
    private static final int PRUNE_THRESHOLD = 512;

    @Override
    public void apply(ServerLevel level, int enchantmentLevel, EnchantedItemInUse item, Entity entity, Vec3 origin) {
        // Math.max turns an interval of 0 or below into 1. With interval 5, the ability runs only
        // when the entity's tick count is 0, 5, 10 and so on.
        if (entity.tickCount % Math.max(1, this.interval) != 0) return;
        if (!(entity instanceof LivingEntity living)) return;

        // strength is evaluated once here. WALL_CLING, WALL_CLIMB and SNEAK_GLIDE ignore it and
        // use fixed speeds instead.
        double amount = this.strength.calculate(enchantmentLevel);
        switch (this.mode) {
            case WALL_CLING -> wallCling(level, living);
            case WALL_CLIMB -> wallClimb(level, living);
            case THERMAL_LIFT -> thermalLift(level, living, amount);
            case GLIDE_ACCELERATE -> glideAccelerate(living, amount);
            case GLIDE_BOOST -> glideBoost(level, living, amount);
            case DIVE_SURGE -> diveSurge(living, amount);
            case SPRINT_JUMP_DASH -> sprintJumpDash(level, living, amount);
            case SNEAK_GLIDE -> sneakGlide(level, living);
            case RAM -> ram(level, living, amount, enchantmentLevel);
        }
    }

    // --- Abilities ---

    private static void wallCling(ServerLevel level, LivingEntity living) {
        // Runs only while airborne, pressing into a wall and sprinting; losing any one of these
        // ends the cling.
        if (living.onGround() || !living.horizontalCollision || !living.isSprinting()) return;
        Vec3 velocity = living.getDeltaMovement();
        // Cap the downward slide speed along the wall.
        if (velocity.y < -0.08) {
            living.setDeltaMovement(velocity.x, -0.08, velocity.z);
            living.hurtMarked = true;
        }
        // Fall distance is reset on every run, so the height slid down the wall is not counted
        // when the entity lands.
        living.resetFallDistance();
        if (living.tickCount % 4 == 0) {
            level.sendParticles(ParticleTypes.CRIT, living.getX(), living.getY() + 0.8, living.getZ(), 2, 0.2, 0.2, 0.2, 0.0);
        }
    }

    private static void wallClimb(ServerLevel level, LivingEntity living) {
        // Unlike wall cling, this also works on the ground and needs only wall contact and
        // sneaking.
        if (!living.horizontalCollision || !living.isShiftKeyDown()) return;
        Vec3 velocity = living.getDeltaMovement();
        // Fixed upward speed; horizontal momentum is halved each tick against the wall.
        living.setDeltaMovement(velocity.x * 0.5, 0.12, velocity.z * 0.5);
        // hurtMarked makes the server send the overwritten velocity to the client.
        living.hurtMarked = true;
        living.resetFallDistance();
        if (living.tickCount % 5 == 0) {
            level.playSound(null, living.blockPosition(), SoundEvents.SPIDER_STEP, SoundSource.PLAYERS, 0.3F, 1.2F);
        }
    }

    private static void thermalLift(ServerLevel level, LivingEntity living, double amount) {
        // Runs only during elytra flight.
        if (!living.isFallFlying()) return;
        BlockPos.MutableBlockPos below = living.blockPosition().mutable();
        // Scans at most 12 blocks straight down from the entity's block. Air is skipped, the first
        // non-air block decides the outcome, and the loop stops there whether or not that block is
        // a heat source.
        for (int i = 0; i < 12; i++) {
            below.move(0, -1, 0);
            BlockState state = level.getBlockState(below);
            if (state.isAir()) continue;
            // Example: with amount 0.1 over lava at vertical speed 0.55, speed becomes 0.65. The
            // next run sees 0.65, which is not below 0.6, and adds nothing.
            if (state.is(Blocks.LAVA) || state.is(BlockTags.FIRE) || state.is(Blocks.MAGMA_BLOCK) || state.is(BlockTags.CAMPFIRES)) {
                Vec3 velocity = living.getDeltaMovement();
                if (velocity.y < 0.6) {
                    living.setDeltaMovement(velocity.add(0, amount, 0));
                    living.hurtMarked = true;
                }
                if (living.tickCount % 3 == 0) {
                    level.sendParticles(ParticleTypes.SMALL_FLAME, living.getX(), living.getY() - 0.5, living.getZ(), 2, 0.3, 0.3, 0.3, 0.01);
                }
            }
            break;
        }
    }

    private static void glideAccelerate(LivingEntity living, double amount) {
        if (!living.isFallFlying()) return;
        // The look vector has length 1, so amount is the speed added per run in the facing
        // direction.
        Vec3 velocity = living.getDeltaMovement().add(living.getLookAngle().scale(amount));
        // No acceleration once the horizontal speed would exceed 2.5 blocks per tick.
        if (velocity.horizontalDistanceSqr() > 2.5 * 2.5) return;
        // The cap is tested on the speed after adding. Horizontal components (2.0, 1.6) give 6.56
        // > 6.25, so that whole step is dropped.
        living.setDeltaMovement(velocity);
        living.hurtMarked = true;
    }

    private static void glideBoost(ServerLevel level, LivingEntity living, double amount) {
        // Needs elytra flight and sneaking. The cooldown check comes last, so its 60 ticks are
        // claimed only when the other conditions hold.
        if (!living.isFallFlying() || !living.isShiftKeyDown() || onCooldown(level, living, 60)) return;
        // push adds to the current velocity: the look direction scaled by amount plus a fixed 0.25
        // upward.
        living.push(living.getLookAngle().scale(amount).add(0, 0.25, 0));
        living.hurtMarked = true;
        level.playSound(null, living.blockPosition(), SoundEvents.BREEZE_SHOOT, SoundSource.PLAYERS, 0.6F, 1.4F);
        level.sendParticles(ParticleTypes.CLOUD, living.getX(), living.getY(), living.getZ(), 8, 0.3, 0.3, 0.3, 0.05);
    }

    private static void diveSurge(LivingEntity living, double amount) {
        // The look vector's y is -0.5 or less only when the entity looks at least 30 degrees below
        // level; shallower angles add nothing.
        if (!living.isFallFlying() || living.getLookAngle().y > -0.5) return;
        living.setDeltaMovement(living.getDeltaMovement().add(living.getLookAngle().scale(amount)));
        living.hurtMarked = true;
    }

    private static void sprintJumpDash(ServerLevel level, LivingEntity living, double amount) {
        if (living.onGround() || !living.isSprinting()) return;
        double vy = living.getDeltaMovement().y;
        // Only in the "launching" phase of a sprint jump, not while free-falling normally.
        if (vy < 0.3 || vy > 0.5) return;
        // Checked after the speed window, so the 10-tick cooldown is claimed only on a qualifying
        // jump.
        if (onCooldown(level, living, 10)) return;
        // Zeroing y and renormalizing keeps the dash horizontal and at full amount even when the
        // entity looks up or down.
        Vec3 look = living.getLookAngle().multiply(1, 0, 1).normalize();
        living.push(look.x * amount, 0, look.z * amount);
        living.hurtMarked = true;
        level.sendParticles(ParticleTypes.CLOUD, living.getX(), living.getY(), living.getZ(), 5, 0.2, 0.1, 0.2, 0.02);
    }

    private static void sneakGlide(ServerLevel level, LivingEntity living) {
        if (living.onGround() || !living.isShiftKeyDown() || living.isFallFlying() || living.isInWater()) return;

        Vec3 velocity = living.getDeltaMovement();
        if (velocity.y >= -0.09) return;
        // Cap the fall speed at -0.09 per tick.
        living.setDeltaMovement(velocity.x, -0.09, velocity.z);
        living.hurtMarked = true;
        living.resetFallDistance();
        if (living.tickCount % 6 == 0) {
            level.sendParticles(ParticleTypes.CLOUD, living.getX(), living.getY() - 0.3, living.getZ(), 1, 0.15, 0.05, 0.15, 0.0);
        }
    }

    private static void ram(ServerLevel level, LivingEntity living, double amount, int enchantmentLevel) {
        // 0.04 is a squared speed, so horizontal speed must be at least 0.2 blocks per tick. Every
        // failed condition, including an active cooldown, runs the prune check before returning.
        if (!living.isSprinting() || living.getDeltaMovement().horizontalDistanceSqr() < 0.04
            || onCooldown(level, living, 15)) {
            pruneCooldowns();
            return;
        }

        Vec3 look = living.getLookAngle().multiply(1, 0, 1).normalize();
        // The probe is the entity's box moved 0.8 blocks forward horizontally and grown by 0.3, so
        // it covers the space just ahead.
        AABB probe = living.getBoundingBox().move(look.scale(0.8)).inflate(0.3);
        // The rammer itself, dead entities and allies are excluded; the first remaining entity in
        // the returned list is hit.
        LivingEntity target = level.getEntitiesOfClass(LivingEntity.class, probe,
            e -> e != living && e.isAlive() && !living.isAlliedTo(e)
        ).stream().findFirst().orElse(null);
        // When nothing is hit, the 15-tick cooldown claimed by onCooldown above stays in place, so
        // a missed ram still waits before the next try.
        if (target == null) return;

        // Example: amount 3 at enchantment level 2 deals 3 + 2 - 1 = 4 damage.
        float damage = (float) amount + enchantmentLevel - 1;
        // Players get a player-attack source and other entities a mob-attack source, so the damage
        // is credited to the rammer.
        DamageSource source = living instanceof Player player
            ? level.damageSources().playerAttack(player)
            : level.damageSources().mobAttack(living);
        target.hurtServer(level, source, damage);

        // Knockback runs along the horizontal line from rammer to target, at 0.8 plus 0.25 up. It
        // is skipped when the two share nearly the same horizontal position.
        Vec3 away = target.position().subtract(living.position()).multiply(1, 0, 1);
        if (away.lengthSqr() > 1e-4) {
            away = away.normalize().scale(0.8);
            target.push(away.x, 0.25, away.z);
            target.hurtMarked = true;
        }
        level.playSound(null, target.blockPosition(), SoundEvents.PLAYER_ATTACK_KNOCKBACK, SoundSource.PLAYERS, 0.8F, 1.0F);
        // Sets the ready time 15 ticks ahead, the same value onCooldown already stored this tick.
        startCooldown(level, living);
    }

    /** Returns true (= still on cooldown, don't fire yet) or false (= cooldown available, claim it now). */
    private static boolean onCooldown(ServerLevel level, LivingEntity living, int ticks) {
        // Long.MIN_VALUE as the default means an entity with no entry is always ready.
        long ready = COOLDOWNS.getOrDefault(living.getUUID(), Long.MIN_VALUE);
        // Example: a claim at game time 1000 with 60 ticks stores 1060. A call at 1059 returns
        // true; a call at 1060 claims again.
        if (level.getGameTime() < ready) return true;
        // Pruning runs before the new entry is written, so a claim survives even the call that
        // clears the map.
        pruneCooldowns();
        COOLDOWNS.put(living.getUUID(), level.getGameTime() + ticks);
        return false;
    }

    private static void startCooldown(ServerLevel level, LivingEntity living) {
        COOLDOWNS.put(living.getUUID(), level.getGameTime() + 15);
    }

    private static void pruneCooldowns() {
        // Ram's early-exit path and every cooldown claim call this. Once the map holds more than
        // 512 entries it is dropped whole, which resets every entity's cooldown.
        if (COOLDOWNS.size() > PRUNE_THRESHOLD) {
            COOLDOWNS.clear();
        }
    }

    @Override
    public MapCodec<MovementEffect> codec() {
        return CODEC;
    }

    public enum Mode implements StringRepresentable {
        WALL_CLING("wall_cling"),
        WALL_CLIMB("wall_climb"),
        THERMAL_LIFT("thermal_lift"),
        GLIDE_ACCELERATE("glide_accelerate"),
        GLIDE_BOOST("glide_boost"),
        DIVE_SURGE("dive_surge"),
        SPRINT_JUMP_DASH("sprint_jump_dash"),
        SNEAK_GLIDE("sneak_glide"),
        RAM("ram");

        /**
         * Modes are read and written by the lowercase names passed to their constructors.
         */
        public static final Codec<Mode> CODEC = StringRepresentable.fromEnum(Mode::values);
        private final String name;
        Mode(String name) { this.name = name; }

        @Override public String getSerializedName() { return name; }
    }
}
