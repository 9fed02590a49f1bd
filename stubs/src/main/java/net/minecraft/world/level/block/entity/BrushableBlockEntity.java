/* Stand-in for Minecraft, written for this project: plain state and rules, not the game. */
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;

/** A suspicious block with a buried item. */
public class BrushableBlockEntity extends BlockEntity {
    private ItemStack item;

    public BrushableBlockEntity(BlockPos pos, ItemStack item) {
        super(pos);
        this.item = item;
    }

    /** The brush has finished its work: the buried item comes out. */
    public void brushingCompleted(ServerLevel level, LivingEntity brusher, ItemStack brush) {
        dropContent(level, brusher, brush);
    }

    private void dropContent(ServerLevel level, LivingEntity brusher, ItemStack brush) {
        if (item.isEmpty()) return;
        Block.popResource(level, getBlockPos().above(), item);
        item = ItemStack.EMPTY;
    }
}
