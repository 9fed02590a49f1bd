/* Stand-in for Minecraft, written for this project: plain state and rules, not the game. */
package net.minecraft.core.particles;

import com.mojang.serialization.Codec;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;

public final class ParticleTypes {
    private static final Map<Identifier, ParticleOptions> BY_ID = new HashMap<>();

    public static final ParticleOptions CLOUD = register("cloud");
    public static final ParticleOptions CRIT = register("crit");
    public static final ParticleOptions SWEEP_ATTACK = register("sweep_attack");
    public static final ParticleOptions TOTEM_OF_UNDYING = register("totem_of_undying");
    public static final ParticleOptions PORTAL = register("portal");
    public static final ParticleOptions GUST = register("gust");
    public static final ParticleOptions FIREWORK = register("firework");
    public static final ParticleOptions ENCHANTED_HIT = register("enchanted_hit");
    public static final ParticleOptions END_ROD = register("end_rod");
    public static final ParticleOptions SCULK_SOUL = register("sculk_soul");
    public static final ParticleOptions SOUL = register("soul");
    public static final ParticleOptions LARGE_SMOKE = register("large_smoke");
    public static final ParticleOptions POOF = register("poof");
    public static final ParticleOptions NOTE = register("note");
    public static final ParticleOptions HEART = register("heart");
    public static final ParticleOptions WAX_OFF = register("wax_off");
    public static final ParticleOptions EXPLOSION_EMITTER = register("explosion_emitter");
    public static final ParticleOptions SMALL_FLAME = register("small_flame");
    public static final ParticleOptions FLAME = register("flame");
    public static final ParticleOptions ELECTRIC_SPARK = register("electric_spark");
    public static final ParticleOptions SNOWFLAKE = register("snowflake");
    public static final ParticleOptions ITEM_SLIME = register("item_slime");

    /** Decodes {"type": "<particle id>"}. */
    public static final Codec<ParticleOptions> CODEC = json -> {
        // Only the simple types registered here decode, so a {"type": "dust"} entry fails.
        // Minecraft's codec also reads particles that carry options, such as dust with its color
        // and scale fields.
        Identifier id = Identifier.parse(Codec.STRING.fieldOf("type").decode(json.getAsJsonObject()));
        if (!BY_ID.containsKey(id)) throw new IllegalArgumentException("Unknown particle type " + id);
        return BY_ID.get(id);
    };

    private ParticleTypes() {
    }

    private static ParticleOptions register(String name) {
        Simple type = new Simple(Identifier.withDefaultNamespace(name));
        BY_ID.put(type.id(), type);
        return type;
    }

    public record Simple(Identifier id) implements ParticleOptions {
    }
}
