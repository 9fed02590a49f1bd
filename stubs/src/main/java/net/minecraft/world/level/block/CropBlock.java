/* Stand-in for Minecraft, written for this project: plain state and rules, not the game. */
package net.minecraft.world.level.block;

import java.util.List;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

/** A crop: drops its seed, and its product too once grown. */
public class CropBlock extends Block {
    public static final IntegerProperty AGE = IntegerProperty.create("age", 0, 7);
    private final Item product;

    public CropBlock(String id, Item seed, Item product) {
        super(id, 0, seed, 1);
        this.product = product;
    }

    public boolean isMaxAge(BlockState state) { return state.getValue(AGE) >= AGE.max(); }

    @Override
    public List<ItemStack> getDrops(BlockState state) {
        return isMaxAge(state) ? List.of(new ItemStack(product), new ItemStack(drop)) : List.of(new ItemStack(drop));
    }
}
