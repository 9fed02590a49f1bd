package com.elriza;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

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

/** Starts the mod as the loader does, once per test JVM (the first Game), and holds a world to play in. */
public final class Game {
    private static boolean started;
    public final MinecraftServer server;
    public final ServerLevel level;

    public Game() {
        if (!started) {
            started = true;
            try {
                FabricLoader.launch();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        server = new MinecraftServer();
        level = server.overworld();
    }

    /** Points the loader at a new config folder holding this config file; call it before the first Game. */
    public static void config(String json) {
        try {
            Path dir = Files.createTempDirectory("config");
            Files.writeString(dir.resolve("enchantment_overhaul.json"), json);
            System.setProperty("standin.configDir", dir.toString());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** What the action logs: the mod's logger writes to standard error. */
    public static String log(Runnable action) {
        PrintStream err = System.err;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setErr(new PrintStream(out, true));
        try {
            action.run();
        } finally {
            System.setErr(err);
        }
        return out.toString();
    }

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
