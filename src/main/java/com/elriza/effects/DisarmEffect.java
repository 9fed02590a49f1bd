/*
 * Rolls a level-scaled chance and, on success, takes the struck entity's main-hand stack and drops
 * it into the world. Mobs are eligible on every successful roll, players only when the loaded
 * config's disarmAffectsPlayers flag is set, and any other entity type is ignored. An empty main
 * hand makes a successful roll do nothing.
 */
package com.elriza.effects;

import com.elriza.config.ModConfig;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantedItemInUse;
import net.minecraft.world.item.enchantment.LevelBasedValue;
import net.minecraft.world.item.enchantment.effects.EnchantmentEntityEffect;
import net.minecraft.world.phys.Vec3;

/**
 * Chance to knock the struck creature's main-hand item free, dropping it at its feet.
 * Players are only affected when enabled in the config.
 */
public record DisarmEffect(LevelBasedValue chance) implements EnchantmentEntityEffect {

    public static final MapCodec<DisarmEffect> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
        LevelBasedValue.CODEC.fieldOf("chance").forGetter(DisarmEffect::chance)
    ).apply(i, DisarmEffect::new));

    @Override
    public void apply(ServerLevel level, int enchantmentLevel, EnchantedItemInUse item, Entity entity, Vec3 origin) {
        // nextFloat returns a value in [0, 1), so a chance of 0.25 succeeds about one time in
        // four. A chance of 1 or more always succeeds, and 0 or less never does.
        if (level.getRandom().nextFloat() >= chance.calculate(enchantmentLevel)) return;

        if (entity instanceof Mob mob) {
            ItemStack held = mob.getMainHandItem();
            if (!held.isEmpty()) {
                // The item entity spawns half a block above the mob's feet and holds a copy of the
                // stack. The slot is cleared only after that item entity has been added to the
                // level.
                ItemEntity dropped = new ItemEntity(level, mob.getX(), mob.getY() + 0.5, mob.getZ(), held.copy());
                // The dropped stack gets the standard delay before anything can pick it up.
                dropped.setDefaultPickUpDelay();
                level.addFreshEntity(dropped);
                mob.setItemSlot(EquipmentSlot.MAINHAND, ItemStack.EMPTY);
            }
        } else if (entity instanceof Player player && ModConfig.get().disarmAffectsPlayers) {
            ItemStack held = player.getMainHandItem();
            if (!held.isEmpty()) {
                // For players the slot is emptied first, and the same stack instance that was just
                // removed is then passed to drop.
                player.setItemSlot(EquipmentSlot.MAINHAND, ItemStack.EMPTY);
                player.drop(held, true, false);
            }
        }
    }

    @Override
    public MapCodec<DisarmEffect> codec() {
        return CODEC;
    }
}
