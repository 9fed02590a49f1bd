/* Stand-in for Minecraft, written for this project: plain state and rules, not the game. */
package net.minecraft.world.level.storage.loot;

import java.util.ArrayList;
import java.util.List;

/** Only a table's builder is used here: it keeps the pools added to it. */
public final class LootTable {
    private LootTable() {
    }

    public static Builder lootTable() {
        return new Builder();
    }

    public static final class Builder {
        public final List<LootPool.Builder> pools = new ArrayList<>();

        public Builder withPool(LootPool.Builder pool) {
            pools.add(pool);
            return this;
        }
    }
}
