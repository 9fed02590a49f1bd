package com.elriza;

import static org.junit.jupiter.api.Assertions.*;

import com.elriza.compat.ModCompat;
import com.elriza.config.ModConfig;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConfigCompatTest {
    @Test
    void changedConfigAndOtherMods(@TempDir Path dir) throws Exception {
        Files.writeString(dir.resolve("enchantment_overhaul.json"), "{\"doubleJumpEnabled\":false,\"veinMinerMaxBlocks\":9}");
        System.setProperty("standin.configDir", dir.toString());
        System.setProperty("standin.mods", "idwtialsimmoedm,treecapitator");
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setErr(new PrintStream(log, true));
        try {
            new Game();
        } finally {
            System.setErr(err);
        }
        ModConfig config = ModConfig.get();
        assertFalse(config.doubleJumpEnabled);
        assertEquals(9, config.veinMinerMaxBlocks);
        assertEquals(64, config.timberMaxLogs);
        assertTrue(ModCompat.descriptionModPresent);
        assertTrue(log.toString().contains("Enchantment description mod detected"), log::toString);
        assertTrue(log.toString().contains("Another vein-mining mod is present"), log::toString);
    }
}
