/* Stand-in for Minecraft, written for this project: plain state and rules, not the game. */
package net.minecraft.world.item;

import net.minecraft.core.component.DataComponentType;

/** What can be read off an item stack. */
public interface ItemInstance {
    <T> T get(DataComponentType<T> type);
}
