/* Stand-in for Minecraft, written for this project: plain state and rules, not the game. */
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

/** A block with its age, the one property the stand-in's blocks have. */
public record BlockState(Block block, int age) {
    public Block getBlock() { return block; }

    public boolean is(Block other) { return block == other; }

    public boolean is(TagKey<Block> tag) { return tag.contains(block.id); }

    public boolean isAir() { return block == Blocks.AIR; }

    /** Below zero for a block that cannot be broken. */
    public float getDestroySpeed(Level level, BlockPos pos) { return block.hardness; }

    public int getValue(IntegerProperty property) { return age; }

    public BlockState setValue(IntegerProperty property, int value) { return new BlockState(block, value); }
}
