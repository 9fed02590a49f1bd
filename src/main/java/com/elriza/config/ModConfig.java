package com.elriza.config;

import com.elriza.ElriZa;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Settings kept as JSON in enchantment_overhaul.json in the loader's config folder. A missing file is written with
 * the defaults, and a field left out of the file keeps its default.
 */
public final class ModConfig {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static ModConfig instance = new ModConfig();

    public boolean doubleJumpEnabled = true;
    public int lastStandCooldownSeconds = 300;
    /** Chance from 0 to 1 that the Ender Dragon drops an Awakened book. */
    public double dragonNubiChance = 0.5;
    public double ritualRadius = 8.0;
    public int ritualParrotCount = 5;
    public boolean sneakDisablesAreaTools = true;
    public int veinMinerMaxBlocks = 64;
    public int timberMaxLogs = 64;
    public boolean disarmAffectsPlayers = false;

    public static ModConfig get() {
        return instance;
    }

    public static void load() {
        Path file = FabricLoader.getInstance().getConfigDir().resolve(ElriZa.MOD_ID + ".json");
        try {
            if (Files.exists(file)) {
                instance = GSON.fromJson(Files.readString(file), ModConfig.class);
                // Gson reads an empty file as null: it leaves out every field, so every default holds.
                if (instance == null) instance = new ModConfig();
            } else {
                instance = new ModConfig();
                Files.createDirectories(file.getParent());
                Files.writeString(file, GSON.toJson(instance));
            }
        } catch (IOException e) {
            throw new UncheckedIOException("Could not read or write " + file, e);
        }
    }
}
