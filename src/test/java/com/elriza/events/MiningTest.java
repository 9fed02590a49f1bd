/*
 * Checks mining enchantments by placing blocks in a Game world, breaking one through the player's
 * gameMode.destroyBlock, and reading block states, dropped ItemEntity counts, inventory contents
 * and tool damage. Each test instance has its own Game; blocks are placed around origin o with the
 * player standing just above it. brokenInLine lays a 40-block row along +x, breaks the first block
 * and counts how many others turned to air. Config changes are reset at the end of the test that
 * makes them.
 */
package com.elriza.events;

import static com.elriza.registry.ModEnchantments.*;
import static org.junit.jupiter.api.Assertions.*;

import com.elriza.Game;
import com.elriza.config.ModConfig;

import java.util.stream.IntStream;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;

import org.junit.jupiter.api.Test;

class MiningTest {
    final Game g = new Game();
    final BlockPos o = new BlockPos(0, 0, 0);

    ServerPlayer holding(ItemStack tool) {
        // Centre of the block above o, so the player stands on the origin block.
        ServerPlayer p = g.player(0.5, 1, 0.5);
        p.setItemSlot(EquipmentSlot.MAINHAND, tool);
        return p;
    }

    /**
     * Returns only the extra blocks broken: positions 1 to 39, not the origin itself.
     */
    int brokenInLine(Block block, ItemStack tool) {
        IntStream.range(0, 40).forEach(x -> g.set(o.offset(x, 0, 0), block));
        holding(tool).gameMode.destroyBlock(o);
        return (int) IntStream.range(1, 40).filter(x -> g.level.getBlockState(o.offset(x, 0, 0)).isAir()).count();
    }

    /**
     * Fills a cube of side 2r + 1 centred on o: 27 blocks for r = 1, 125 for r = 2.
     */
    void cube(int r, Block block) {
        BlockPos.betweenClosed(o.offset(-r, -r, -r), o.offset(r, r, r)).forEach(p -> g.set(p, block));
    }

    /**
     * Sums stack sizes rather than counting entities.
     */
    int count(Item item) {
        return g.level.entities.stream().filter(e -> e instanceof ItemEntity i && i.getItem().is(item))
                .mapToInt(e -> ((ItemEntity) e).getItem().getCount()).sum();
    }

    @Test
    void veinMinerBreaksConnectedOresThroughTheGameMode() {
        ItemStack pick = g.item(Items.DIAMOND_PICKAXE, VEIN_MINER, 1);
        // Level 1 takes 8 more ores; each of the 9 blocks drops one raw iron and costs one point
        // of durability.
        assertEquals(8, brokenInLine(Blocks.IRON_ORE, pick));
        assertEquals(9, count(Items.RAW_IRON));
        assertEquals(9, pick.getDamageValue());
        // Stone is not an ore and breaks alone.
        assertEquals(0, brokenInLine(Blocks.STONE, g.item(Items.DIAMOND_PICKAXE, VEIN_MINER, 1)));
    }

    @Test
    void veinCapFollowsLevelConfigAndNubiTwins() {
        ModConfig.get().veinMinerMaxBlocks = 20;
        // With a cap of 20: level 2 gives 16, level 5 and the plain nubi pickaxe give 32, the
        // awakened one 20, and vein miner 1 with nubi together give 8.
        assertEquals(16, brokenInLine(Blocks.IRON_ORE, g.item(Items.DIAMOND_PICKAXE, VEIN_MINER, 2)));
        assertEquals(32, brokenInLine(Blocks.IRON_ORE, g.item(Items.DIAMOND_PICKAXE, VEIN_MINER, 5)));
        assertEquals(32, brokenInLine(Blocks.IRON_ORE, g.item(Items.DIAMOND_PICKAXE, nubi("pickaxe"), 1)));
        assertEquals(20, brokenInLine(Blocks.IRON_ORE, g.item(Items.DIAMOND_PICKAXE, awakenedNubi("pickaxe"), 1)));
        assertEquals(8, brokenInLine(Blocks.IRON_ORE, g.item(Items.DIAMOND_PICKAXE, VEIN_MINER, 1, nubi("pickaxe"), 1)));
        // Resets the cap to 64.
        ModConfig.get().veinMinerMaxBlocks = 64;
    }

    @Test
    void timberCapAndSneakRule() {
        // Logs run from y 1 to y 21 above the origin log.
        IntStream.range(0, 21).forEach(y -> g.set(o.above().offset(0, y, 0), Blocks.OAK_LOG));
        g.set(o, Blocks.OAK_LOG);
        ServerPlayer p = holding(g.item(Items.DIAMOND_AXE, TIMBER, 1));
        p.gameMode.destroyBlock(o);
        // Breaking the base takes logs up to y 16 and leaves y 17.
        assertTrue(g.level.getBlockState(new BlockPos(0, 16, 0)).isAir());
        assertFalse(g.level.getBlockState(new BlockPos(0, 17, 0)).isAir());
        // While sneaking only the struck log breaks.
        p.shiftKeyDown = true;
        p.gameMode.destroyBlock(new BlockPos(0, 17, 0));
        assertFalse(g.level.getBlockState(new BlockPos(0, 18, 0)).isAir());
    }

    @Test
    void excavationClearsThePlaneOfTheFaceStruck() {
        cube(1, Blocks.STONE);
        ServerPlayer p = holding(g.item(Items.DIAMOND_PICKAXE, EXCAVATION, 1));
        // Looking straight down strikes the top face, so the horizontal layer at y 0 is cleared
        // and the block above stays.
        p.setXRot(90);
        p.gameMode.destroyBlock(o);
        assertTrue(g.level.getBlockState(new BlockPos(1, 0, 1)).isAir());
        assertFalse(g.level.getBlockState(new BlockPos(0, 1, 0)).isAir());
        cube(1, Blocks.STONE);
        p.setXRot(0);
        p.setYRot(-90);
        // Eye height 1.62 puts the eye at y 0.5 level with the block centre; facing +x from x -2.5
        // strikes the west face, clearing the x = 0 layer.
        p.setPos(-2.5, -1.12, 0.5);
        p.gameMode.destroyBlock(o);
        assertTrue(g.level.getBlockState(new BlockPos(0, 1, 1)).isAir());
        assertFalse(g.level.getBlockState(new BlockPos(1, 0, 0)).isAir());
    }

    @Test
    void cataclysmBlastsWhileSneakingThenWaits900Ticks() {
        cube(2, Blocks.STONE);
        ServerPlayer p = holding(g.item(Items.DIAMOND_PICKAXE, CATACLYSM, 1, EXCAVATION, 1));
        p.shiftKeyDown = true;
        p.gameMode.destroyBlock(o);
        int drops = (int) g.level.entities.stream().filter(ItemEntity.class::isInstance).count();
        // One sneaking strike with cataclysm leaves 81 drops.
        assertEquals(81, drops);
        cube(2, Blocks.STONE);
        p.gameMode.destroyBlock(o);
        // Struck again right away, the blast does not repeat and the block above stays.
        assertFalse(g.level.getBlockState(o.above()).isAir());
        g.tick(900);
        // After 900 ticks, breaking (0, -2, 0) blasts again and clears the block above it.
        p.gameMode.destroyBlock(new BlockPos(0, -2, 0));
        assertTrue(g.level.getBlockState(o.below()).isAir());
    }

    @Test
    void replantingSowsAGroundSeedAndAutoCollectTakesTheRest() {
        g.level.setBlockAndUpdate(o, Blocks.WHEAT.defaultBlockState().setValue(CropBlock.AGE, 7));
        ServerPlayer p = holding(g.item(Items.DIAMOND_HOE, REPLANTING, 1, AUTO_COLLECT, 1));
        p.gameMode.destroyBlock(o);
        g.tick(1);
        assertEquals(Blocks.WHEAT.defaultBlockState(), g.level.getBlockState(o));
        assertEquals(1, p.getInventory().countItem(Items.WHEAT));
        // The seed is spent on the replant and the wheat goes to the inventory, so nothing is left
        // on the ground.
        assertEquals(0, p.getInventory().countItem(Items.WHEAT_SEEDS) + count(Items.WHEAT_SEEDS) + count(Items.WHEAT));
        // With Scythe, the neighbour's replant finds its seed before any collect sweeps it up.
        IntStream.range(0, 2).forEach(x -> g.level.setBlockAndUpdate(o.offset(x, 0, 0),
                Blocks.WHEAT.defaultBlockState().setValue(CropBlock.AGE, 7)));
        p.setItemSlot(EquipmentSlot.MAINHAND, g.item(Items.DIAMOND_HOE, REPLANTING, 1, AUTO_COLLECT, 1, SCYTHE, 1));
        p.gameMode.destroyBlock(o);
        g.tick(1);
        assertEquals(Blocks.WHEAT.defaultBlockState(), g.level.getBlockState(o.offset(1, 0, 0)));
        // Two crops more add 2 wheat, 3 in total, and the neighbour at x 1 is replanted too.
        assertEquals(3, p.getInventory().countItem(Items.WHEAT));
    }

    @Test
    void dropsPassThroughTheTransforms() {
        ServerPlayer p = holding(g.item(Items.DIAMOND_PICKAXE, AUTO_SMELT, 1));
        g.set(o, Blocks.IRON_ORE);
        p.gameMode.destroyBlock(o);
        // Iron ore drops an ingot instead of raw iron.
        assertEquals(1, count(Items.IRON_INGOT));
        p.setItemSlot(EquipmentSlot.MAINHAND, g.item(Items.DIAMOND_SHOVEL, AUTO_SMELT, 1, DOUBLE_DROPS, 7));
        g.set(o, Blocks.CLAY);
        p.gameMode.destroyBlock(o);
        // Clay with auto smelt and double drops 7 yields 8 bricks and no clay balls.
        assertEquals(8, count(Items.BRICK));
        assertEquals(0, count(Items.RAW_IRON) + count(Items.CLAY_BALL));
    }

    @Test
    void curseOfBarrennessClearsCropDropsBeforeAnyBonus() {
        // nextFloat always returns 0, so every chance roll, bountiful harvest included, succeeds.
        g.level.random = new RandomSource() {
            @Override
            public float nextFloat() {
                return 0;
            }
        };
        g.level.setBlockAndUpdate(o, Blocks.WHEAT.defaultBlockState().setValue(CropBlock.AGE, 7));
        holding(g.item(Items.DIAMOND_HOE, CURSE_OF_BARRENNESS, 1, BOUNTIFUL_HARVEST, 3)).gameMode.destroyBlock(o);
        // Even so, barrenness leaves no item drops at all.
        assertTrue(g.level.entities.stream().noneMatch(ItemEntity.class::isInstance));
    }

    @Test
    void destroySpeedIsMultiplied() {
        ServerPlayer p = holding(g.item(Items.DIAMOND_PICKAXE, STONE_BREAKER, 2, DEEP_MINER, 1));
        // The diamond pickaxe's 8 on stone times 1.3 from stone breaker 2.
        assertEquals(8 * 1.3F, p.getDestroySpeed(Blocks.STONE.defaultBlockState()), 1e-4);
        p.setPos(0, -5, 0);
        // At y -5 deep miner adds a further factor of 1.2.
        assertEquals(8 * 1.3F * 1.2F, p.getDestroySpeed(Blocks.STONE.defaultBlockState()), 1e-4);
        p.setItemSlot(EquipmentSlot.MAINHAND, g.item(Items.DIAMOND_PICKAXE, CURSE_OF_BLUNTING, 1));
        // A pickaxe on dirt has base speed 1; blunting makes it 0.7.
        assertEquals(1 * 0.7F, p.getDestroySpeed(Blocks.DIRT.defaultBlockState()), 1e-4);
    }
}
