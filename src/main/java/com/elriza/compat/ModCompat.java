/*
 * Checks once at startup which other mods are loaded. It records in a public static flag whether
 * an enchantment description mod is present under either of two mod ids. It also logs a warning
 * when a vein-mining or tree-felling mod is loaded.
 */
package com.elriza.compat;

import com.elriza.ElriZa;

import net.fabricmc.loader.api.FabricLoader;

/** Detects soft-compat mods at runtime. */
public final class ModCompat {

    /**
     * Written only by init(), so it reads false until init() has run.
     */
    public static boolean descriptionModPresent;

    private ModCompat() {
    }

    public static void init() {
        FabricLoader loader = FabricLoader.getInstance();
        // Enchantment description mods, by either known mod id.
        descriptionModPresent = loader.isModLoaded("enchdesc") || loader.isModLoaded("idwtialsimmoedm");
        if (descriptionModPresent) {
            ElriZa.LOGGER.info("Enchantment description mod detected; tooltip descriptions for all 210 enchantments are provided");
        }
        if (loader.isModLoaded("veinminer") || loader.isModLoaded("treecapitator")) {
            ElriZa.LOGGER.warn("Another vein-mining mod is present; consider disabling Vein Miner/Timber in enchantment_overhaul.json to avoid double breaking");
        }
    }
}
