package com.elriza.registry;

import com.elriza.ElriZa;

import net.minecraft.core.registries.Registries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.Block;

/**
 * Entity-type and block tags used by the mod's enchantments.
 */
public final class ModTags {

    /**
     * Every tag here is only a key in the mod's namespace. Which blocks or entity types it holds
     * comes from tag data files, not from this class.
     */
    private ModTags() {}

    /** Bosses / elite mobs. */
    public static final TagKey<EntityType<?>> BOSSES = TagKey.create(
        Registries.ENTITY_TYPE,
        ElriZa.id("bosses")
    );

    /** Ores Prospector can detect. */
    public static final TagKey<Block> DETECTABLE_ORES = block("detectable_ores");

    /** Ores Gem Finder looks for. */
    public static final TagKey<Block> GEM_ORES = block("gem_ores");

    /** Blocks Obsidian Breaker can mine. */
    public static final TagKey<Block> OBSIDIAN_LIKE = block("obsidian_like");

    /** Snow-like blocks. */
    public static final TagKey<Block> SNOW = block("snow");

    /** Blocks Stone Breaker affects. */
    public static final TagKey<Block> STONE_BREAKER = block("stone_breaker");

    /** Blocks Trimmer affects. */
    public static final TagKey<Block> TRIMMER = block("trimmer");

    /** Blocks Keen Edge affects. */
    public static final TagKey<Block> KEEN_EDGE = block("keen_edge");

    /**
     * A tag whose data file lists nothing matches no block, so the enchantment that checks it does
     * nothing.
     */
    private static TagKey<Block> block(final String name) {
        return TagKey.create(Registries.BLOCK, ElriZa.id(name));
    }
}
