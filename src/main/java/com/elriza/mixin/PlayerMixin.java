package com.elriza.mixin;

import com.elriza.util.DestroySpeedModifiers;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Destroy speed: Fabric has no break-speed event, so the player's speed on a block is multiplied by
 * {@link DestroySpeedModifiers#multiplier} where the game computes it.
 */
@Mixin(Player.class)
public abstract class PlayerMixin {

    @Inject(method = "getDestroySpeed", at = @At("RETURN"), cancellable = true)
    private void elriZa$applyDestroySpeedModifiers(BlockState state, CallbackInfoReturnable<Float> cir) {
        cir.setReturnValue(cir.getReturnValueF() * DestroySpeedModifiers.multiplier((Player) (Object) this, state));
    }
}
