/* Stand-in for Minecraft, written for this project: plain state and rules, not the game. */
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.EntityTypeTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/** Position, motion, rotation and flags. There is no physics: the flags are set by whoever moves the entity. */
public abstract class Entity {
    private final EntityType<?> type;
    private final Level level;
    private final UUID uuid = UUID.randomUUID();
    private Vec3 position = Vec3.ZERO;
    private Vec3 deltaMovement = Vec3.ZERO;
    private float xRot;
    private float yRot;
    private int ticksFrozen;
    private int remainingFireTicks;
    private boolean removed;
    /**
     * Nothing in this stub advances the count, while Minecraft increments it on every tick.
     */
    public int tickCount;
    public boolean hurtMarked;
    public boolean horizontalCollision;
    public boolean onGround;
    public boolean sprinting;
    public boolean shiftKeyDown;
    public boolean inWater;
    public boolean inLava;
    public boolean invisible;
    public boolean passenger;
    public boolean glowingTag;
    public double fallDistance;
    /** Entities on the same team are allies. */
    public String team;

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public EntityType<?> getType() { return type; }

    public Level level() { return level; }

    public UUID getUUID() { return uuid; }

    public double getX() { return position.x; }

    public double getY() { return position.y; }

    public double getZ() { return position.z; }

    /**
     * The eye is at 0.9 of the box height for every type here, so a 1.8 tall player gets 1.62.
     * Minecraft sets eye height per type, by default 0.85 of the height.
     */
    public double getEyeY() { return getY() + type.height() * 0.9; }

    public Vec3 position() { return position; }

    public BlockPos blockPosition() { return BlockPos.containing(getX(), getY(), getZ()); }

    public void setPos(double x, double y, double z) { position = new Vec3(x, y, z); }

    public Vec3 getDeltaMovement() { return deltaMovement; }

    public void setDeltaMovement(Vec3 motion) { deltaMovement = motion; }

    public void setDeltaMovement(double x, double y, double z) { setDeltaMovement(new Vec3(x, y, z)); }

    public void push(double x, double y, double z) { setDeltaMovement(deltaMovement.add(x, y, z)); }

    public void push(Vec3 by) { push(by.x, by.y, by.z); }

    public AABB getBoundingBox() {
        double half = type.width() / 2;
        return new AABB(getX() - half, getY(), getZ() - half, getX() + half, getY() + type.height(), getZ() + half);
    }

    public float getBbHeight() { return type.height(); }

    public void setXRot(float pitch) { xRot = pitch; }

    public void setYRot(float yaw) { yRot = yaw; }

    /** The unit view vector for the pitch and yaw (yaw 0 looks south, +z). */
    public Vec3 getLookAngle() {
        double pitch = Math.toRadians(xRot), yaw = Math.toRadians(-yRot);
        return new Vec3(Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    public boolean onGround() { return onGround; }

    public boolean isSprinting() { return sprinting; }

    public boolean isShiftKeyDown() { return shiftKeyDown; }

    public boolean isInWater() { return inWater; }

    public boolean isInLava() { return inLava; }

    public boolean isInvisible() { return invisible; }

    public boolean isPassenger() { return passenger; }

    /**
     * Compares only the team strings, where Minecraft goes through scoreboard teams.
     */
    public boolean isAlliedTo(Entity other) { return team != null && team.equals(other.team); }

    public boolean isAlive() { return !removed; }

    public boolean isRemoved() { return removed; }

    public void discard() {
        removed = true;
        if (level instanceof ServerLevel serverLevel) serverLevel.entities.remove(this);
    }

    public double distanceToSqr(Entity other) { return position.distanceToSqr(other.position); }

    public float distanceTo(Entity other) { return (float) Math.sqrt(distanceToSqr(other)); }

    public void resetFallDistance() { fallDistance = 0; }

    public void setGlowingTag(boolean glowing) { glowingTag = glowing; }

    public void igniteForSeconds(float seconds) { remainingFireTicks = Math.max(remainingFireTicks, (int) (seconds * 20)); }

    public int getRemainingFireTicks() { return remainingFireTicks; }

    public boolean canFreeze() { return !type.builtInRegistryHolder().is(EntityTypeTags.FREEZE_IMMUNE_ENTITY_TYPES); }

    public int getTicksRequiredToFreeze() { return 140; }

    public int getTicksFrozen() { return ticksFrozen; }

    public void setTicksFrozen(int ticks) { ticksFrozen = ticks; }

    /** A player's use of an empty hand or an item on this entity. */
    public InteractionResult interact(Player player, InteractionHand hand) { return InteractionResult.PASS; }
}
