package com.elriza;

import static org.junit.jupiter.api.Assertions.*;

import com.elriza.compat.ModCompat;
import com.elriza.config.ModConfig;

import org.junit.jupiter.api.Test;

class ConfigCompatTest {
    @Test
    void changedConfigAndOtherMods() {
        Game.config("{\"doubleJumpEnabled\":false,\"veinMinerMaxBlocks\":9}");
        System.setProperty("standin.mods", "idwtialsimmoedm,treecapitator");
        String log = Game.log(Game::new);
        ModConfig config = ModConfig.get();
        assertFalse(config.doubleJumpEnabled);
        assertEquals(9, config.veinMinerMaxBlocks);
        assertEquals(64, config.timberMaxLogs);
        assertTrue(ModCompat.descriptionModPresent);
        assertTrue(log.contains("Enchantment description mod detected"), log);
        assertTrue(log.contains("Another vein-mining mod is present"), log);
    }
}
