/* Stand-in for Minecraft, written for this project: plain state and rules, not the game. */
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;

public class BlockEntity {
    private final BlockPos worldPosition;

    public BlockEntity(BlockPos pos) {
        this.worldPosition = pos;
    }

    public BlockPos getBlockPos() { return worldPosition; }
}
