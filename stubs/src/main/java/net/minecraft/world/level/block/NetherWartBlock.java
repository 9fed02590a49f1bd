/* Stand-in for Minecraft, written for this project: plain state and rules, not the game. */
package net.minecraft.world.level.block;

import java.util.List;

import net.minecraft.world.item.Items;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

/** Nether wart: not a crop block; drops two warts once grown. */
public class NetherWartBlock extends Block {
    public static final IntegerProperty AGE = IntegerProperty.create("age", 0, 3);

    public NetherWartBlock(String id) {
        super(id, 0, Items.NETHER_WART, 1);
    }

    @Override
    public List<ItemStack> getDrops(BlockState state) {
        return List.of(new ItemStack(drop, state.getValue(AGE) == AGE.max() ? 2 : 1));
    }
}
