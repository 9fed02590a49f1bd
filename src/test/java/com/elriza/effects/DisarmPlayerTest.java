package com.elriza.effects;

import static org.junit.jupiter.api.Assertions.*;

import com.elriza.Game;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.EnchantedItemInUse;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DisarmPlayerTest {
    @TempDir
    static Path dir;

    @BeforeAll
    static void config() throws Exception {
        Files.writeString(dir.resolve("enchantment_overhaul.json"), "{\"disarmAffectsPlayers\": true}");
        System.setProperty("standin.configDir", dir.toString());
    }

    @Test
    void disarmsPlayerWhenConfigAllows() {
        var g = new Game();
        var p = g.player(0, 64, 0);
        var owner = g.player(0, 64, 2);
        p.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.DIAMOND_SWORD));
        EffectTypesTest.fx("disarm", "chance:1").apply(g.level, 1,
                new EnchantedItemInUse(ItemStack.EMPTY, EquipmentSlot.MAINHAND, owner), p, p.position());
        assertTrue(p.getMainHandItem().isEmpty());
        assertEquals(Items.DIAMOND_SWORD, ((ItemEntity) g.level.entities.get(2)).getItem().getItem());
    }
}
