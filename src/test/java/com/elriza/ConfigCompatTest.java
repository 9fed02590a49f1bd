/*
 * Checks that a config file with some fields changed overrides only those fields, and that two
 * other mods are detected and logged at startup. It then empties the config file and checks that
 * every default returns, judged by Vein Miner's sneak rule and its block cap.
 */
package com.elriza;

import static com.elriza.registry.ModEnchantments.VEIN_MINER;
import static org.junit.jupiter.api.Assertions.*;

import com.elriza.compat.ModCompat;
import com.elriza.config.ModConfig;

import java.nio.file.Files;
import java.util.stream.IntStream;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

class ConfigCompatTest {
    @Test
    void changedConfigAndOtherMods() throws Exception {
        Game.config("{\"doubleJumpEnabled\":false,\"veinMinerMaxBlocks\":9,\"sneakDisablesAreaTools\":false}");
        // Sets the mod list read at startup; the log checks below expect one id to count as a
        // description mod and the other as a vein-mining mod.
        System.setProperty("standin.mods", "idwtialsimmoedm,treecapitator");
        String log = Game.log(Game::new);
        ModConfig config = ModConfig.get();
        assertFalse(config.doubleJumpEnabled);
        assertEquals(9, config.veinMinerMaxBlocks);
        // timberMaxLogs is absent from the file, so it keeps its default of 64.
        assertEquals(64, config.timberMaxLogs);
        assertTrue(ModCompat.descriptionModPresent);
        assertTrue(log.contains("Enchantment description mod detected"), log);
        assertTrue(log.contains("Another vein-mining mod is present"), log);

        // An empty file keeps the defaults: sneaking stops Vein Miner V, and standing its cap is min(64, 40).
        Files.writeString(FabricLoader.getInstance().getConfigDir().resolve("enchantment_overhaul.json"), "");
        ModConfig.load();
        Game g = new Game();
        ServerPlayer p = g.player(0.5, 1, 0.5);
        p.setItemSlot(EquipmentSlot.MAINHAND, g.item(Items.DIAMOND_PICKAXE, VEIN_MINER, 5));
        IntStream.range(0, 50).forEach(x -> g.set(new BlockPos(x, 0, 0), Blocks.IRON_ORE));
        // With sneakDisablesAreaTools back to true, this break takes only block 0.
        p.shiftKeyDown = true;
        p.gameMode.destroyBlock(new BlockPos(0, 0, 0));
        p.shiftKeyDown = false;
        p.gameMode.destroyBlock(new BlockPos(1, 0, 0));
        // Blocks 2 to 49 are 48 ores in a line, so exactly 40 of them turning to air shows the cap
        // stopped the break early.
        assertEquals(40, IntStream.range(2, 50).filter(x -> g.level.getBlockState(new BlockPos(x, 0, 0)).isAir())
                .count());
    }
}
