/* Stand-in for Minecraft, written for this project: plain state and rules, not the game. */
package net.minecraft.world.item;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.tags.BlockTags;

public final class Items {
    public static final Item AIR = new Item("air");
    public static final Item RAW_IRON = new Item("raw_iron");
    public static final Item RAW_GOLD = new Item("raw_gold");
    public static final Item RAW_COPPER = new Item("raw_copper");
    public static final Item IRON_INGOT = new Item("iron_ingot");
    public static final Item GOLD_INGOT = new Item("gold_ingot");
    public static final Item COPPER_INGOT = new Item("copper_ingot");
    public static final Item DIAMOND = new Item("diamond");
    public static final Item CLAY_BALL = new Item("clay_ball");
    public static final Item BRICK = new Item("brick");
    public static final Item FLINT = new Item("flint");
    public static final Item ROTTEN_FLESH = new Item("rotten_flesh");
    public static final Item STRING = new Item("string");
    public static final Item BONE = new Item("bone");
    public static final Item BONE_MEAL = new Item("bone_meal");
    public static final Item WHEAT = new Item("wheat");
    public static final Item WHEAT_SEEDS = new Item("wheat_seeds");
    public static final Item BEETROOT_SEEDS = new Item("beetroot_seeds");
    public static final Item TORCHFLOWER_SEEDS = new Item("torchflower_seeds");
    public static final Item PITCHER_POD = new Item("pitcher_pod");
    public static final Item POTATO = new Item("potato");
    public static final Item CARROT = new Item("carrot");
    public static final Item NETHER_WART = new Item("nether_wart");
    public static final Item COD = new Item("cod");
    public static final Item ENCHANTED_BOOK = new Item("enchanted_book");
    public static final Item DIAMOND_PICKAXE = new Item("diamond_pickaxe", 1561, BlockTags.MINEABLE_WITH_PICKAXE, 8);
    public static final Item DIAMOND_AXE = new Item("diamond_axe", 1561, BlockTags.MINEABLE_WITH_AXE, 8);
    public static final Item DIAMOND_SHOVEL = new Item("diamond_shovel", 1561, BlockTags.MINEABLE_WITH_SHOVEL, 8);
    public static final Item DIAMOND_HOE = new Item("diamond_hoe", 1561, BlockTags.MINEABLE_WITH_HOE, 8);
    public static final Item DIAMOND_SWORD = new Item("diamond_sword", 1561, null, 1);
    public static final Item BOW = new Item("bow", 384, null, 1);
    public static final Item DIAMOND_CHESTPLATE = new Item("diamond_chestplate", 528, null, 1);
    public static final Item DIAMOND_LEGGINGS = new Item("diamond_leggings", 495, null, 1);
    public static final Item DIAMOND_BOOTS = new Item("diamond_boots", 429, null, 1);
    public static final Item SHEARS = new Item("shears", 238, null, 1);
    public static final Item BRUSH = new Item("brush", 64, null, 1);
    public static final Item SHIELD = new ShieldItem("shield", 336);
    public static final Item FISHING_ROD = new FishingRodItem("fishing_rod", 64);
    /**
     * Minecraft has no WOOL field: each colour's wool is its own constant, such as Items.RED_WOOL,
     * not a set picked by DyeColor.
     */
    public static final ColorSet WOOL = new ColorSet("wool");

    private Items() {
    }

    /** One item per dye colour, such as red_wool. */
    public static final class ColorSet {
        private final Map<DyeColor, Item> items = new EnumMap<>(DyeColor.class);

        ColorSet(String suffix) {
            for (DyeColor color : DyeColor.values()) items.put(color, new Item(color.name().toLowerCase() + "_" + suffix));
        }

        public Item pick(DyeColor color) {
            return items.get(color);
        }
    }
}
