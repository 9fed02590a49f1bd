/* Stand-in for Minecraft, written for this project: plain state and rules, not the game. */
package net.minecraft.world.item.enchantment;

import it.unimi.dsi.fastutil.objects.Object2IntLinkedOpenHashMap;
import it.unimi.dsi.fastutil.objects.Object2IntMap;

import java.util.Set;

import net.minecraft.core.Holder;

public final class ItemEnchantments {
    public static final ItemEnchantments EMPTY = new ItemEnchantments(new Object2IntLinkedOpenHashMap<>());
    private final Object2IntLinkedOpenHashMap<Holder<Enchantment>> levels;

    private ItemEnchantments(Object2IntLinkedOpenHashMap<Holder<Enchantment>> levels) {
        this.levels = levels;
    }

    public boolean isEmpty() { return levels.isEmpty(); }

    public Set<Object2IntMap.Entry<Holder<Enchantment>>> entrySet() { return levels.object2IntEntrySet(); }

    @Override
    public boolean equals(Object o) { return o instanceof ItemEnchantments other && levels.equals(other.levels); }

    @Override
    public int hashCode() { return levels.hashCode(); }

    public static class Mutable {
        private final Object2IntLinkedOpenHashMap<Holder<Enchantment>> levels;

        public Mutable(ItemEnchantments from) {
            levels = new Object2IntLinkedOpenHashMap<>(from.levels);
        }

        /**
         * Levels above 255 are kept as given, unlike Minecraft's Mutable.set, which caps them at
         * 255.
         */
        public void set(Holder<Enchantment> enchantment, int level) {
            if (level <= 0) levels.removeInt(enchantment);
            else levels.put(enchantment, level);
        }

        public ItemEnchantments toImmutable() { return new ItemEnchantments(new Object2IntLinkedOpenHashMap<>(levels)); }
    }
}
