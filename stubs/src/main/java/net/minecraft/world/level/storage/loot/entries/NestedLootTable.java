/* Stand-in for Minecraft, written for this project: plain state and rules, not the game. */
package net.minecraft.world.level.storage.loot.entries;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.storage.loot.LootTable;

/** A pool entry that rolls another table. */
public record NestedLootTable(ResourceKey<LootTable> table) {
    public static NestedLootTable lootTableReference(ResourceKey<LootTable> table) {
        return new NestedLootTable(table);
    }
}
