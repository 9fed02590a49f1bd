/* Stand-in for Minecraft, written for this project: plain state and rules, not the game. */
package net.minecraft.world.entity;

import java.util.Collection;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ShieldItem;
import net.minecraft.world.level.Level;

/** Health, effects, equipment and the item in use; hurtServer is the host's damage path. */
public abstract class LivingEntity extends Entity {
    private final Map<Holder<MobEffect>, MobEffectInstance> effects = new LinkedHashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private ItemStack useItem = ItemStack.EMPTY;
    private int useStartTick;
    private float health;
    public float maxHealth;
    public boolean fallFlying;
    public boolean onClimbable;

    protected LivingEntity(EntityType<?> type, Level level) {
        super(type, level);
        maxHealth = health = type.maxHealth();
    }

    public float getHealth() { return health; }

    public void setHealth(float value) { health = Math.max(0, Math.min(maxHealth, value)); }

    public float getMaxHealth() { return maxHealth; }

    public void heal(float amount) {
        if (health > 0) setHealth(health + amount);
    }

    @Override
    public boolean isAlive() { return super.isAlive() && health > 0; }

    /**
     * ALLOW_DAMAGE may cancel; a hit while using a shield is blocked and takes nothing. At zero health the entity
     * dies unless ALLOW_DEATH says no, and AFTER_DEATH follows; AFTER_DAMAGE comes last, only if it is still alive.
     */
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        if (!isAlive() || !ServerLivingEntityEvents.ALLOW_DAMAGE.invoker().allowDamage(this, source, amount)) return false;
        // Any shield in use blocks the whole hit here, whatever the direction, use time or damage
        // type. Minecraft requires the shield to face the source, to have been raised long enough
        // and to meet damage that shields can stop.
        boolean blocked = useItem.getItem() instanceof ShieldItem;
        float taken = blocked ? 0 : amount;
        setHealth(health - taken);
        if (health <= 0 && !isRemoved() && ServerLivingEntityEvents.ALLOW_DEATH.invoker().allowDeath(this, source, amount)) {
            discard();
            ServerLivingEntityEvents.AFTER_DEATH.invoker().afterDeath(this, source);
        }
        if (isAlive()) ServerLivingEntityEvents.AFTER_DAMAGE.invoker().afterDamage(this, source, amount, taken, blocked);
        return taken > 0;
    }

    public boolean addEffect(MobEffectInstance effect) {
        // Replaces any existing instance of the effect outright. Minecraft first checks whether
        // the entity can be affected and merges with the current instance instead of replacing it.
        effects.put(effect.getEffect(), effect);
        return true;
    }

    public boolean removeEffect(Holder<MobEffect> effect) { return effects.remove(effect) != null; }

    public MobEffectInstance getEffect(Holder<MobEffect> effect) { return effects.get(effect); }

    public Collection<MobEffectInstance> getActiveEffects() { return effects.values(); }

    public ItemStack getItemBySlot(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.EMPTY); }

    public void setItemSlot(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack); }

    public ItemStack getMainHandItem() { return getItemBySlot(EquipmentSlot.MAINHAND); }

    public ItemStack getItemInHand(InteractionHand hand) {
        return getItemBySlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }

    public void startUsingItem(InteractionHand hand) {
        useItem = getItemInHand(hand);
        useStartTick = tickCount;
    }

    public ItemStack getUseItem() { return useItem; }

    public void stopUsingItem() { useItem = ItemStack.EMPTY; }

    public int getTicksUsingItem() { return useItem.isEmpty() ? 0 : tickCount - useStartTick; }

    public boolean isFallFlying() { return fallFlying; }

    public boolean onClimbable() { return onClimbable; }

    /** Drops from (x, y, z) to the first solid block below and moves there if feet and head room are free. */
    public boolean randomTeleport(double x, double y, double z, boolean showParticles) {
        ServerLevel world = (ServerLevel) level();
        BlockPos pos = BlockPos.containing(x, y, z);
        while (pos.getY() > ServerLevel.MIN_Y && world.getBlockState(pos.below()).isAir()) pos = pos.below();
        // Checks only that the blocks at the feet and head are air. Minecraft tests the entity's
        // whole bounding box for collisions and liquid before moving it.
        if (world.getBlockState(pos.below()).isAir() || !world.getBlockState(pos).isAir()
                || !world.getBlockState(pos.above()).isAir()) return false;
        setPos(x, pos.getY(), z);
        return true;
    }
}
