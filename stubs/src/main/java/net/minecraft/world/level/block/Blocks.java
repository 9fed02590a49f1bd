/* Stand-in for Minecraft, written for this project: plain state and rules, not the game. */
package net.minecraft.world.level.block;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

public final class Blocks {
    public static final Block AIR = new Block("air", 0);
    public static final Block STONE = new Block("stone", 1.5F);
    public static final Block DIRT = new Block("dirt", 0.5F);
    public static final Block GRAVEL = new Block("gravel", 0.6F);
    public static final Block CLAY = new Block("clay", 0.6F, Items.CLAY_BALL, 4);
    public static final Block OAK_LOG = new Block("oak_log", 2);
    public static final Block IRON_ORE = new Block("iron_ore", 3, Items.RAW_IRON, 1);
    public static final Block DIAMOND_ORE = new Block("diamond_ore", 3, Items.DIAMOND, 1);
    public static final Block LAVA = new Block("lava", 100);
    public static final Block MAGMA_BLOCK = new Block("magma_block", 0.5F);
    public static final Block WHEAT = new CropBlock("wheat", Items.WHEAT_SEEDS, Items.WHEAT);
    public static final Block POTATOES = new CropBlock("potatoes", Items.POTATO, Items.POTATO);
    public static final Block CARROTS = new CropBlock("carrots", Items.CARROT, Items.CARROT);
    /**
     * Every crop here grows to age 7 through CropBlock.AGE, while Minecraft's beetroots are fully
     * grown at age 3.
     */
    public static final Block BEETROOTS = new CropBlock("beetroots", Items.BEETROOT_SEEDS, new Item("beetroot"));
    public static final Block TORCHFLOWER_CROP = new CropBlock("torchflower_crop", Items.TORCHFLOWER_SEEDS, new Item("torchflower"));
    public static final Block NETHER_WART = new NetherWartBlock("nether_wart");

    private Blocks() {
    }
}
