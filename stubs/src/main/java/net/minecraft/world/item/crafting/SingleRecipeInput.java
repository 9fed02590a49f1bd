/* Stand-in for Minecraft, written for this project: plain state and rules, not the game. */
package net.minecraft.world.item.crafting;

import net.minecraft.world.item.ItemStack;

public record SingleRecipeInput(ItemStack item) {
}
