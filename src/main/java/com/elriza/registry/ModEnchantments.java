/*
 * Holds resource keys that name the mod's enchantments; creating a key registers nothing, so a key
 * finds an enchantment only when one with the same id exists in the enchantment registry. Fixed
 * keys are plain constants. The Nubi keys are built from NUBI_CATEGORIES into two parallel lists
 * and can also be made on demand through nubi and awakenedNubi. Every key goes through the private
 * key helper, so a key built on demand equals the matching list entry.
 */
package com.elriza.registry;

import com.elriza.ElriZa;

import java.util.List;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.enchantment.Enchantment;

/**
 * Resource keys for every custom enchantment.
 */
public final class ModEnchantments {

    /**
     * Each constant is formed once at class load, and other code compares enchantments against
     * these keys, so changing a string here changes which registered enchantment the constant
     * refers to.
     */
    public static final ResourceKey<Enchantment> COMBO = key("combo");
    public static final ResourceKey<Enchantment> SOUL_HARVEST = key("soul_harvest");
    public static final ResourceKey<Enchantment> MOMENTUM = key("momentum");

    /**
     * NubiPowers maps VEIN_MINER, DOUBLE_DROPS and AUTO_COLLECT to the pickaxe twins, so these can
     * report a level on a tool that holds only a Nubi pickaxe enchantment.
     */
    public static final ResourceKey<Enchantment> VEIN_MINER = key("vein_miner");
    public static final ResourceKey<Enchantment> AUTO_SMELT = key("auto_smelt");
    public static final ResourceKey<Enchantment> DOUBLE_DROPS = key("double_drops");
    public static final ResourceKey<Enchantment> TUNNEL_VISION = key("tunnel_vision");
    public static final ResourceKey<Enchantment> EXCAVATION = key("excavation");
    public static final ResourceKey<Enchantment> PROSPECTOR = key("prospector");
    public static final ResourceKey<Enchantment> GEM_FINDER = key("gem_finder");
    public static final ResourceKey<Enchantment> STONE_BREAKER = key("stone_breaker");
    public static final ResourceKey<Enchantment> AUTO_COLLECT = key("auto_collect");
    public static final ResourceKey<Enchantment> DEEP_MINER = key("deep_miner");
    public static final ResourceKey<Enchantment> OBSIDIAN_BREAKER = key("obsidian_breaker");
    public static final ResourceKey<Enchantment> CURSE_OF_BLUNTING = key("curse_of_blunting");

    /**
     * TIMBER is likewise implied by the axe twins in NubiPowers: level 3 from the Mythic one, 2
     * from the Awakened one.
     */
    public static final ResourceKey<Enchantment> TIMBER = key("timber");
    public static final ResourceKey<Enchantment> CLEAVE = key("cleave");
    public static final ResourceKey<Enchantment> LUMBERJACK = key("lumberjack");

    public static final ResourceKey<Enchantment> GUARD_BREAKER = key("guard_breaker");
    public static final ResourceKey<Enchantment> BEHEADING = key("beheading");
    public static final ResourceKey<Enchantment> FRENZY = key("frenzy");

    public static final ResourceKey<Enchantment> TRENCH = key("trench");
    public static final ResourceKey<Enchantment> PATH_MAKER = key("path_maker");
    public static final ResourceKey<Enchantment> GROUNDBREAKER = key("groundbreaker");
    public static final ResourceKey<Enchantment> GRAVE_ROBBER = key("grave_robber");
    public static final ResourceKey<Enchantment> SNOWBANE = key("snowbane");
    public static final ResourceKey<Enchantment> FLINT_FINDER = key("flint_finder");
    public static final ResourceKey<Enchantment> CLAY_SHAPER = key("clay_shaper");
    public static final ResourceKey<Enchantment> DITCH_DIGGER = key("ditch_digger");
    public static final ResourceKey<Enchantment> REPLANTING = key("replanting");
    public static final ResourceKey<Enchantment> BOUNTIFUL_HARVEST = key("bountiful_harvest");

    public static final ResourceKey<Enchantment> GREEN_THUMB = key("green_thumb");
    public static final ResourceKey<Enchantment> SCYTHE = key("scythe");
    public static final ResourceKey<Enchantment> CULTIVATOR = key("cultivator");
    public static final ResourceKey<Enchantment> COMPOSTERS_FRIEND = key("composters_friend");
    public static final ResourceKey<Enchantment> FERTILE_GROUND = key("fertile_ground");
    public static final ResourceKey<Enchantment> TRIMMER = key("trimmer");
    public static final ResourceKey<Enchantment> CURSE_OF_BARRENNESS = key("curse_of_barrenness");

    public static final ResourceKey<Enchantment> LAST_STAND = key("last_stand");
    public static final ResourceKey<Enchantment> DODGE = key("dodge");
    public static final ResourceKey<Enchantment> SKYBOUND = key("skybound");
    public static final ResourceKey<Enchantment> SNOWSTRIDER = key("snowstrider");
    public static final ResourceKey<Enchantment> SPIKED_GUARD = key("spiked_guard");
    public static final ResourceKey<Enchantment> REPULSION = key("repulsion");
    public static final ResourceKey<Enchantment> FORTRESS = key("fortress");
    public static final ResourceKey<Enchantment> FLASH_GUARD = key("flash_guard");

    public static final ResourceKey<Enchantment> AEGIS = key("aegis");
    public static final ResourceKey<Enchantment> SHIELD_BASH = key("shield_bash");

    public static final ResourceKey<Enchantment> TWIN_HOOK = key("twin_hook"); // fishing rod
    public static final ResourceKey<Enchantment> GRAPPLING_HOOK = key("grappling_hook");

    public static final ResourceKey<Enchantment> FLEECE_BOUNTY = key("fleece_bounty"); // shears
    public static final ResourceKey<Enchantment> GENTLE_TOUCH = key("gentle_touch");
    public static final ResourceKey<Enchantment> RAINBOW_SNIP = key("rainbow_snip");
    public static final ResourceKey<Enchantment> KEEN_EDGE = key("keen_edge");
    public static final ResourceKey<Enchantment> PRESERVATION = key("preservation"); // brush

    public static final ResourceKey<Enchantment> BLAZING_ARC = key("blazing_arc");
    public static final ResourceKey<Enchantment> SOUL_SPARK = key("soul_spark");
    public static final ResourceKey<Enchantment> BRAND = key("brand");
    public static final ResourceKey<Enchantment> CURSE_OF_SINGED_FINGERS = key("curse_of_singed_fingers");

    public static final ResourceKey<Enchantment> BLOODLUST = key("bloodlust");
    public static final ResourceKey<Enchantment> OBLIVION = key("oblivion");
    public static final ResourceKey<Enchantment> PHANTOM_STRIKE = key("phantom_strike");
    public static final ResourceKey<Enchantment> GODSLAYER = key("godslayer");
    public static final ResourceKey<Enchantment> SOUL_REAPER = key("soul_reaper");
    public static final ResourceKey<Enchantment> CATACLYSM = key("cataclysm");
    public static final ResourceKey<Enchantment> EXECUTIONER = key("executioner");
    public static final ResourceKey<Enchantment> REQUIEM = key("requiem");
    public static final ResourceKey<Enchantment> TITANS_WILL = key("titans_will");
    public static final ResourceKey<Enchantment> VOIDWALKER = key("voidwalker");
    public static final ResourceKey<Enchantment> DIVINE_FURY = key("divine_fury");
    public static final ResourceKey<Enchantment> BLACK_FLAME = key("black_flame");

    // Each category has a Mythic ("nubi_<category>") and an Awakened ("awakened_nubi_<category>") enchantment.
    public static final List<String> NUBI_CATEGORIES =
        List.of(
            "sword",
            "pickaxe",
            "axe",
            "shovel",
            "hoe",
            "bow",
            "crossbow",
            "trident",
            "mace",
            "shield",
            "elytra",
            "helmet",
            "chest",
            "legs",
            "boots",
            "shears",
            "fishing",
            "brush"
        );
    /**
     * Must stay declared after NUBI_CATEGORIES: static fields initialize in textual order, so
     * placing this above it would stream a null list and fail class loading. The list keeps the
     * category order, so index 0 is nubi_sword and index 17 is nubi_brush.
     */
    public static final List<ResourceKey<Enchantment>> MYTHIC_VARIANTS =
        NUBI_CATEGORIES.stream().map(c -> key("nubi_" + c)).toList();
    /**
     * Built the same way, so AWAKENED_VARIANTS.get(i) is the twin of MYTHIC_VARIANTS.get(i) for
     * every i; both lists come from Stream.toList and are unmodifiable.
     */
    public static final List<ResourceKey<Enchantment>> AWAKENED_VARIANTS =
        NUBI_CATEGORIES.stream().map(c -> key("awakened_nubi_" + c)).toList();

    /** The Mythic-Nubi enchantment for a category (e.g. {@code "pickaxe"} or {@code "chest"}). */
    public static ResourceKey<Enchantment> nubi(String category) {
        // The category is not checked against NUBI_CATEGORIES, so any string yields a key;
        // nubi("pickaxe") gives a key equal to MYTHIC_VARIANTS.get(1). NubiPowers builds its twin
        // pairs through this and awakenedNubi, using only categories that are in that list.
        return key("nubi_" + category);
    }

    /** The Awakened-Nubi enchantment for a category. */
    public static ResourceKey<Enchantment> awakenedNubi(String category) {
        // Same as nubi but with the awakened_nubi_ prefix, so "chest" gives awakened_nubi_chest.
        return key("awakened_nubi_" + category);
    }

    /**
     * Never instantiated; the class only offers static keys and helpers.
     */
    private ModEnchantments() {}

    /**
     * Every enchantment key in this class comes from here, so all of them share the namespace that
     * ElriZa.id supplies.
     */
    private static ResourceKey<Enchantment> key(String name) {
        // ResourceKey.create ties the id to the enchantment registry, so a key from here only
        // matches enchantment entries, never entries of another registry that share the same id.
        return ResourceKey.create(Registries.ENCHANTMENT, ElriZa.id(name));
    }
}
