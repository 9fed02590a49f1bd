/* Stand-in for Minecraft, written for this project: plain state and rules, not the game. */
package net.minecraft.core;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.enchantment.Enchantment;

/** The data-driven registries: enchantments, read from data/<ns>/enchantment/<path>.json on the class path. */
public final class RegistryAccess {
    private static final Registry<Enchantment> ENCHANTMENTS = new Registry<>(Registries.ENCHANTMENT,
            id -> ClassLoader.getSystemResource("data/" + id.namespace() + "/enchantment/" + id.path() + ".json") == null
                    ? null : new Enchantment());

    @SuppressWarnings("unchecked")
    public <E> Registry<E> lookupOrThrow(ResourceKey<? extends Registry<? extends E>> key) {
        if (!key.equals(Registries.ENCHANTMENT)) throw new IllegalStateException("Missing registry " + key);
        return (Registry<E>) ENCHANTMENTS;
    }
}
