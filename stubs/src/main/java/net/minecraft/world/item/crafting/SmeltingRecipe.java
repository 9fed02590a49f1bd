/* Stand-in for Minecraft, written for this project: plain state and rules, not the game. */
package net.minecraft.world.item.crafting;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** One input item smelts into the result. */
public record SmeltingRecipe(Item input, ItemStack result) {
    public ItemStack assemble(SingleRecipeInput in) {
        return result.copy();
    }
}
