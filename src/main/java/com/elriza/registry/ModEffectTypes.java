/*
 * Binds custom enchantment entity effect codecs to ids in the built-in effect-type registry, so
 * enchantment data can name these types and have them decoded by the matching codec. The public
 * register() feeds seventeen name and codec pairs through the private helper, which turns each
 * name into an id with ElriZa.id before calling Registry.register.
 */
package com.elriza.registry;

import com.elriza.ElriZa;
import com.elriza.effects.AttractItemsEffect;
import com.elriza.effects.AuraEffect;
import com.elriza.effects.BlockSonarEffect;
import com.elriza.effects.ChaosEffect;
import com.elriza.effects.CleanseEffect;
import com.elriza.effects.DangerSenseEffect;
import com.elriza.effects.DisarmEffect;
import com.elriza.effects.FreezeEffect;
import com.elriza.effects.HealEffect;
import com.elriza.effects.ImpulseEffect;
import com.elriza.effects.MovementEffect;
import com.elriza.effects.ParticleAuraEffect;
import com.elriza.effects.PhantomSoundsEffect;
import com.elriza.effects.PulseMobEffectEffect;
import com.elriza.effects.RandomTeleportEffect;
import com.elriza.effects.RevealEntitiesEffect;
import com.elriza.effects.VortexEffect;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.enchantment.effects.EnchantmentEntityEffect;

/**
 * Registers the custom {@code enchantment_entity_effect} types.
 */
public final class ModEffectTypes {

    private ModEffectTypes() {}

    /**
     * Needs to run once at start-up, before the built-in registries are frozen, because
     * registering into a frozen registry fails; each string here is the id that enchantment data
     * writes in an effect's type field.
     */
    public static void register() {
        register("heal", HealEffect.CODEC);
        register("pulse_mob_effect", PulseMobEffectEffect.CODEC);
        register("aura", AuraEffect.CODEC);
        register("attract_items", AttractItemsEffect.CODEC);
        register("reveal_entities", RevealEntitiesEffect.CODEC);
        register("danger_sense", DangerSenseEffect.CODEC);
        register("block_sonar", BlockSonarEffect.CODEC);
        register("cleanse", CleanseEffect.CODEC);
        register("impulse", ImpulseEffect.CODEC);
        register("vortex", VortexEffect.CODEC);
        register("disarm", DisarmEffect.CODEC);
        register("random_teleport", RandomTeleportEffect.CODEC);
        register("movement", MovementEffect.CODEC);
        register("phantom_sounds", PhantomSoundsEffect.CODEC);
        register("freeze", FreezeEffect.CODEC);
        register("chaos", ChaosEffect.CODEC);
        register("particle_aura", ParticleAuraEffect.CODEC);
    }

    /**
     * The wildcard codec type lets every effect's own codec pass through without a cast.
     */
    private static void register(
        final String name,
        final MapCodec<? extends EnchantmentEntityEffect> codec
    ) {
        // The id pairs the name with the namespace from ElriZa.id, so these types sit beside
        // vanilla ones without clashing on names such as "freeze".
        Registry.register(
            BuiltInRegistries.ENCHANTMENT_ENTITY_EFFECT_TYPE,
            ElriZa.id(name),
            codec
        );
    }
}
