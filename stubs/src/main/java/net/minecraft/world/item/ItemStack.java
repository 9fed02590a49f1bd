/* Stand-in for Minecraft, written for this project: plain state and rules, not the game. */
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.block.state.BlockState;

public final class ItemStack implements ItemInstance {
    public static final ItemStack EMPTY = new ItemStack(Items.AIR, 0);
    private final Item item;
    private final Map<DataComponentType<?>, Object> components = new HashMap<>();
    private int count;
    private int damage;

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        return a.item == b.item && a.components.equals(b.components);
    }

    public boolean isEmpty() { return item == Items.AIR || count <= 0; }

    public Item getItem() { return isEmpty() ? Items.AIR : item; }

    public boolean is(Item other) { return getItem() == other; }

    public int getCount() { return isEmpty() ? 0 : count; }

    public void setCount(int count) { this.count = count; }

    public void grow(int amount) { count += amount; }

    public void shrink(int amount) { count -= amount; }

    public int getMaxStackSize() { return isDamageableItem() ? 1 : 64; }

    public boolean isDamageableItem() { return item.maxDamage > 0; }

    public int getMaxDamage() { return item.maxDamage; }

    public int getDamageValue() { return damage; }

    /**
     * Damage is kept outside the components and unclamped, so isSameItemSameComponents ignores it;
     * Minecraft clamps it and stores it as a component.
     */
    public void setDamageValue(int damage) { this.damage = damage; }

    /** True when the item is a tool made for this block. */
    public boolean isCorrectToolForDrops(BlockState state) { return item.mineable != null && state.is(item.mineable); }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<T> type) { return isEmpty() ? null : (T) components.get(type); }

    public <T> void set(DataComponentType<T> type, T value) { components.put(type, value); }

    public void enchant(Holder<Enchantment> enchantment, int level) {
        ItemEnchantments current = get(DataComponents.ENCHANTMENTS);
        ItemEnchantments.Mutable enchantments = new ItemEnchantments.Mutable(current == null ? ItemEnchantments.EMPTY : current);
        // A lower level replaces a higher one here, while Minecraft's enchant keeps the higher.
        enchantments.set(enchantment, level);
        set(DataComponents.ENCHANTMENTS, enchantments.toImmutable());
    }

    /**
     * An empty stack copies to a new object, where Minecraft returns EMPTY.
     */
    public ItemStack copy() {
        ItemStack copy = new ItemStack(item, count);
        copy.components.putAll(components);
        copy.damage = damage;
        return copy;
    }

    public ItemStack copyWithCount(int newCount) {
        ItemStack copy = copy();
        copy.count = newCount;
        return copy;
    }

    @Override
    public String toString() {
        return getCount() + " " + getItem();
    }
}
