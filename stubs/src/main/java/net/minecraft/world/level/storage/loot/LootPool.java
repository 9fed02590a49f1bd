/* Stand-in for Minecraft, written for this project: plain state and rules, not the game. */
package net.minecraft.world.level.storage.loot;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.level.storage.loot.entries.NestedLootTable;

public final class LootPool {
    private LootPool() {
    }

    public static Builder lootPool() {
        return new Builder();
    }

    public static final class Builder {
        public final List<NestedLootTable> entries = new ArrayList<>();

        public Builder add(NestedLootTable entry) {
            entries.add(entry);
            return this;
        }
    }
}
