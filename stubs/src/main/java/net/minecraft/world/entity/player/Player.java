/* Stand-in for Minecraft, written for this project: plain state and rules, not the game. */
package net.minecraft.world.entity.player;

import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.projectile.FishingHook;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class Player extends LivingEntity {
    private final String name;
    private final Inventory inventory = new Inventory();
    private final Abilities abilities = new Abilities();
    private final FoodData foodData = new FoodData();
    private final ItemCooldowns cooldowns = new ItemCooldowns(this);
    /** The hook this player's rod has out, if any. */
    public FishingHook fishing;

    protected Player(Level level, String name) {
        super(EntityType.PLAYER, level);
        this.name = name;
    }

    public Inventory getInventory() { return inventory; }

    public Abilities getAbilities() { return abilities; }

    public FoodData getFoodData() { return foodData; }

    public ItemCooldowns getCooldowns() { return cooldowns; }

    public boolean isCreative() { return abilities.instabuild; }

    public Component getDisplayName() { return Component.literal(name); }

    public double blockInteractionRange() { return 4.5; }

    /** The held tool's speed on blocks it is made for, else 1. */
    public float getDestroySpeed(BlockState state) {
        ItemStack tool = getMainHandItem();
        return tool.isCorrectToolForDrops(state) ? tool.getItem().speed : 1.0F;
    }

    /** Follows the view ray from the eyes to the first block that is not air, and the face it entered by. */
    public HitResult pick(double range, float partialTicks, boolean includeFluids) {
        Vec3 eye = new Vec3(getX(), getEyeY(), getZ());
        BlockPos last = BlockPos.containing(eye.x, eye.y, eye.z);
        for (double d = 0; d <= range; d += 0.01) {
            Vec3 at = eye.add(getLookAngle().scale(d));
            BlockPos pos = BlockPos.containing(at.x, at.y, at.z);
            if (pos.equals(last)) continue;
            if (!((ServerLevel) level()).getBlockState(pos).isAir()) {
                int dx = last.getX() - pos.getX(), dy = last.getY() - pos.getY(), dz = last.getZ() - pos.getZ();
                return new BlockHitResult(dx != 0 ? Direction.fromDelta(dx, 0, 0)
                        : dy != 0 ? Direction.fromDelta(0, dy, 0) : Direction.fromDelta(0, 0, dz), pos);
            }
            last = pos;
        }
        return new HitResult();
    }

    /** Throws the stack from the eyes, as the drop key does. */
    public ItemEntity drop(ItemStack stack, boolean dropAround, boolean includeThrowerName) {
        ItemEntity item = new ItemEntity(level(), getX(), getEyeY() - 0.3, getZ(), stack);
        item.setDefaultPickUpDelay();
        ((ServerLevel) level()).addFreshEntity(item);
        return item;
    }

    /** Using a hand on an entity: UseEntityCallback first, then the entity's own interaction. */
    public InteractionResult interactOn(Entity entity, InteractionHand hand) {
        InteractionResult result = UseEntityCallback.EVENT.invoker().interact(this, level(), hand, entity, null);
        return result != InteractionResult.PASS ? result : entity.interact(this, hand);
    }
}
