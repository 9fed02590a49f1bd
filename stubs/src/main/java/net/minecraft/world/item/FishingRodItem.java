/* Stand-in for Minecraft, written for this project: plain state and rules, not the game. */
package net.minecraft.world.item;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.FishingHook;
import net.minecraft.world.level.Level;

/** Casts a hook at the eyes, or reels it in with a catch (a cod) at the hook. */
public class FishingRodItem extends Item {
    public FishingRodItem(String id, int maxDamage) {
        super(id, maxDamage, null, 1);
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        ServerLevel world = (ServerLevel) level;
        FishingHook hook = player.fishing;
        if (hook != null) {
            world.addFreshEntity(new ItemEntity(level, hook.getX(), hook.getY(), hook.getZ(), new ItemStack(Items.COD)));
            hook.discard();
            player.fishing = null;
        } else {
            player.fishing = new FishingHook(player, level);
            player.fishing.setPos(player.getX(), player.getEyeY(), player.getZ());
            world.addFreshEntity(player.fishing);
        }
        return InteractionResult.SUCCESS;
    }
}
