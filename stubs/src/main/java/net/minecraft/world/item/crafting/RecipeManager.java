/* Stand-in for Minecraft, written for this project: plain state and rules, not the game. */
package net.minecraft.world.item.crafting;

import java.util.List;
import java.util.Optional;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

/** The smelting recipes for the items the stand-in has. */
public class RecipeManager {
    private final List<SmeltingRecipe> smelting = List.of(
            new SmeltingRecipe(Items.RAW_IRON, new ItemStack(Items.IRON_INGOT)),
            new SmeltingRecipe(Items.RAW_GOLD, new ItemStack(Items.GOLD_INGOT)),
            new SmeltingRecipe(Items.RAW_COPPER, new ItemStack(Items.COPPER_INGOT)),
            new SmeltingRecipe(Items.CLAY_BALL, new ItemStack(Items.BRICK)));

    @SuppressWarnings("unchecked")
    public <T> Optional<RecipeHolder<T>> getRecipeFor(RecipeType<T> type, SingleRecipeInput input, Level level) {
        if (type != RecipeType.SMELTING) return Optional.empty();
        return smelting.stream().filter(r -> input.item().is(r.input())).findFirst().map(r -> new RecipeHolder<>((T) r));
    }
}
