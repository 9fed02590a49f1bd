/* Stand-in for Minecraft, written for this project: plain state and rules, not the game. */
package net.minecraft.world.entity.player;

import java.util.Arrays;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class Inventory {
    private final ItemStack[] items = new ItemStack[36];

    public Inventory() {
        Arrays.fill(items, ItemStack.EMPTY);
    }

    /** Moves what fits into the slots, shrinking the given stack by that much; true when all of it fit. */
    public boolean add(ItemStack stack) {
        for (int i = 0; i < items.length && !stack.isEmpty(); i++) {
            if (items[i].isEmpty()) {
                items[i] = stack.copy();
                stack.setCount(0);
            } else if (ItemStack.isSameItemSameComponents(items[i], stack)) {
                int moved = Math.min(stack.getCount(), items[i].getMaxStackSize() - items[i].getCount());
                items[i].grow(moved);
                stack.shrink(moved);
            }
        }
        return stack.isEmpty();
    }

    public int countItem(Item item) {
        return Arrays.stream(items).filter(s -> s.is(item)).mapToInt(ItemStack::getCount).sum();
    }
}
