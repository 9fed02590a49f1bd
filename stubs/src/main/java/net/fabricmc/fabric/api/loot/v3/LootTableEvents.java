/* Stand-in for Fabric API, written for this project. */
package net.fabricmc.fabric.api.loot.v3;

import java.util.List;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.LootTable;

public final class LootTableEvents {
    /** A loot table is loaded; listeners may add pools. */
    public static final Event<Modify> MODIFY = new Event<>(l -> (key, builder, source, registries) ->
            l.forEach(h -> h.modifyLootTable(key, builder, source, registries)));
    /** A loot table rolled these drops; listeners may change the list. */
    public static final Event<ModifyDrops> MODIFY_DROPS = new Event<>(l -> (table, context, drops) ->
            l.forEach(h -> h.modifyLootTableDrops(table, context, drops)));

    private LootTableEvents() {
    }

    public interface Modify {
        void modifyLootTable(ResourceKey<LootTable> key, LootTable.Builder tableBuilder, LootTableSource source,
                RegistryAccess registries);
    }

    public interface ModifyDrops {
        void modifyLootTableDrops(ResourceKey<LootTable> table, LootContext context, List<ItemStack> drops);
    }
}
