/* Stand-in for Minecraft, written for this project: plain state and rules, not the game. */
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.EntityType;

public final class EntityTypeTags {
    public static final TagKey<EntityType<?>> UNDEAD = TagKey.of(Registries.ENTITY_TYPE, "undead", "zombie", "skeleton",
            "wither");
    public static final TagKey<EntityType<?>> FREEZE_IMMUNE_ENTITY_TYPES = TagKey.of(Registries.ENTITY_TYPE,
            "freeze_immune_entity_types", "stray", "polar_bear", "snow_golem", "wither");

    private EntityTypeTags() {
    }
}
