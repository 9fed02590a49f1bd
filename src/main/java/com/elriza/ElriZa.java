/*
 * Sets up the common side of the mod on startup. It loads the config, then registers effect types,
 * loot conditions, networking, a tick scheduler and drop-cache invalidation. After that it
 * registers the event listeners for mining, kills, combat, shields, damage, interaction and
 * rituals. It then sets up loot injection and detects compatible mods, and finally logs a ready
 * message.
 */
package com.elriza;

import com.elriza.compat.ModCompat;
import com.elriza.config.ModConfig;
import com.elriza.events.CombatEvents;
import com.elriza.events.DamageEvents;
import com.elriza.events.InteractionEvents;
import com.elriza.events.KillEvents;
import com.elriza.events.LootInjection;
import com.elriza.events.MiningEvents;
import com.elriza.events.RitualEvents;
import com.elriza.events.ShieldEvents;
import com.elriza.network.ModNetworking;
import com.elriza.registry.ModEffectTypes;
import com.elriza.registry.ModLootConditions;
import com.elriza.util.DropTransforms;
import com.elriza.util.TickScheduler;

import net.fabricmc.api.ModInitializer;
import net.minecraft.resources.Identifier;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Common entrypoint. */
public final class ElriZa implements ModInitializer {

    /**
     * Namespace for every identifier built by id(); the vein-mining warning in ModCompat also
     * names the config file after it.
     */
    public static final String MOD_ID = "enchantment_overhaul";
    public static final Logger LOGGER = LoggerFactory.getLogger("Enchantment Overhaul");

    /**
     * Prefixes a path with the mod namespace, e.g. id("skybound") gives
     * enchantment_overhaul:skybound.
     */
    public static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath(MOD_ID, path);
    }

    @Override
    public void onInitialize() {
        // Config loading comes before every other registration in this method.
        ModConfig.load();
        ModEffectTypes.register();
        ModLootConditions.register();
        ModNetworking.register();
        TickScheduler.register();
        DropTransforms.registerCacheInvalidation();

        MiningEvents.register();
        KillEvents.register();
        CombatEvents.register();
        ShieldEvents.register();
        DamageEvents.register();
        InteractionEvents.register();
        RitualEvents.register();

        LootInjection.register();
        // Runs after all listeners are registered; it only sets a flag and writes log lines.
        ModCompat.init();

        LOGGER.info("Enchantment Overhaul initialized: 267 enchantments ready to discover");
    }
}
