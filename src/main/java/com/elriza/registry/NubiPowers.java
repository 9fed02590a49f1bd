package com.elriza.registry;

import com.elriza.util.EnchantLookup;

import java.util.Map;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.ItemInstance;
import net.minecraft.world.item.enchantment.Enchantment;

/**
 * Resolves which Nubi enchantment (if any) implies a base enchantment.
 *
 * <p>Each category has twin Nubi enchantments ({@code nubi_<category>} and
 * {@code awakened_nubi_<category>}). Holding either twin implies certain base enchantments of that
 * category at a fixed level; handlers resolve effective levels through {@link #effectiveLevel} instead
 * of {@code EnchantLookup.level}.
 */
public final class NubiPowers {

    private NubiPowers() {}

    /**
     * The level field holds the level the Mythic twin implies. The Awakened level is derived from
     * it in effectiveLevel, not stored.
     */
    private record Rule(ResourceKey<Enchantment> mythic, ResourceKey<Enchantment> awakened, int level) {}

    // Base enchantment -> the category's Nubi twins and the level the Mythic twin implies.
    private static final Map<ResourceKey<Enchantment>, Rule> RULES = Map.ofEntries(
        rule(ModEnchantments.VEIN_MINER, "pickaxe", 4),
        rule(ModEnchantments.DOUBLE_DROPS, "pickaxe", 2),
        rule(ModEnchantments.AUTO_COLLECT, "pickaxe", 1),
        rule(ModEnchantments.TIMBER, "axe", 3),
        rule(ModEnchantments.TRENCH, "shovel", 1),
        rule(ModEnchantments.SCYTHE, "hoe", 2),
        rule(ModEnchantments.REPLANTING, "hoe", 1),
        rule(ModEnchantments.BOUNTIFUL_HARVEST, "hoe", 2),
        rule(ModEnchantments.TWIN_HOOK, "fishing", 2),
        rule(ModEnchantments.FLEECE_BOUNTY, "shears", 3),
        rule(ModEnchantments.PRESERVATION, "brush", 1)
    );

    /**
     * Map.ofEntries throws on a duplicate key, so each base enchantment may appear in RULES only
     * once. A second rule for the same base would make class initialisation fail.
     */
    private static Map.Entry<ResourceKey<Enchantment>, Rule> rule(
        final ResourceKey<Enchantment> base,
        final String category,
        final int level
    ) {
        return Map.entry(
            base,
            new Rule(ModEnchantments.nubi(category), ModEnchantments.awakenedNubi(category), level)
        );
    }

    /**
     * The effective level of {@code base} on {@code stack}: the real enchant level, or — when a matching
     * Nubi twin is present — that twin's implied level (Mythic = the rule's level, Awakened = one less,
     * but at least 1).
     */
    public static int effectiveLevel(final ItemInstance stack, final ResourceKey<Enchantment> base) {
        final int direct = EnchantLookup.level(stack, base);
        if (direct > 0) return direct;
        final Rule r = RULES.get(base);
        // A base enchantment without a rule is never implied by any Nubi enchantment.
        if (r == null) return 0;
        // The Mythic twin is checked first, so a stack holding both twins gets the Mythic level.
        if (EnchantLookup.has(stack, r.mythic())) return r.level();
        // For Awakened, Vein Miner's 4 becomes 3. Auto Collect's 1 stays 1 because of the floor,
        // so an Awakened twin always implies at least level 1.
        if (EnchantLookup.has(stack, r.awakened())) return Math.max(1, r.level() - 1);
        return 0;
    }

    /**
     * This is true exactly when effectiveLevel is positive, whether the level comes from a real
     * enchantment or from either Nubi twin.
     */
    public static boolean effectiveHas(final ItemInstance stack, final ResourceKey<Enchantment> base) {
        return effectiveLevel(stack, base) > 0;
    }
}
