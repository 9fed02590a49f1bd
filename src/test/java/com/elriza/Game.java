package com.elriza;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.block.Block;

/** Starts the mod as the loader does, once per test JVM, and holds a world to play in. */
public final class Game {
    static {
        try {
            FabricLoader.launch();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public final MinecraftServer server = new MinecraftServer();
    public final ServerLevel level = server.overworld();

    public ServerPlayer player(double x, double y, double z) {
        return spawn(new ServerPlayer(level, "Steve"), x, y, z);
    }

    public <T extends Entity> T spawn(T entity, double x, double y, double z) {
        entity.setPos(x, y, z);
        level.addFreshEntity(entity);
        return entity;
    }

    public void set(BlockPos pos, Block block) {
        level.setBlockAndUpdate(pos, block.defaultBlockState());
    }

    /** An item carrying the enchantments given as key, level, key, level... */
    public ItemStack item(Item item, Object... enchantments) {
        ItemStack stack = new ItemStack(item);
        for (int i = 0; i < enchantments.length; i += 2) {
            @SuppressWarnings("unchecked")
            ResourceKey<Enchantment> key = (ResourceKey<Enchantment>) enchantments[i];
            stack.enchant(level.registryAccess().lookupOrThrow(Registries.ENCHANTMENT).getOrThrow(key), (int) enchantments[i + 1]);
        }
        return stack;
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) server.tickServer();
    }
}
