/*
 * Hooks Fabric's loot table modify event so that each listed vanilla chest table, and the fishing
 * treasure table, gets an extra pool that pulls from the mod's inject table for the mapped theme.
 * Several vanilla tables share one theme, so one inject table can feed many structures.
 */
package com.elriza.events;

import com.elriza.ElriZa;

import java.util.Map;

import net.fabricmc.fabric.api.loot.v3.LootTableEvents;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.storage.loot.LootPool;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.entries.NestedLootTable;

/** Adds a pool referencing the mod's themed inject table to selected vanilla loot tables. */
public final class LootInjection {

    /** Vanilla table -> injected theme table. */
    private static final Map<ResourceKey<LootTable>, String> TARGETS = Map.ofEntries(
            Map.entry(chest("ancient_city"), "deep"),
            Map.entry(chest("stronghold_library"), "all_treasure"),
            Map.entry(chest("simple_dungeon"), "all_treasure"),
            Map.entry(chest("abandoned_mineshaft"), "ruins"),
            Map.entry(chest("desert_pyramid"), "ruins"),
            Map.entry(chest("jungle_temple"), "ruins"),
            Map.entry(chest("bastion_treasure"), "nether"),
            Map.entry(chest("nether_bridge"), "nether"),
            Map.entry(chest("end_city_treasure"), "end"),
            Map.entry(chest("shipwreck_treasure"), "ocean"),
            Map.entry(chest("underwater_ruin_big"), "ocean"),
            Map.entry(chest("underwater_ruin_small"), "ocean"),
            Map.entry(chest("buried_treasure"), "ocean"),
            Map.entry(chest("woodland_mansion"), "woodland"),
            Map.entry(chest("pillager_outpost"), "trial"),
            Map.entry(chest("trial_chambers/reward"), "trial"),
            Map.entry(chest("trial_chambers/reward_rare"), "trial"),
            Map.entry(ResourceKey.create(Registries.LOOT_TABLE,
                    Identifier.withDefaultNamespace("gameplay/fishing/treasure")), "ocean"));

    private LootInjection() {
    }

    /**
     * Registers the listener; tables loaded before this call are not modified.
     */
    public static void register() {
        LootTableEvents.MODIFY.register((key, tableBuilder, source, registries) -> {
            // Tables not in the map give null and are left alone.
            String theme = TARGETS.get(key);
            // Tables supplied by a data pack are not built in and are left as the pack defines
            // them.
            if (theme == null || !source.isBuiltin()) {
                return;
            }
            // For example, theme "ocean" references ElriZa.id("inject/ocean").
            var injected = ResourceKey.create(Registries.LOOT_TABLE,
                    ElriZa.id("inject/" + theme));
            // The pool builder's default gives one roll of the nested table.
            tableBuilder.withPool(LootPool.lootPool()
                    .add(NestedLootTable.lootTableReference(injected)));
        });
    }

    /**
     * For example, "ancient_city" becomes minecraft:chests/ancient_city; the fishing entry is
     * built directly because it is not under chests/.
     */
    private static ResourceKey<LootTable> chest(String path) {
        return ResourceKey.create(Registries.LOOT_TABLE, Identifier.withDefaultNamespace("chests/" + path));
    }
}
