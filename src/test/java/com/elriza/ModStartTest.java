/*
 * Starts the mod against an empty temporary config folder. It checks that startup writes the
 * default config file, registers the block_sonar effect type and the food_level condition type,
 * and logs its startup line.
 */
package com.elriza;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.core.registries.BuiltInRegistries;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ModStartTest {
    @Test
    void startWritesDefaultConfigRegistersAllAndLogs(@TempDir Path configDir) throws Exception {
        // JUnit supplies a new empty folder, so the config file read below can only have been
        // written at startup.
        System.setProperty("standin.configDir", configDir.toString());
        String log = Game.log(Game::new);
        JsonObject config = JsonParser.parseString(Files.readString(configDir.resolve("enchantment_overhaul.json")))
                .getAsJsonObject();
        // The values written are the field defaults in ModConfig.
        assertEquals(300, config.get("lastStandCooldownSeconds").getAsInt());
        assertEquals(64, config.get("timberMaxLogs").getAsInt());
        assertEquals(false, config.get("disarmAffectsPlayers").getAsBoolean());
        assertNotNull(BuiltInRegistries.ENCHANTMENT_ENTITY_EFFECT_TYPE.getValue(ElriZa.id("block_sonar")));
        assertNotNull(BuiltInRegistries.LOOT_CONDITION_TYPE.getValue(ElriZa.id("food_level")));
        assertTrue(log.contains("Enchantment Overhaul initialized"), log);
    }
}
