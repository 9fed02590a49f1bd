package com.elriza.events;

import com.elriza.util.FishingEffects;
import com.elriza.util.ShearingEffects;
import com.elriza.util.TickScheduler;

import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.animal.sheep.Sheep;
import net.minecraft.world.item.FishingRodItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/** Joins the fishing and shearing effects to item use, on the server side only. */
public final class InteractionEvents {

    private InteractionEvents() {
    }

    public static void register() {
        // Runs before the rod's own use, while the hook that is being reeled in is still out.
        UseItemCallback.EVENT.register((player, world, hand) -> {
            ItemStack rod = player.getItemInHand(hand);
            if (world instanceof ServerLevel level && rod.getItem() instanceof FishingRodItem && player.fishing != null) {
                FishingEffects.onRetrieve(level, player.fishing, rod);
            }
            return InteractionResult.PASS;
        });
        // Runs before the shearing itself, so the effects wait for the end of the tick and need the sheep sheared.
        UseEntityCallback.EVENT.register((player, world, hand, entity, hitResult) -> {
            ItemStack shears = player.getItemInHand(hand).copy();
            if (world instanceof ServerLevel level && entity instanceof Sheep sheep && shears.is(Items.SHEARS)
                    && sheep.readyForShearing()) {
                TickScheduler.schedule(() -> {
                    if (sheep.isSheared()) ShearingEffects.afterSheepShear(level, sheep, shears);
                });
            }
            return InteractionResult.PASS;
        });
    }
}
