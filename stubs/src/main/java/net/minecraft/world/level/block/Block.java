/* Stand-in for Minecraft, written for this project: plain state and rules, not the game. */
package net.minecraft.world.level.block;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

/** A block: hardness (negative = unbreakable) and what it drops, by default its own item. */
public class Block {
    public final Identifier id;
    public final float hardness;
    protected final Item drop;
    private final int dropCount;
    private final BlockState defaultState = new BlockState(this, 0);

    public Block(String id, float hardness) {
        this(id, hardness, null, 1);
    }

    public Block(String id, float hardness, Item drop, int dropCount) {
        this.id = Identifier.withDefaultNamespace(id);
        this.hardness = hardness;
        this.drop = drop == null ? new Item(id) : drop;
        this.dropCount = dropCount;
    }

    public BlockState defaultBlockState() { return defaultState; }

    public List<ItemStack> getDrops(BlockState state) { return List.of(new ItemStack(drop, dropCount)); }

    /** Spawns the stack as an item entity near the middle of the block. */
    public static void popResource(ServerLevel level, BlockPos pos, ItemStack stack) {
        ItemEntity entity = new ItemEntity(level, pos.getX() + 0.25 + level.random.nextDouble() * 0.5, pos.getY() + 0.25,
                pos.getZ() + 0.25 + level.random.nextDouble() * 0.5, stack);
        entity.setDefaultPickUpDelay();
        level.addFreshEntity(entity);
    }
}
