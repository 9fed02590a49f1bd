/* Stand-in for Minecraft, written for this project: plain state and rules, not the game. */
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.Block;

public final class BlockTags {
    public static final TagKey<Block> LOGS = tag("logs", "oak_log", "birch_log", "spruce_log");
    public static final TagKey<Block> LEAVES = tag("leaves", "oak_leaves", "birch_leaves");
    public static final TagKey<Block> DIRT = tag("dirt", "dirt", "grass_block", "coarse_dirt");
    public static final TagKey<Block> BASE_STONE_OVERWORLD = tag("base_stone_overworld", "stone", "granite", "deepslate");
    public static final TagKey<Block> FIRE = tag("fire", "fire", "soul_fire");
    public static final TagKey<Block> CAMPFIRES = tag("campfires", "campfire", "soul_campfire");
    public static final TagKey<Block> MINEABLE_WITH_PICKAXE = tag("mineable/pickaxe", "stone", "iron_ore", "diamond_ore",
            "obsidian", "magma_block");
    public static final TagKey<Block> MINEABLE_WITH_AXE = tag("mineable/axe", "#logs");
    public static final TagKey<Block> MINEABLE_WITH_SHOVEL = tag("mineable/shovel", "dirt", "grass_block", "gravel", "sand",
            "clay", "snow_block");
    public static final TagKey<Block> MINEABLE_WITH_HOE = tag("mineable/hoe", "#leaves");

    private BlockTags() {
    }

    /**
     * Unlike Minecraft, whose block tag keys carry no members until data is loaded, this stub
     * fixes a few members for each tag right here.
     */
    private static TagKey<Block> tag(String path, String... values) {
        return TagKey.of(Registries.BLOCK, path, values);
    }
}
