/*
 * Drives the mod's loot code through the loader's loot table events and the condition codec.
 * inject checks that each listed vanilla chest or fishing table gets one pool that points at the
 * mod's matching inject table, and that the file for that table exists. injectSkips checks which
 * tables and sources get nothing. The condition tests decode attack_from_behind, health_fraction
 * and food_level from JSON and test them against loot contexts built by hand.
 */
package com.elriza;

import static net.minecraft.world.level.storage.loot.parameters.LootContextParams.*;
import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.loot.v3.LootTableEvents;
import net.fabricmc.fabric.api.loot.v3.LootTableSource;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.context.ContextKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.LootPool;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.entries.NestedLootTable;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

import org.junit.jupiter.api.Test;

class LootTest {
    final Game g = new Game();

    /**
     * Runs every MODIFY listener on an empty builder for a vanilla-namespace path and returns the
     * pools they added, so an empty list means nothing was injected.
     */
    List<LootPool.Builder> load(String path, LootTableSource source) {
        LootTable.Builder b = LootTable.lootTable();
        LootTableEvents.MODIFY.invoker().modifyLootTable(ResourceKey.create(Registries.LOOT_TABLE,
                Identifier.withDefaultNamespace(path)), b, source, g.level.registryAccess());
        return b.pools;
    }

    /**
     * Each field text must end with a comma, because the condition type key is appended after it.
     */
    static LootItemCondition c(String type, String fields) {
        return LootItemCondition.DIRECT_CODEC.decode(
                JsonParser.parseString("{" + fields + "condition:'enchantment_overhaul:" + type + "'}"));
    }

    /**
     * Builds a context from alternating key, value pairs; any key left out is absent from the
     * context, and the rule checks rely on that.
     */
    boolean t(LootItemCondition c, Object... kv) {
        Map<ContextKey<?>, Object> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((ContextKey<?>) kv[i], kv[i + 1]);
        return c.test(new LootContext(g.level, m));
    }

    Zombie zombie(double z) {
        return g.spawn(new Zombie(EntityType.ZOMBIE, g.level), 0, 64, z);
    }

    @Test
    void inject() {
        // Each entry maps a table path to the inject table it should reference.
        for (String kv : ("ancient_city=deep stronghold_library=all_treasure simple_dungeon=all_treasure "
                + "abandoned_mineshaft=ruins desert_pyramid=ruins jungle_temple=ruins bastion_treasure=nether "
                + "nether_bridge=nether end_city_treasure=end shipwreck_treasure=ocean underwater_ruin_big=ocean "
                + "underwater_ruin_small=ocean buried_treasure=ocean woodland_mansion=woodland pillager_outpost=trial "
                + "trial_chambers/reward=trial trial_chambers/reward_rare=trial gameplay/fishing/treasure=ocean")
                .split(" ")) {
            String[] p = kv.split("=");
            // Only the fishing entry starts with g and is used as given; every other name gets the
            // chests/ prefix.
            List<LootPool.Builder> pools = load(p[0].startsWith("g") ? p[0] : "chests/" + p[0], LootTableSource.VANILLA);
            assertEquals(1, pools.size(), kv);
            assertEquals(List.of(NestedLootTable.lootTableReference(ResourceKey.create(Registries.LOOT_TABLE,
                    ElriZa.id("inject/" + p[1])))), pools.getFirst().entries, kv);
            assertNotNull(ClassLoader.getSystemResource("data/enchantment_overhaul/loot_table/inject/" + p[1] + ".json"));
        }
    }

    @Test
    void injectSkips() {
        // A chest with no mapping gets nothing, and so does a mapped table that comes from a data
        // pack or was replaced, while one from a mod still gets its pool.
        assertTrue(load("chests/village/village_weaponsmith", LootTableSource.VANILLA).isEmpty());
        assertTrue(load("chests/ancient_city", LootTableSource.DATA_PACK).isEmpty());
        assertTrue(load("chests/ancient_city", LootTableSource.REPLACED).isEmpty());
        assertEquals(1, load("chests/ancient_city", LootTableSource.MOD).size());
    }

    @Test
    void conditions() {
        Zombie v = zombie(0), a = zombie(-2);
        LootItemCondition behind = c("attack_from_behind", ""), half = c("health_fraction",
                "entity:'attacker',min_fraction:0.5,max_fraction:0.75,"), food = c("food_level", "min:18,");
        // At z −2 the attacker is behind the victim's default facing and counts as behind even 6
        // blocks higher; at z 2 it is in front.
        a.setPos(0, 70, -2);
        assertTrue(t(behind, THIS_ENTITY, v, ATTACKING_ENTITY, a));
        a.setPos(0, 64, 2);
        assertFalse(t(behind, THIS_ENTITY, v, ATTACKING_ENTITY, a));
        // A zombie's maximum health is 20, so 10 and 15 give fractions 0.5 and 0.75, which pass,
        // while 9 and 16 give 0.45 and 0.8, which fail, showing both bounds are inclusive.
        for (float h : new float[] {10, 15, 9, 16}) {
            a.setHealth(h);
            assertEquals(h < 16 && h > 9, t(half, ATTACKING_ENTITY, a), "health " + h);
        }
        ServerPlayer p = g.player(0, 64, 0);
        // min is inclusive: a food level of 18 passes and 17 fails.
        p.getFoodData().setFoodLevel(18);
        assertTrue(t(food, THIS_ENTITY, p));
        p.getFoodData().setFoodLevel(17);
        assertFalse(t(food, THIS_ENTITY, p));
    }

    @Test
    void conditionRules() {
        // Decoding fails when health_fraction has no entity or food_level has no min.
        assertThrows(IllegalArgumentException.class, () -> c("health_fraction", "min_fraction:0.5,"));
        assertThrows(IllegalArgumentException.class, () -> c("food_level", ""));
        Zombie z = zombie(0);
        ItemEntity item = new ItemEntity(g.level, 0, 64, 0, ItemStack.EMPTY);
        // With no fractions given, health_fraction passes at any health, even 0.
        LootItemCondition any = c("health_fraction", "entity:'this',"), behind = c("attack_from_behind", "");
        assertTrue(t(any, THIS_ENTITY, z));
        z.setHealth(0);
        assertTrue(t(any, THIS_ENTITY, z));
        // The condition reads only the entity it names, so a zombie stored under the attacker key
        // does not count.
        assertFalse(t(any, ATTACKING_ENTITY, z));
        // An item entity is not a living entity, so the condition fails.
        assertFalse(t(any, THIS_ENTITY, item));
        // attack_from_behind fails with no attacker, when the victim is an item entity, and when
        // the attacker stands 0.005 blocks in front of the victim.
        assertFalse(t(behind, THIS_ENTITY, z));
        assertFalse(t(behind, THIS_ENTITY, item, ATTACKING_ENTITY, zombie(-2)));
        assertFalse(t(behind, THIS_ENTITY, z, ATTACKING_ENTITY, zombie(0.005)));
        // food_level fails for an entity that is not a player, even with min 0, and also for an
        // empty context.
        assertFalse(t(c("food_level", "min:0,"), THIS_ENTITY, z));
        assertFalse(t(c("food_level", "min:0,")));
    }
}
