/*
 * Names four entities of a loot context that a condition can read, and pairs each data name with
 * the context parameter that holds that entity. CODEC reads and writes the enum by those names.
 */
package com.elriza.conditions;

import com.mojang.serialization.Codec;

import net.minecraft.util.StringRepresentable;
import net.minecraft.util.context.ContextKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;

/** The loot context's entities that a condition can look at, by the names that data uses. */
public enum LootEntityTarget implements StringRepresentable {
    /**
     * THIS reads the entity the loot is rolled for. The other three read the attacker, the entity
     * that struck directly, and the last player to deal damage.
     */
    THIS("this", LootContextParams.THIS_ENTITY),
    ATTACKER("attacker", LootContextParams.ATTACKING_ENTITY),
    DIRECT_ATTACKER("direct_attacker", LootContextParams.DIRECT_ATTACKING_ENTITY),
    ATTACKING_PLAYER("attacking_player", LootContextParams.LAST_DAMAGE_PLAYER);

    /**
     * fromEnum matches on getSerializedName, so data must use the lower-case names such as
     * "direct_attacker" and not the constant names.
     */
    public static final Codec<LootEntityTarget> CODEC = StringRepresentable.fromEnum(LootEntityTarget::values);

    private final String name;
    private final ContextKey<? extends Entity> param;

    LootEntityTarget(String name, ContextKey<? extends Entity> param) {
        this.name = name;
        this.param = param;
    }

    public ContextKey<? extends Entity> getParam() {
        return param;
    }

    @Override
    public String getSerializedName() {
        return name;
    }
}
