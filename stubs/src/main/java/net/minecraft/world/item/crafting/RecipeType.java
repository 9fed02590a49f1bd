/* Stand-in for Minecraft, written for this project: plain state and rules, not the game. */
package net.minecraft.world.item.crafting;

public record RecipeType<T>(String id) {
    public static final RecipeType<SmeltingRecipe> SMELTING = new RecipeType<>("smelting");
}
