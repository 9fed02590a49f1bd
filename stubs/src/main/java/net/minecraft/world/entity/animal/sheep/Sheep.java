/* Stand-in for Minecraft, written for this project: plain state and rules, not the game. */
package net.minecraft.world.entity.animal.sheep;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

public class Sheep extends Mob {
    private DyeColor color = DyeColor.WHITE;
    private boolean sheared;

    public Sheep(EntityType<? extends Sheep> type, Level level) {
        super(type, level);
    }

    public DyeColor getColor() { return color; }

    public void setColor(DyeColor color) { this.color = color; }

    public boolean isSheared() { return sheared; }

    public boolean readyForShearing() { return isAlive() && !sheared; }

    /** Shears on a sheep with wool: the wool drops, one to three blocks of its colour. */
    @Override
    public InteractionResult interact(Player player, InteractionHand hand) {
        if (!player.getItemInHand(hand).is(Items.SHEARS) || !readyForShearing()) return InteractionResult.PASS;
        sheared = true;
        ServerLevel world = (ServerLevel) level();
        Block.popResource(world, blockPosition(), new ItemStack(Items.WOOL.pick(color), 1 + world.random.nextInt(3)));
        return InteractionResult.SUCCESS;
    }
}
